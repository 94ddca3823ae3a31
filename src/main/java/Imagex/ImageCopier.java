package Imagex;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;

import scomponent.ImageBuffer;

public final class ImageCopier
{
/**<p>создаётся, возвращается объект Object, содержащий идентичную копию
 * копируемого изображения.</p>
 * @param imageInput изображение для копирования как Object.
 * @return возвращается объект Object, содержащий идентичную копию
 * копируемого изображения.*/
   public static Object copyImage(Object imageInput)
   {
      // simple picture
      if (imageInput instanceof BufferedImage)
      {
         // A fresh image of the same size and pixel format is drawn over so the copy shares no
         // pixel storage with the source.
         BufferedImage big = new BufferedImage(
            ((BufferedImage) imageInput).getColorModel(),
            ((BufferedImage) imageInput).getRaster().createCompatibleWritableRaster(),
            ((BufferedImage) imageInput).isAlphaPremultiplied(), null
         );

         Graphics2D g2 = (Graphics2D) big.getGraphics();
         g2.drawImage((BufferedImage) imageInput, 0, 0, null);
         // Disposing frees the drawing context; the copy stays valid.
         g2.dispose();

         return big;
      }

      // hardware accelerated picture
      else if (imageInput instanceof VolatileImage)
      {
         // The copy is made for the default screen's configuration, not for the source's.
         GraphicsConfiguration gc = GraphicsEnvironment.
            getLocalGraphicsEnvironment().
            getDefaultScreenDevice().
            getDefaultConfiguration();

         VolatileImage vol_big = gc.createCompatibleVolatileImage(
            ((VolatileImage) imageInput).getWidth(),
            ((VolatileImage) imageInput).getHeight(),
            ((VolatileImage) imageInput).getTransparency()
         );

         // Volatile contents can be lost at any time, so both images are revalidated before
         // drawing; if either no longer suits this configuration, the copy is null.
         if (((vol_big.validate(gc) != VolatileImage.IMAGE_INCOMPATIBLE)) &&
             ((((VolatileImage) imageInput).validate(gc) != VolatileImage.IMAGE_INCOMPATIBLE)))
         {
            Graphics2D g2 = (Graphics2D) vol_big.getGraphics();
            g2.drawImage((VolatileImage) imageInput, 0, 0, null);
            g2.dispose();

            return vol_big;
         }
         else
         {
            return null;
         }
      }

      // return a cloned "ImageBuffer" object
      else if (imageInput instanceof ImageBuffer)
      {
         // The wrapped image is copied by the same rules, so the inner value may be null if its
         // type is not handled.
         ImageBuffer ib = new ImageBuffer(ImageCopier.copyImage(((ImageBuffer) imageInput).bufferedImage));

         return ib;
      }

      // others are not supported
      else
      {
         return null;
      }
   }
}
