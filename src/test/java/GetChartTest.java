/*
 * Drives the chart digitiser end to end: each test starts the program through its main, sets the X
 * and then the Y axis by dragging along them and answering the axis dialogs, clicks points, and
 * opens the data table with Enter. Mouse and key events are queued on the Swing event thread with
 * invokeLater, so they reach the chart in the order they were posted. Dialogs answers each prompt
 * and finds windows by title, and its seen list holds the texts that were shown. After each test
 * every showing window is disposed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Dialogs.press;

import java.awt.AWTEvent;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import scomponent.PlotPanel;
import support.Dialogs;

class GetChartTest {

    private GetChart chart;

    /**
     * This runs on the event thread and waits for it, so the next test cannot find a leftover GET
     * CHART or Retrieved data frame when it looks windows up by title.
     */
    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    window.dispose();
                }
            }
        });
    }

    private void post(AWTEvent event) throws Exception {
        // invokeLater does not block the test thread. invokeAndWait would wait while a modal
        // dialog opened by the event sat unanswered.
        SwingUtilities.invokeLater(() -> chart.dispatchEvent(event));
    }

    private void mouse(int id, int x, int y, int modifiers, int button) throws Exception {
        // Each event uses click count 1 and no popup trigger. It is dispatched to the chart
        // itself, so it goes straight to the chart's listeners with no screen involved.
        post(new MouseEvent(chart, id, 0, modifiers, x, y, 1, false, button));
    }

    /** Drags from one point to the other, as the axis steps ask. */
    private void drag(int x1, int y1, int x2, int y2) throws Exception {
        // The sequence is a move to the start, a press there, one drag straight to the end, and a
        // release at the end, with no steps in between.
        mouse(MouseEvent.MOUSE_MOVED, x1, y1, 0, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 0, MouseEvent.BUTTON1);
    }

    private void click(int x, int y, boolean right) throws Exception {
        // A right click uses button 3 and its down mask. The release carries no modifiers, because
        // no button is held after it.
        mouse(MouseEvent.MOUSE_PRESSED, x, y, right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK,
                right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 0, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
    }

    private static List<String> row(JTable table, int row) {
        // Column 0 is skipped, and columns 1 to 3 are the first three points, so this only suits
        // tables with at least three points.
        return List.of(table.getValueAt(row, 1).toString(), table.getValueAt(row, 2).toString(), table.getValueAt(row, 3).toString());
    }

    private static List<String> format(double... values) {
        // Two decimals, so 2.5 becomes "2.50" and 1e5 becomes "100000.00", which is the text the
        // tests expect in the table.
        DecimalFormat format = new DecimalFormat("0.00");
        return Arrays.stream(values).mapToObj(format::format).collect(Collectors.toList());
    }

    /** Starts the program as its main does and sets the axes: X from pixel x1 to x2, Y from pixel 400 (0) to 200 (5). */
    private void start(int x1, int x2) throws Exception {
        // With start(100, 300), 10 X units span 200 pixels and 5 Y units span 200 pixels. Pixel
        // (200, 300) is then X = (200 − 100) / 20 = 5 and Y = (400 − 300) / 40 = 2.5.
        startAtTheYStep(x1, x2);
        drag(50, 400, 50, 200);
        Dialogs.answer(press("Proceed", 0, "0", 1, "5"));
    }

    /** Starts the program as its main does and answers its first prompt. */
    private void open() throws Exception {
        GetChart.main(new String[0]);
        // The first prompt is answered before the frame is looked up. The chart is component 0 of
        // the content pane of the frame titled GET CHART.
        Dialogs.answer(press("OK"));
        chart = (GetChart) Dialogs.next(JFrame.class, "GET CHART").getContentPane().getComponent(0);
    }

    /** Starts the program as its main does and sets the X axis from pixel x1 (0) to x2 (10). */
    private void startAtTheYStep(int x1, int x2) throws Exception {
        open();
        drag(x1, 500, x2, 500);
        Dialogs.answer(press("Proceed", 0, "0", 1, "10"));
    }

    private JTable table() throws Exception {
        // Enter is sent as a KEY_PRESSED on the chart. In the returned table, row 0 holds X and
        // row 1 holds Y, with one point per column from column 1.
        post(new KeyEvent(chart, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        return Dialogs.all(Dialogs.next(JFrame.class, "Retrieved data"), JTable.class).get(0);
    }

    @Test
    void aRightPressOnACollectedPointRemovesItWhereALeftPressAddsOne() throws Exception {
        // (200, 300) is (5, 2.5) and (250, 400) is (7.5, 0). The right press on the second point
        // leaves one point, so the table has two columns: column 0 and that point.
        start(100, 300);
        click(200, 300, false);
        click(250, 400, false);
        click(250, 400, true);
        JTable table = table();
        assertEquals(2, table.getColumnCount());
        assertEquals(format(5, 2.5), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1)));
    }

    @Test
    void returnInTheYAxisDialogLetsTheYDragBeRedone() throws Exception {
        startAtTheYStep(100, 300);
        // This drag from 400 to 200 is discarded by Return. The redo from 400 to 300 makes 5 units
        // span 100 pixels, so pixel y 350 is Y = 50 / 20 = 2.5.
        drag(50, 400, 50, 200);
        Dialogs.answer(press("Return"));
        drag(50, 400, 50, 300);
        Dialogs.answer(press("Proceed", 0, "0", 1, "5"));
        click(200, 350, false);
        JTable table = table();
        assertEquals(format(5, 2.5), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1)));
    }

    @Test
    void aClickWithNoDragOpensNoAxisDialog() throws Exception {
        open();
        // A move, then a press and release at the same spot with no drag, is expected to open no
        // dialog. If it did, the Proceed answers below would go to the wrong prompt.
        mouse(MouseEvent.MOUSE_MOVED, 150, 500, 0, MouseEvent.NOBUTTON);
        click(150, 500, false);
        drag(100, 500, 300, 500);
        Dialogs.answer(press("Proceed", 0, "0", 1, "10"));
        mouse(MouseEvent.MOUSE_MOVED, 50, 300, 0, MouseEvent.NOBUTTON);
        click(50, 300, false);
        drag(50, 400, 50, 200);
        Dialogs.answer(press("Proceed", 0, "0", 1, "5"));
        click(200, 300, false);
        JTable table = table();
        assertEquals(format(5, 2.5), List.of(table.getValueAt(0, 1), table.getValueAt(1, 1)));
    }

    @Test
    void aReversedAxisGivesValuesGrowingAgainstThePixels() throws Exception {
        // X is 0 at pixel 300 and 10 at pixel 100.
        start(300, 100);
        // With X reversed, pixel 150 is (300 − 150) / 20 = 7.5 and pixel 250 is 2.5, and the Y
        // values are 2.5 and 5. The columns come out in pixel order, so X falls from 7.5 to 2.5.
        click(150, 300, false);
        click(250, 200, false);
        JTable table = table();
        assertEquals(format(7.5, 2.5), List.of(table.getValueAt(0, 1), table.getValueAt(0, 2)));
        assertEquals(format(2.5, 5), List.of(table.getValueAt(1, 1), table.getValueAt(1, 2)));
    }

    @Test
    void pointsTakenOnTheScreenAreListedInAxisValuesSortedByX() throws Exception {
        // X: pixel 100 is 0 and pixel 300 is 10; Y: pixel 400 is 0 and pixel 200 is 5.
        start(100, 300);

        // These three clicks give (5, 2.5), (7.5, 0) and (2.5, 5).
        click(200, 300, false);
        click(250, 400, false);
        click(150, 200, false);
        // A second point at x = 200 asks to switch its y.
        click(200, 250, false);
        // Yes replaces the old Y 2.5 at X 5 with (400 − 250) / 40 = 3.75.
        Dialogs.answer(press("Yes"));
        // An empty task on the event thread waits until the queued events are handled, and only
        // then is the recorded dialog text read.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(Dialogs.seen.get(Dialogs.seen.size() - 1).startsWith("Warning: Switch values for X: 5.00? |  | New Y: 3.75 (Old Y: 2.50)"), Dialogs.seen.toString());
        JTable table = table();
        JFrame data = (JFrame) SwingUtilities.getWindowAncestor(table);
        assertEquals(format(2.5, 5, 7.5), row(table, 0));
        assertEquals(format(5, 3.75, 0), row(table, 1));

        // With log Y on, each Y shows as ten to its power: 5 becomes 100000, 3.75 about 5623.41
        // and 0 becomes 1. A second click restores the linear values.
        JCheckBox logY = Dialogs.all(data, JCheckBox.class).get(0);
        SwingUtilities.invokeAndWait(logY::doClick);
        assertEquals(format(1e5, Math.pow(10, 3.75), 1), row(table, 1));
        SwingUtilities.invokeAndWait(logY::doClick);
        assertEquals(format(5, 3.75, 0), row(table, 1));

        // The plot opens in a new frame, also titled Retrieved data, whose content pane is a
        // PlotPanel.
        Dialogs.later(data, press("Plot"));
        JFrame plot = Dialogs.next(JFrame.class, "Retrieved data");
        assertSame(PlotPanel.class, plot.getContentPane().getClass());
    }
}
