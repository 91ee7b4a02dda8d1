// Stands in for gueei android-binding: a typed value holder that notifies its observers on set.
package gueei.binding;

import java.util.ArrayList;
import java.util.List;

public class Observable<T> implements IObservable<T> {
	private final Class<T> type;
	private T value;
	private final List<Observer> observers = new ArrayList<Observer>();

	public Observable(Class<T> type) {
		this(type, null);
	}

	public Observable(Class<T> type, T initValue) {
		this.type = type;
		this.value = initValue;
	}

	public T get() {
		return value;
	}

	public void set(T newValue) {
		doSetValue(newValue);
		notifyChanged();
	}

	protected void doSetValue(T newValue) {
		value = newValue;
	}

	public void notifyChanged() {
		Observer[] copy;
		synchronized (observers) {
			copy = observers.toArray(new Observer[observers.size()]);
		}
		for (Observer o : copy) {
			o.onPropertyChanged(this);
		}
	}

	public Class<T> getType() {
		return type;
	}

	/**
	 * There is no unsubscribe, unlike the library, so an observer stays listed for the
	 * observable's whole life.
	 */
	public void subscribe(Observer observer) {
		synchronized (observers) {
			if (!observers.contains(observer)) observers.add(observer);
		}
	}
}
