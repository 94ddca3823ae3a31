package Scheduler;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the command text of a -c action as a process and prints its output to the console.
 */
final class CommandRunner implements Runnable
{
   private final String command;

   CommandRunner(Element element, String command)
   {
      this.command = command;
   }

   public final void run()
   {
      try
      {
         Process process = new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
         try(BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())))
         {
            for(String line = reader.readLine(); line != null; line = reader.readLine())
               System.out.println(line);
         }
         process.waitFor();
      }
      catch(Exception e)
      {
         System.out.println("The command could not be run: " + e);
      }
   }
}
