/*
 * Drives FileOpener, FileSaver and FileUtils through real Swing file choosers answered by the
 * Dialogs helper. The tests check the preview accessory for each kind of file, the starting
 * directory, saving with an appended extension, reading zipped text and deleting files. Each test
 * writes its inputs into a JUnit temporary directory. The open-dialog checks run as one dialog
 * answer on the event thread, selecting one file after another and inspecting the preview after
 * each selection.
 */
package scomponent;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import flage.AggregatePanel;
import support.Dialogs;

class FileDialogsTest {

    /**
     * Reads the first text area found anywhere inside the preview; text, mesh and error previews
     * are all checked there.
     */
    private static String shownText(FilePreviewPanel preview) {
        return Dialogs.all(preview, JTextArea.class).get(0).getText();
    }

    @Test
    void theOpenDialogPreviewsImagesTextDipoleMeshesAndAggregates(@TempDir Path dir) throws Exception {
        File image = dir.resolve("chart.png").toFile();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        File text = dir.resolve("notes.txt").toFile();
        Files.writeString(text.toPath(), "first\nsecond\n");
        File mesh = dir.resolve("mesh.adda").toFile();
        // The expected preview takes the dipole count from the "= NAT" line after a comment line;
        // broken.adda lacks that line and is expected to show the corruption message.
        Files.writeString(mesh.toPath(), "#comment\n  1234 = NAT\n0 0 0\n");
        File broken = dir.resolve("broken.adda").toFile();
        Files.writeString(broken.toPath(), "0 0 0\n");
        File aggregate = dir.resolve("aggregate.xml").toFile();
        Files.writeString(aggregate.toPath(), "<aggregate/>\n");
        File unreadable = dir.resolve("unreadable.png").toFile();
        Files.writeString(unreadable.toPath(), "not an image\n");
        // A .png holding text gives a null image rather than an exception, and the preview later
        // shows it as a null image too.
        assertNull(new ImageBuffer(unreadable).bufferedImage);

        // open() blocks on the chooser on the helper's own thread while this answer runs on the
        // event thread; approving the aggregate makes open() return that file.
        File opened = Dialogs.run(() -> new FileOpener(dir.toString()).open(), dialog -> {
            JFileChooser chooser = Dialogs.all(dialog, JFileChooser.class).get(0);
            FilePreviewPanel preview = (FilePreviewPanel) chooser.getAccessory();
            chooser.setSelectedFile(image);
            assertEquals(40, preview.image.getWidth());
            chooser.setSelectedFile(unreadable);
            assertNull(preview.image);
            chooser.setSelectedFile(text);
            assertEquals("first\nsecond\n", shownText(preview));
            chooser.setSelectedFile(mesh);
            assertEquals("DDA mesh\nDipoles: 1234", shownText(preview));
            chooser.setSelectedFile(broken);
            assertEquals("File corrupted!", shownText(preview));
            chooser.setSelectedFile(aggregate);
            assertEquals(1, Dialogs.all(preview, AggregatePanel.class).size());
            chooser.approveSelection();
        });
        // Files are compared in canonical form so that relative or linked forms of the same path
        // still match.
        assertEquals(aggregate.getCanonicalFile(), opened.getCanonicalFile());
    }

    @Test
    void withoutAPathTheDialogsOpenInTheDefaultDirectory(@TempDir Path dir) throws Exception {
        // This is the working directory, where the no-argument opener and a saver given a null
        // path are both expected to start.
        File here = new File(".").getCanonicalFile();
        File opened = Dialogs.run(() -> new FileOpener().open(), dialog -> {
            assertEquals(here, Dialogs.all(dialog, JFileChooser.class).get(0).getCurrentDirectory().getCanonicalFile());
            Dialogs.choose(new File(here, "README.md")).on(dialog);
        });
        assertEquals(new File(here, "README.md"), opened.getCanonicalFile());

        // The chosen name has no extension, so saving with "dat" is expected to add .dat, and each
        // array element becomes one line.
        File saved = Dialogs.run(() -> new FileSaver(new String[] {"1 2", "3 4"}, null).save("dat", true, false), dialog -> {
            assertEquals(here, Dialogs.all(dialog, JFileChooser.class).get(0).getCurrentDirectory().getCanonicalFile());
            Dialogs.choose(dir.resolve("points").toFile()).on(dialog);
        });
        assertEquals(dir.resolve("points.dat").toFile(), saved);
        assertEquals(List.of("1 2", "3 4"), Files.readAllLines(saved.toPath()));
    }

