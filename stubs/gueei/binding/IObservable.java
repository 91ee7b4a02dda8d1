// Stands in for gueei android-binding: a value that tells its observers when it changes.
package gueei.binding;

public interface IObservable<T> {
	T get();

	void set(T newValue);

	Class<T> getType();

	void subscribe(Observer observer);
}
