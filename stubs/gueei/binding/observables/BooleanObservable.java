// Stands in for gueei android-binding: an Observable of Boolean.
package gueei.binding.observables;

import gueei.binding.Observable;

public class BooleanObservable extends Observable<Boolean> {
	public BooleanObservable() {
		super(Boolean.class, false);
	}

	public BooleanObservable(boolean initValue) {
		super(Boolean.class, initValue);
	}
}
