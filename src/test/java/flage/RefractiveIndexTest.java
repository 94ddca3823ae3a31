/*
 * Runs the RefractiveIndex program with its open and save dialogs answered, giving it a table with
 * irregular separators and checking the .rf file it writes. It then runs the program again with
 * the open dialog cancelled and checks the failure message.
 */
package flage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import support.Dialogs;

class RefractiveIndexTest {

    @Test
    void aChosenTableIsSavedAsAnRfFileWithTheWavelengthInMicrometres(@TempDir Path dir) throws Exception {
        Path table = dir.resolve("silica.txt");
        // The table mixes a free-text line, a header, a blank line, and rows split by single
        // spaces, a tab and runs of spaces; wavelengths are in nanometres, so 632.8 is expected
        // back as 0.6328.
        Files.writeString(table, "Measured by hand\n LAMBDA Re(N) Im(N)\n632.8 1.457 0.01\n\n1000\t1.45\t0\n1500     1.44   0.001\n");
        Dialogs.run(() -> {
            RefractiveIndex.main(new String[0]);
            return null;
        }, Dialogs.choose(table.toFile()), Dialogs.choose(dir.resolve("silica").toFile()));
        assertTrue(Dialogs.seen.get(0).startsWith("Select a file to load"), Dialogs.seen.toString());
        assertTrue(Dialogs.seen.get(1).startsWith("Select / Create the destination file"), Dialogs.seen.toString());

        // Expected numbers go through the same four-decimal pattern, which uses the default
        // locale's separator, so the comparison holds in any locale.
        DecimalFormat format = new DecimalFormat("0.0000");
        List<String> lines = Files.readAllLines(dir.resolve("silica.rf"));
        // The header is expected at index 2 and the three rows at 3 to 5, so the blank input line
        // must not produce a row.
        assertEquals(6, lines.size());
        assertEquals(" LAMBDA Re(N) Im(N)", lines.get(2));
        assertEquals(format.format(0.6328) + " " + format.format(1.457) + " " + format.format(0.01), lines.get(3));
        assertEquals(format.format(1) + " " + format.format(1.45) + " " + format.format(0), lines.get(4));
        assertEquals(format.format(1.5) + " " + format.format(1.44) + " " + format.format(0.001), lines.get(5));

        // Cancelling the open dialog leaves no table to read.
        ExecutionException e = assertThrows(ExecutionException.class, () -> Dialogs.run(() -> {
            RefractiveIndex.main(new String[0]);
            return null;
        }, Dialogs.choose(null)));
        // The program's exception reaches the test wrapped in the ExecutionException that the
        // task's get throws.
        assertEquals("Refractive indices could not be loaded!", e.getCause().getMessage());
    }
}