    @Test
    void aSettingsFileNamesTheDirectoryUnderEachTag(@TempDir Path dir) throws Exception {
        File settings = dir.resolve("path.cf").toFile();
        Files.writeString(settings.toPath(), "<path><default>" + dir + "</default><library>curve.txt</library></path>");
        // With a null tag, the directory under the default tag is returned as an absolute path.
        assertEquals(dir.toFile().getAbsolutePath(), FileUtils.getDefaultDirectory(settings.getPath(), null));
        // The library tag holds a bare file name, and the expected result is the parent of new
        // File(".").getAbsoluteFile(); that path ends in "." , so its parent is the working
        // directory itself.
        assertEquals(new File(".").getAbsoluteFile().getParent(), FileUtils.getDefaultDirectory(settings.getPath(), "library"));
    }

    @Test
    void deleteFilesDeletesEveryFileAndGivesUpOnOneThatStays(@TempDir Path dir) throws Exception {
        File first = Files.writeString(dir.resolve("first.txt"), "1").toFile();
        File second = Files.writeString(dir.resolve("second.txt"), "2").toFile();
        // There is one result per file, in argument order, and true means the file was removed.
        assertArrayEquals(new boolean[] {true, true}, FileUtils.deleteFiles(first, second));
        assertEquals(0, dir.toFile().list().length);

        // A directory that holds a file cannot be deleted.
        Files.writeString(dir.resolve("kept.txt"), "3");
        // The preemptive timeout fails the test instead of letting it hang if the call does not
        // return.
        assertArrayEquals(new boolean[] {false}, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> FileUtils.deleteFiles(dir.toFile())));
    }

    @Test
    void aGivenFileGetsItsExtensionAndOneLinePerEntry(@TempDir Path dir) throws Exception {
        // saveDefault on a name without an extension is expected to write list.txt, with each list
        // entry on its own line ending in a newline.
        File saved = new FileSaver(new ArrayList<>(List.of("a", "b c")), dir.resolve("list").toString()).saveDefault();
        assertEquals(dir.resolve("list.txt").toFile(), saved);
        assertEquals("a\nb c\n", Files.readString(saved.toPath()));

        // String content is expected to be written back unchanged.
        saved = new FileSaver("x\ny\n", dir.resolve("text.txt").toString()).save("txt", true, false);
        assertEquals("x\ny\n", Files.readString(saved.toPath()));
        // Content that is neither a list, an array nor a string is expected to fail with a
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> new FileSaver(42, dir.toString()).saveDefault());
    }

    @Test
    void readLinesReadsAZippedTextFileAndRefusesAMissingOne(@TempDir Path dir) throws Exception {
        File zip = dir.resolve("table.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("table.txt"));
            // No closeEntry is called; closing the stream in try-with-resources closes the entry
            // and finishes the archive.
            out.write("one\ntwo\n".getBytes(StandardCharsets.UTF_8));
        }
        // Given the .zip file, readLines is expected to read the text entry inside it.
        assertEquals(List.of("one", "two"), FileUtils.readLines(zip));
        // A missing file is expected to raise a NullPointerException rather than an IOException.
        assertThrows(NullPointerException.class, () -> FileUtils.readLines(dir.resolve("missing.txt").toFile()));
    }
}
