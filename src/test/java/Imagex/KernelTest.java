/*
 * Checks three image helpers: the text the kernel program prints, its private quarter-turn routine
 * (reached by reflection), and the image copier for plain and wrapped images.
 */
package Imagex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import scomponent.ImageBuffer;

class KernelTest {

    @Test
    void mainPrintsTheKernelThenTheSameKernelAfterFourQuarterTurns() {
        // System.out is swapped for a buffer and restored in finally, so the console comes back
        // even if main fails.
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true));
        try {
            Kernel.main(new String[0]);
        } finally {
            System.setOut(console);
        }
        String kernel = "-1.0 0.0 1.0 \n-2.0 0.0 2.0 \n-1.0 0.0 1.0 \n";
        // Four quarter turns bring the kernel back to itself, so both printed blocks match, with a
        // blank line between them.
        assertEquals(kernel + "\n" + kernel, output.toString());
    }

    @Test
    void oneTurnIsAQuarterClockwise() throws Exception {
        Method rotate = Kernel.class.getDeclaredMethod("rotate", double[][].class, int.class);
        rotate.setAccessible(true);
        // A clockwise turn gives new[i][j] = old[2 − j][i], so the first row of the result is the
        // first column read bottom-up: −1, −2, −1. Two turns reverse both the row order and each
        // row.
        double[][] turned = (double[][]) rotate.invoke(null, ImageG.kernel, 1);
        assertArrayEquals(new double[][] {{-1, -2, -1}, {0, 0, 0}, {1, 2, 1}}, turned);
        assertArrayEquals(new double[][] {{1, 0, -1}, {2, 0, -2}, {1, 0, -1}}, (double[][]) rotate.invoke(null, ImageG.kernel, 2));
    }

    @Test
    void aCopiedImageIsEqualAndSharesNoPixels() {
        BufferedImage source = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        source.setRGB(1, 1, 0x123456);
        BufferedImage copy = (BufferedImage) ImageCopier.copyImage(source);
        assertNotSame(source, copy);
        // The mask drops the alpha byte that getRGB returns. Writing to the copy must leave the
        // source pixel black.
        assertEquals(0x123456, copy.getRGB(1, 1) & 0xFFFFFF);
        copy.setRGB(0, 0, 0xFFFFFF);
        assertEquals(0, source.getRGB(0, 0) & 0xFFFFFF);

        // A copied ImageBuffer holds a new BufferedImage with the same pixels, and any other
        // argument gives null.
        ImageBuffer wrapped = (ImageBuffer) ImageCopier.copyImage(new ImageBuffer(source));
        assertNotSame(source, wrapped.bufferedImage);
        assertEquals(0x123456, wrapped.bufferedImage.getRGB(1, 1) & 0xFFFFFF);
        assertNull(ImageCopier.copyImage("not an image"));
    }
}
