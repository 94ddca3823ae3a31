import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Shows the "GET CHART" prompt and opens the chart window only when the user answers with the
 * single OK choice.
 */
final class ChartPrompt implements Runnable
{
   public final void run()
   {
      int          l;
      JComponent[] aL;
      Object[]     anObject;

      aL = new JComponent[2];

      aL[0]       = new JLabel("Prepare the background image, then press the \"OK\" button!");
      aL[1]       = new JLabel("If you want to scan log charts, please select exponential values as the reference points.");
      anObject    = new Object[1];
      anObject[0] = "OK";

      // The one option sits at index 0, which equals OK_OPTION; closing the dialog returns
      // CLOSED_OPTION, so nothing is launched.
      l = JOptionPane.showOptionDialog(
         null, aL, "GET CHART",
         JOptionPane.DEFAULT_OPTION,
         JOptionPane.PLAIN_MESSAGE,
         null, anObject, anObject[0]
      );

      // user has pressed OK button
      if (l == JOptionPane.OK_OPTION)
      {
         new DelayedChartLauncher().start();
      }
   }
}
