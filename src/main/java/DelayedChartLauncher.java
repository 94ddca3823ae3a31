/**
 * Waits half a second on its own thread, then constructs GetChart.
 */
final class DelayedChartLauncher extends Thread
{
   public final void run()
   {
      try
      {
         sleep(500);
      }
      catch (InterruptedException e) {}        
      
      new GetChart();
   }
}
