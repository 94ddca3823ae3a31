/*
 * Shows a one-button dialog asking the user to prepare the background image, and starts the
 * delayed chart launch only when that button is pressed.
 */
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

final class ChartPrompt implements Runnable
{
   public final void run()
   {
      int          result;
      JComponent[] message;
      Object[]     options;

      message = new JComponent[2];

      message[0] = new JLabel("Prepare the background image, then press the \"OK\" button!");
      message[1] = new JLabel("If you want to scan log charts, please select exponential values as the reference points.");
      options    = new Object[1];
      options[0] = "OK";

      // The result is the chosen option's index: the only button gives 0, which equals OK_OPTION,
      // while closing the window gives -1 and launches nothing.
      result = JOptionPane.showOptionDialog(
         null, message, "GET CHART",
         JOptionPane.DEFAULT_OPTION,
         JOptionPane.PLAIN_MESSAGE,
         null, options, options[0]
      );

      // user has pressed OK button
      if (result == JOptionPane.OK_OPTION)
      {
         new DelayedChartLauncher().start();
      }
   }
}
