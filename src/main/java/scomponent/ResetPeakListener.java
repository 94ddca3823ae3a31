/*
 * On each action event, resets the JVM's peak thread count to the number of threads alive now.
 */
package scomponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.management.ManagementFactory;

final class ResetPeakListener implements ActionListener {
	
	ResetPeakListener(SDebug debugger) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ManagementFactory.getThreadMXBean().resetPeakThreadCount();
	}

}
