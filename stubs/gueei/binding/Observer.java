// Stands in for gueei android-binding: receives the change of an IObservable.
package gueei.binding;

public interface Observer {
	void onPropertyChanged(IObservable<?> prop);
}
