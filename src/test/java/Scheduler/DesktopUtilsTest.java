/*
 * Checks the scheduler's helper functions: reading command entries from a properties-style file,
 * the whitespace and number helpers, and this host's network addresses.
 */
package Scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DesktopUtilsTest {

    @Test
    void entryMapsAreReadAsPropertiesAndAMissingFileGivesNone(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("entries.txt");
        // Comment lines are dropped and spaces around = are trimmed, as in the Properties format.
        Files.writeString(file, "# comment\nlist = ls -l\nshow=cat a.txt\n");
        Map entries = DesktopUtils.readEntryMap(file.toFile());
        assertEquals(Map.of("list", "ls -l", "show", "cat a.txt"), entries);
        // A missing file gives an empty map, not an exception.
        assertTrue(DesktopUtils.readEntryMap(new File(dir.toFile(), "missing.txt")).isEmpty());
    }

    @Test
    void textAndNumberRules() {
        // Runs of spaces, tabs and newlines collapse to one space, and both ends are trimmed.
        assertEquals("07:30 mon -c hello", DesktopUtils.normalizeSpaces(" \t07:30  mon\t\t-c \n hello  "));
        assertEquals(4.5, DesktopUtils.maxValue(List.of(-3.0, 4.5, -10.0)));
        assertEquals(-10.0, DesktopUtils.minValue(List.of(-3.0, 4.5, -10.0)));
        // A list of only negative values must give −2, not 0, so the maximum cannot start from
        // zero.
        assertEquals(-2.0, DesktopUtils.maxValue(List.of(-7.0, -2.0)));
        // Only the first three bytes are decoded.
        assertEquals("abc", DesktopUtils.bytesToString("abcdef".getBytes(StandardCharsets.UTF_8), 3));
    }

    @Test
    void addressesComeFromThisHostOrArePlainWords() throws Exception {
        String external = DesktopUtils.lookupHostAddress(true);
        // The lookup may return the word unavailable. Any other result must be a public address,
        // not site-local, link-local or loopback.
        if (!external.equals("unavailable")) {
            InetAddress address = InetAddress.getByName(external);
            assertFalse(address.isSiteLocalAddress() || address.isLinkLocalAddress() || address.isLoopbackAddress(), external);
        }
        String mac = DesktopUtils.getMacAddress();
        // The expected form is uppercase hex pairs joined by hyphens, or the word unavailable.
        assertTrue(mac.equals("unavailable") || mac.matches("([0-9A-F]{2}-)+[0-9A-F]{2}"), mac);
    }
}
