// Stands in for gueei android-binding: one bindable attribute of a view, read through get and written through set.
package gueei.binding;

public abstract class ViewAttribute<V, T> extends Observable<T> {
	private final V view;
	private final String attributeName;

	public ViewAttribute(Class<T> type, V view, String attributeName) {
		super(type);
		this.view = view;
		this.attributeName = attributeName;
	}

	public V getView() {
		return view;
	}

	public String getAttributeName() {
		return attributeName;
	}

	@Override
	public abstract T get();

	@Override
	public void set(T newValue) {
		doSetAttributeValue(newValue);
		notifyChanged();
	}

	protected abstract void doSetAttributeValue(Object newValue);
}
