/*
 * Holds an image in memory for drawing. It can be built from an existing BufferedImage, from a
 * Dimension (a new blank 4-byte ABGR image), or from a path string or File decoded with ImageIO,
 * and it keeps a Graphics2D for drawing into that image. draw paints the VolatileImage copy held
 * in the public volatileImage field when it is usable; otherwise it paints the buffered image, and
 * it reports which one it used. The volatile copy is validated against the default screen
 * configuration on each draw and rebuilt from the buffered pixels when it is incompatible.
 */
package scomponent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class ImageBuffer {

    /**
     * Resolved once when the class loads, from the default screen device; every volatile image is
     * created and validated against it.
     */
    private static GraphicsConfiguration deviceConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    private boolean dirty = false;
    public VolatileImage volatileImage = null;
    private Graphics2D volatileGraphics = null;
    public BufferedImage bufferedImage = null;
    private Graphics2D bufferedGraphics = null;

    /**
     * Any other argument type, an I/O error, or a format ImageIO has no reader for leaves both the
     * image and its graphics null; the exceptions are swallowed.
     */
    public ImageBuffer(final Object imageDataSource) {
        if (imageDataSource instanceof BufferedImage) {
            bufferedImage = (BufferedImage) imageDataSource;
            bufferedGraphics = (Graphics2D) bufferedImage.getGraphics();
        } else {
            if (imageDataSource instanceof Dimension) {
                final Dimension dimension = (Dimension) imageDataSource;
                bufferedImage = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
                bufferedGraphics = (Graphics2D) bufferedImage.getGraphics();
            } else {
                if (imageDataSource instanceof String) {
                    try {
                        bufferedImage = ImageIO.read(new File((String) imageDataSource));
                        if (bufferedImage != null) bufferedGraphics = (Graphics2D) bufferedImage.getGraphics();
                    } catch (IOException ex) {
                    }
                } else {
                    if (imageDataSource instanceof File) {
                        try {
                            bufferedImage = ImageIO.read((File) imageDataSource);
                            if (bufferedImage != null) bufferedGraphics = (Graphics2D) bufferedImage.getGraphics();
                        } catch (IOException ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the buffered image's graphics is held, so passing true yields null.
     */
    public final Graphics2D getGraphics(final boolean volatileCache) {
        if (volatileCache) {
            return null;
        } else {
            return bufferedGraphics;
        }
    }

    public final Dimension getDimension(final boolean volatileCache) {
        if (volatileCache) {
            return new Dimension(volatileImage.getWidth(), volatileImage.getHeight());
        } else {
            return new Dimension(bufferedImage.getWidth(), bufferedImage.getHeight());
        }
    }

    public final boolean draw(final Graphics g, final int x, final int y, final boolean volatileCache) {
        // Short-circuit order matters here: a null volatile image skips validation, and a rebuild
        // is tried only when validation reports it incompatible. So while volatileImage is null,
        // the buffered image is drawn and false is returned.
        boolean volatileValid = volatileImage != null
                && (volatileImage.validate(deviceConfig) != VolatileImage.IMAGE_INCOMPATIBLE || updateVolatileCache());

        if (volatileValid) {
            g.drawImage(volatileImage, x, y, null);
            return true;
        } else if (bufferedImage != null) {
            g.drawImage(bufferedImage, x, y, null);
            return false;
        }

        return false;
    }

    /**
     * Copies the buffered pixels into a fresh accelerated image of the same size and transparency.
     * The new image is dropped if it is itself incompatible, and the return value says whether one
     * was kept.
     */
    private final boolean updateVolatileCache() {
        final BufferedImage bI = bufferedImage;
        VolatileImage vI = deviceConfig.createCompatibleVolatileImage(bI.getWidth(null), bI.getHeight(null), bI.getTransparency());
        final int valCode = vI.validate(deviceConfig);

        if (valCode == VolatileImage.IMAGE_INCOMPATIBLE) {
            vI = null;
        } else {
            final Graphics2D graphics2D = (Graphics2D) vI.getGraphics();
            graphics2D.drawImage(bI, 0, 0, null);
            graphics2D.dispose();
        }

        volatileImage = vI;
        return volatileImage != null;
    }
}
