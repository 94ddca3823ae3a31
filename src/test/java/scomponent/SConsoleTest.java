/*
 * Checks that after requestCapture(true) the console paints the screen behind it. The test shows a
 * white undecorated window at the screen origin, makes the console its content pane, paints the
 * console into an offscreen image and expects the centre pixel to be white.
 */
package scomponent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SConsoleTest {

    @Test
    void aRequestedCaptureShowsTheScreenBehindTheConsole() throws Exception {
        JFrame screen = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            screen.setUndecorated(true);
            screen.getContentPane().setBackground(Color.WHITE);
            screen.setBounds(0, 0, 200, 200);
            screen.setVisible(true);
        });
        // waitForIdle and the short sleep give the window time to appear on screen before the
        // capture.
        new Robot().waitForIdle();
        Thread.sleep(300);
        SConsole console = new SConsole();
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            screen.setContentPane(console);
            screen.validate();
            console.requestCapture(true);
            console.paint(image.getGraphics());
        });
        screen.dispose();
        // The window is disposed before the assertion, so it closes even when the colour check
        // fails.
        assertEquals(Color.WHITE.getRGB(), image.getRGB(50, 50));
    }
}
