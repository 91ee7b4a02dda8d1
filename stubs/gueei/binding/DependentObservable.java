// Stands in for gueei android-binding: a value recalculated whenever one of its dependencies changes.
package gueei.binding;

public abstract class DependentObservable<T> extends Observable<T> implements Observer {
	private final Object[] dependents;

	/** Dependencies that are IObservables are watched; the others are handed to calculateValue as they are. */
	public DependentObservable(Class<T> type, Object... dependents) {
		super(type);
		this.dependents = dependents;
		for (Object d : dependents) {
			if (d instanceof IObservable) ((IObservable<?>) d).subscribe(this);
		}
		recalculate();
	}

	public abstract T calculateValue(Object... args) throws Exception;

	public void onPropertyChanged(IObservable<?> prop) {
		recalculate();
	}

	private void recalculate() {
		Object[] args = new Object[dependents.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = dependents[i] instanceof IObservable ? ((IObservable<?>) dependents[i]).get() : dependents[i];
		}
		try {
			set(calculateValue(args));
		} catch (Exception e) {
			// the value stays as it was when it cannot be calculated
		}
	}
}
