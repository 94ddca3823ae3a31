/*
 * Observable that ignores its PlotPanel argument and passes string messages to observers.
 */
package scomponent;

import java.util.Observable;
import java.util.Observer;

public final class NotifyingObservable extends Observable {

	public NotifyingObservable(final PlotPanel parent) {
	}

	@Override
	public final void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	public final void notifyChange(final String message) {
		// setChanged is required, or notifyObservers sends nothing.
		if (countObservers() > 0) {
			setChanged();
			notifyObservers(message);
		}
	}
}
