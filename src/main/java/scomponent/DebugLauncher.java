/*
 * When run, constructs a new SDebug instance.
 */
package scomponent;

final class DebugLauncher implements Runnable {
	
	@Override
	public final void run() {
		new SDebug();
	}
}
