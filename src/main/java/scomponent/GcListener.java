/*
 * On each action event, asks the JVM to run garbage collection; this is a hint only.
 */
package scomponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GcListener implements ActionListener {
	
	GcListener(SDebug debugger) {
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		System.gc();
	}

}
