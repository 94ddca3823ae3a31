package Scheduler;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens the address of an -o action in the desktop's browser.
 */
final class UrlOpener implements Runnable
{
   private final String url;

   UrlOpener(Element element, String url)
   {
      this.url = url;
   }

   public final void run()
   {
      try
      {
         Desktop.getDesktop().browse(new URI(url));
      }
      catch(Exception e)
      {
         System.out.println("The address could not be opened: " + e);
      }
   }
}
