/*
 * Opens the SDebug window, finds it by its System title and reads each value as the label that
 * follows its caption in layout order. The local and external IP addresses and the MAC must equal
 * what DesktopUtils reports. The test then checks that the uptime label changes within 600 ms, and
 * that the locked-threads button, answered with Continue, reports no locked threads.
 */
package scomponent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Dialogs.press;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import Scheduler.DesktopUtils;
import support.Dialogs;

class SDebugTest {

    @Test
    void theWindowShowsTheHostAndRefreshesItsLabelsAndFindsNoLockedThreads() throws Exception {
        SDebug.main(new String[0]);
        JFrame frame = Dialogs.next(JFrame.class, "System");
        List<JLabel> labels = Dialogs.all(frame, JLabel.class);
        List<String> texts = labels.stream().map(JLabel::getText).collect(Collectors.toList());
        // Labels come as caption then value, so the index of a caption plus one gives its value.
        assertTrue(texts.get(texts.indexOf("Maximum") + 1).endsWith(" [MB]"), texts.toString());
        JLabel uptime = labels.get(texts.indexOf("Uptime") + 1);
        assertTrue(texts.get(texts.indexOf("Threads") + 1).contains(" active ("), texts.toString());
        assertEquals(DesktopUtils.lookupHostAddress(false), texts.get(texts.indexOf("IP - local") + 1));
        assertEquals(DesktopUtils.lookupHostAddress(true), texts.get(texts.indexOf("IP - external") + 1));
        assertEquals(DesktopUtils.getMacAddress(), texts.get(texts.indexOf("MAC") + 1));

        String first = uptime.getText();
        Thread.sleep(600);
        assertNotEquals(first, uptime.getText());

        // later queues the press without waiting for it, so answer can find and dismiss the dialog
        // the button opens.
        Dialogs.later(frame, press("Locked threads"));
        Dialogs.answer(press("Continue"));
        // The last entry of seen holds the title and labels of the dialog answered last.
        assertEquals("Warning: No locked threads!", Dialogs.seen.get(Dialogs.seen.size() - 1));
        frame.dispose();
    }
}
