/*
 * On each action event, asks the JVM thread bean for deadlocked threads and reports the outcome in
 * a warning dialog with a Continue button.
 */
package scomponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

final class DeadlockListener implements ActionListener {
	
	DeadlockListener(SDebug debugger) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		long[] deadlocks = ManagementFactory.getThreadMXBean().findDeadlockedThreads();
			
		// findDeadlockedThreads returns null, not an empty array, when no thread is deadlocked.
		if(deadlocks == null) {
			ArrayList<JComponent> message = new ArrayList<JComponent>();
			message.add(new JLabel("No locked threads!", SwingConstants.CENTER));
			// Inside the dialog's single-column grid this empty panel adds a blank row below the
			// label.
			message.add(new TransparentPanel());
			OptionDialog options = new OptionDialog("Warning");
			options.showWithButton(message, "Continue");
			return;
		}
		
		ArrayList<JComponent> message = new ArrayList<JComponent>();
		// Counts thread ids, e.g. two threads each waiting on the other gives 2.
		message.add(new JLabel("The number of locked threads " + deadlocks.length, SwingConstants.CENTER));
		message.add(new TransparentPanel());
		OptionDialog options = new OptionDialog("Warning");
		options.showWithButton(message, "Continue");
	}

}
