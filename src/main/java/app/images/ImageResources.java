package app.images;

import java.awt.Image;
import java.awt.Toolkit;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * This class stores the image resources for the visual part of the app.
 * All of the image resources are stored as static variables so they can be
 * accessed from all around the app.
 */
public class ImageResources
{
    /**
     * The variable containing the app logo.
     */
    public static Image logoImage = null;
    
    public static ImageIcon starIcon = null;

    // This static initializer loads the resources from the embedded image repository so they are available across
    // the entire application. It runs only once, when the class is first used.
    static
    {
        // On any failure both fields end up null, even if the logo was assigned first. Users of
        // starIcon must accept a null icon.
        try
        {
            // Attempt loading all of the images from the relative path stored in the class resources.
            logoImage = Toolkit.getDefaultToolkit().getImage(ImageResources.class.getResource("/image/logo.png"));
            // ImageIO.read throws on a missing or unreadable resource, while Toolkit.getImage
            // loads lazily and does not, so only this line can reach the catch.
            starIcon = new ImageIcon(ImageIO.read(ImageResources.class.getResource("/image/console/star.png")));

            Toolkit.getDefaultToolkit().getImage(ImageResources.class.getResource("/image/console/wrench.png"));
        }
        catch(Exception e)
        {
            // If any error occurs, just make the contents empty so the system can be aware.
            logoImage = null;
            starIcon = null;
            // Loading problems are only printed and not rethrown, so the class still initialises
            // and callers just see null fields.
            System.out.println("The required images could not be loaded! " + e);
        }
    }
    
}
