/*
 * Runs the SException demo and dismisses its dialog. The test then checks that main throws an
 * SException, that the dialog showed "Exception: test" and that log.txt in the working directory
 * holds a single timestamped line.
 */
package scomponent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Dialogs.press;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import support.Dialogs;

class SExceptionTest {

    @Test
    void theDemoLogsTheLineShowsTheMessageAndThrows() throws Exception {
        Object thrown = Dialogs.run(() -> {
            try {
                SException.main(new String[0]);
            } catch (SException e) {
                return e;
            }
            return null;
        }, press("Continue"));
        assertTrue(thrown instanceof SException);
        assertEquals("Exception: test", Dialogs.seen.get(0));
        // The line holds a three-letter month, day, year and time, then " - " and the message;
        // matches must cover the whole file, so there is exactly one line with its newline.
        assertTrue(Files.readString(Path.of("log.txt")).matches("\\w{3} \\d{2} \\d{4} \\d{2}:\\d{2}:\\d{2} - test\\n"));
    }
}
