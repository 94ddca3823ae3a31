package scomponent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PlotPanelTest {

    private final List<String> messages = new ArrayList<>();

    private PlotPanel plot(Double[] x, Double[] y) {
        PlotPanel panel = new PlotPanel();
        panel.addCurve(new Series(new ArrayList<>(Arrays.asList(x)), new ArrayList<>(Arrays.asList(y))));
        panel.setSize(500, 300);
        panel.updateBounds();
        panel.logger.addObserver((observable, message) -> messages.add(message.toString()));
        return panel;
    }

    /** Selects the whole panel with the shifted mouse and returns {minX, maxX, minY, maxY} as reported. */
    private double[] bounds(PlotPanel panel) {
        panel.paint(new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
        panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, 0, 0, 1, false, MouseEvent.BUTTON1));
        panel.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.SHIFT_DOWN_MASK, 500, 300, 1, false, MouseEvent.BUTTON1));
        panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, InputEvent.SHIFT_DOWN_MASK, 500, 300, 1, false, MouseEvent.BUTTON1));
        String[] parts = messages.get(messages.size() - 1).split(":");
        return new double[] {Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[4]), Double.parseDouble(parts[3])};
    }

    static void type(PlotPanel panel, char key) {
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, key));
    }

    @Test
    void boundsSpanTheSeriesAndTheLogKeysTurnEachAxis() {
        PlotPanel panel = plot(new Double[] {10.0, 1.0, 100.0}, new Double[] {-5.0, 1000.0, 10.0});
        assertArrayEquals(new double[] {1, 100, -5, 1000}, bounds(panel), 1e-9);

        type(panel, 'x');
        assertArrayEquals(new double[] {0, 2, -5, 1000}, bounds(panel), 1e-9);
        type(panel, 'x');
        assertArrayEquals(new double[] {1, 100, -5, 1000}, bounds(panel), 1e-9);
    }

    @Test
    void theLogYKeyTurnsPositiveValuesAndBack() {
        PlotPanel panel = plot(new Double[] {-2.0, 3.0}, new Double[] {0.1, 1000.0});
        type(panel, 'y');
        assertArrayEquals(new double[] {-2, 3, -1, 3}, bounds(panel), 1e-9);
        type(panel, 'y');
        assertArrayEquals(new double[] {-2, 3, 0.1, 1000}, bounds(panel), 1e-9);
    }
}
