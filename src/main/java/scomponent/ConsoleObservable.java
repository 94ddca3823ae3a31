/*
 * Broadcasts each published string to all registered Observers; setChanged is needed, or
 * notifyObservers delivers nothing.
 */
package scomponent;

import java.util.Observable;

final class ConsoleObservable extends Observable {
	
	ConsoleObservable(SConsole console) {
		
	}
	
	//data that changes
	public final void publish(String newString) {
		setChanged();
		notifyObservers(newString);
    }
}
