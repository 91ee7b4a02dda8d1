// Stands in for gueei android-binding: a view that offers its own bindable attributes by id.
package gueei.binding;

public interface IBindableView<V> {
	ViewAttribute<V, ?> createViewAttribute(String attributeId);
}
