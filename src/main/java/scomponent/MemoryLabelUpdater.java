/*
 * On each action, reads the JVM management beans and writes heap and non-heap memory, uptime,
 * thread figures and loaded-class counts into the label fields of the SDebug instance given at
 * construction.
 */
package scomponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.management.ManagementFactory;

final class MemoryLabelUpdater implements ActionListener {
	
	private SDebug debug = null;
	
	MemoryLabelUpdater(SDebug debug) {
		this.debug = debug;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// Two integer divisions by 1024 give whole mebibytes rounded down, e.g. 268435456 bytes
		// shows 256; a max of -1 (undefined) shows 0.
		debug.heapMaxLabel.setText(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax() / 1024 / 1024 + " [MB]");
		debug.heapTotalLabel.setText(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted() / 1024 / 1024 + " [MB]");
		// Free means committed minus used, space reserved but unoccupied, e.g. 256 committed and
		// 100 used gives 156, not the distance to the maximum.
		debug.heapFreeLabel.setText(((ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted() - ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed()) / 1024 / 1024) + " [MB]");
		debug.heapUsedLabel.setText(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() / 1024 / 1024 + " [MB]");
				
		debug.nonHeapMaxLabel.setText(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getMax() / 1024 / 1024 + " [MB]");
		debug.nonHeapTotalLabel.setText(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getCommitted() / 1024 / 1024 + " [MB]");
		debug.nonHeapFreeLabel.setText(((ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getCommitted() - ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed()) / 1024 / 1024) + " [MB]");
		debug.nonHeapUsedLabel.setText(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed() / 1024 / 1024 + " [MB]");
		
		// Uptime arrives in milliseconds; times 0.001 gives seconds, e.g. 12500 becomes 12.5
		// before the SDebug format applies.
		debug.uptimeLabel.setText(debug.secondsFormat.format(ManagementFactory.getRuntimeMXBean().getUptime() * 0.001) + " [s]");
		
		// Peak is the highest live thread count since JVM start or the last reset.
		debug.threadsLabel.setText(ManagementFactory.getThreadMXBean().getThreadCount() + " active (" + ManagementFactory.getThreadMXBean().getDaemonThreadCount() + " daemon) - " + ManagementFactory.getThreadMXBean().getTotalStartedThreadCount() + " total / " + ManagementFactory.getThreadMXBean().getPeakThreadCount() + " peak");
		debug.classesLabel.setText(ManagementFactory.getClassLoadingMXBean().getLoadedClassCount() + " current - " + ManagementFactory.getClassLoadingMXBean().getTotalLoadedClassCount() + " total");
	}

}
