/*
 * Exercises PlotPanel by calling its mouse and key handlers directly and reading the selection
 * messages it publishes through its logger. The bounds helper paints the panel once into an
 * offscreen image on the event thread, then shift-drags from the top-left to the bottom-right
 * corner; the last message gives the data range that the whole panel covers. The 'x' and 'y' keys
 * toggle a log scale on each axis. The demo test also saves the active curve through a file
 * chooser answered by Dialogs.
 */
package scomponent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Dialogs.press;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Dialogs;

class PlotPanelTest {

    /**
     * Collects every logger message from each panel built here; bounds reads only the most recent
     * one.
     */
    private final List<String> messages = new ArrayList<>();

    private PlotPanel plot(Double[] x, Double[] y) {
        PlotPanel panel = new PlotPanel();
        panel.addCurve(new Series(new ArrayList<>(Arrays.asList(x)), new ArrayList<>(Arrays.asList(y))));
        panel.setSize(500, 300);
        // Bounds are refreshed after the curve is added and the size is set, and the ranges
        // asserted below equal the data extremes.
        panel.updateBounds();
        panel.logger.addObserver((observable, message) -> messages.add(message.toString()));
        return panel;
    }

    /** Selects the whole panel with the shifted mouse and returns {minX, maxX, minY, maxY} as reported. */
    private double[] bounds(PlotPanel panel) throws Exception {
        int width = panel.getWidth();
        int height = panel.getHeight();
        SwingUtilities.invokeAndWait(() -> panel.paint(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).getGraphics()));
        panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, 0, 0, 1, false, MouseEvent.BUTTON1));
        panel.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.SHIFT_DOWN_MASK, width, height, 1, false, MouseEvent.BUTTON1));
        panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, InputEvent.SHIFT_DOWN_MASK, width, height, 1, false, MouseEvent.BUTTON1));
        // parts[4] is returned before parts[3] because the drag starts at the top edge, where y
        // has its larger value.
        String[] parts = messages.get(messages.size() - 1).split(":");
        return new double[] {Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[4]), Double.parseDouble(parts[3])};
    }

    static void type(PlotPanel panel, char key) {
        // The command travels in the key character, and the key code is left undefined.
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, key));
    }

    @Test
    void boundsSpanTheSeriesAndTheLogKeysTurnEachAxis() throws Exception {
        PlotPanel panel = plot(new Double[] {10.0, 1.0, 100.0}, new Double[] {-5.0, 1000.0, 10.0});
        assertArrayEquals(new double[] {1, 100, -5, 1000}, bounds(panel), 1e-9);

        type(panel, 'x');
        // Pressing x applies log10 to x, so 1 and 100 become 0 and 2 while y stays linear;
        // pressing x again restores the linear range.
        assertArrayEquals(new double[] {0, 2, -5, 1000}, bounds(panel), 1e-9);
        type(panel, 'x');
        assertArrayEquals(new double[] {1, 100, -5, 1000}, bounds(panel), 1e-9);

        // All-negative data still spans from the smallest to the largest value, here -10 to -1 and
        // -3 to -2.
        assertArrayEquals(new double[] {-10, -1, -3, -2}, bounds(plot(new Double[] {-1.0, -10.0}, new Double[] {-3.0, -2.0})), 1e-9);
    }

    @Test
    void aClickAfterADragSelectsNothing() throws Exception {
        PlotPanel panel = plot(new Double[] {0.0, 100.0}, new Double[] {0.0, 10.0});
        // After a first whole-panel drag, a plain click is expected to report a selection with no
        // width.
        bounds(panel);
        panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 250, 100, 1, false, MouseEvent.BUTTON1));
        panel.mouseReleased(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 250, 100, 1, false, MouseEvent.BUTTON1));
        // Pixel 250 of 500 is halfway across 0 to 100, so both x ends read 50.
        assertEquals("Selection:50.0:50.0:0.0:0.0", messages.get(messages.size() - 1));
    }

    @Test
    void theLogYKeyTurnsPositiveValuesAndBack() throws Exception {
        PlotPanel panel = plot(new Double[] {-2.0, 3.0}, new Double[] {0.1, 1000.0});
        type(panel, 'y');
        // 0.1 and 1000 become -1 and 3 under log10.
        assertArrayEquals(new double[] {-2, 3, -1, 3}, bounds(panel), 1e-9);
        type(panel, 'y');
        assertArrayEquals(new double[] {-2, 3, 0.1, 1000}, bounds(panel), 1e-9);
    }

    @Test
    void valuesAtOrBelowZeroKeepTheAxisLinearWithAWarning() throws Exception {
        // x includes 0 and y includes -5, so neither axis can be logged; each key press shows a
        // warning dialog, which is answered with OK so that the call can return.
        PlotPanel panel = plot(new Double[] {0.0, 3.0}, new Double[] {-5.0, 1000.0});
        Dialogs.run(() -> {
            type(panel, 'x');
            return null;
        }, press("OK"));
        assertEquals("Warning: Due to less-than-zero values the chart cannot be converted!", Dialogs.seen.get(0));
        Dialogs.run(() -> {
            type(panel, 'y');
            return null;
        }, press("OK"));
        // Both axes are expected to stay linear after the refused presses.
        assertArrayEquals(new double[] {0, 3, -5, 1000}, bounds(panel), 1e-9);
    }

    @Test
    void theDemoPlotSavesItsActiveCurveInTheLibraryDirectory(@TempDir Path dir) throws Exception {
        // main is expected to show the frame and return; the frame is found by its empty title.
        SGraph_Panel.main(new String[0]);
        JFrame frame = Dialogs.next(JFrame.class, "");
        PlotPanel panel = ((SGraph_Panel) frame.getContentPane()).graph;
        panel.logger.addObserver((observable, message) -> messages.add(message.toString()));
        double[] whole = bounds(panel);
        assertEquals(2, whole[0], 1e-9);
        assertEquals(250, whole[1], 1e-9);
        // Only a range is asserted for y: at least 1 and below 201.
        assertTrue(whole[2] >= 1 && whole[3] < 201 && whole[2] < whole[3]);
        type(panel, 'x');
        type(panel, 'y');
        type(panel, 'r');
        // Each expected bound is log10 of the linear one, for example 2 becomes about 0.301 and
        // 250 about 2.398; log10 is increasing, so the extremes stay at the ends.
        assertArrayEquals(new double[] {Math.log10(2), Math.log10(250), Math.log10(whole[2]), Math.log10(whole[3])}, bounds(panel), 1e-9);

        File file = dir.resolve("curve").toFile();
        Dialogs.run(() -> {
            // 's' opens a save chooser that blocks, so it runs on the helper's own thread while
            // the answer picks the file.
            type(panel, 's');
            return null;
        }, dialog -> {
            JFileChooser chooser = Dialogs.all(dialog, JFileChooser.class).get(0);
            // The chooser is expected to start in the working directory.
            assertEquals(new File(".").getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
            Dialogs.choose(file).on(dialog);
        });
        List<String> lines = Files.readAllLines(dir.resolve("curve.txt"));
        // 249 is the number of integers from 2 to 250, the x range found above; each line holds a
        // pair of values, and the first x is already logged.
        assertEquals(249, lines.size());
        assertEquals(Math.log10(2), Double.parseDouble(lines.get(0).split(" ")[0]), 1e-12);
        assertEquals(2, lines.get(248).split(" ").length);
        // The demo frame is disposed so that it does not stay open for later tests.
        frame.dispose();
    }
}
