package Scheduler;

import java.awt.Desktop;
import java.io.File;

/**
 * Opens the file of an -o action with its desktop application.
 */
final class FileOpener implements Runnable
{
   private final File file;

   FileOpener(Element element, File file)
   {
      this.file = file;
   }

   public final void run()
   {
      try
      {
         Desktop.getDesktop().open(file);
      }
      catch(Exception e)
      {
         System.out.println("The file could not be opened: " + e);
      }
   }
}
