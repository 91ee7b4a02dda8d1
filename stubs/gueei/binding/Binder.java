// Stands in for gueei android-binding: inflates layouts and binds their binding attributes to a view model.
package gueei.binding;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A layout names view-model members in attributes of any namespace whose URI contains "binding",
 * e.g. xmlns:binding="http://www.gueei.com/android-binding/" and
 * binding:onClick="shareOnFacebook", binding:text="facebookButtonString",
 * binding:visibility="isContainerVisible", binding:enabled="isFbUploadEnabled". An IBindableView
 * also takes its own attribute ids. inflateView records these attributes; bindView connects them.
 */
public final class Binder {
	private static final Map<View, Map<String, String>> BINDINGS = new WeakHashMap<View, Map<String, String>>();
	private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

	private Binder() {
	}

	/**
	 * Empty; the library's init sets up its binding machinery, while inflateView and bindView here
	 * work without it.
	 */
	public static void init(Application app) {
	}

	public static View inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
		final LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
		inflater.setFactory2(new LayoutInflater.Factory2() {
			public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
				Map<String, String> found = readBindings(attrs);
				if (found.isEmpty() || name.equals("fragment") || name.equals("include") || name.equals("merge")) return null;
				View view = createView(inflater, ctx, name, attrs);
				if (view != null) BINDINGS.put(view, found);
				return view;
			}

			public View onCreateView(String name, Context ctx, AttributeSet attrs) {
				return onCreateView(null, name, ctx, attrs);
			}
		});
		return inflater.inflate(layoutId, parent, attachToRoot);
	}

	public static View bindView(Context context, View root, Object viewModel) {
		if (viewModel == null) return root;
		bindTree(root, viewModel);
		return root;
	}

	private static Map<String, String> readBindings(AttributeSet attrs) {
		Map<String, String> found = new HashMap<String, String>();
		if (attrs instanceof org.xmlpull.v1.XmlPullParser) {
			org.xmlpull.v1.XmlPullParser parser = (org.xmlpull.v1.XmlPullParser) attrs;
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				String ns = parser.getAttributeNamespace(i);
				if (ns != null && ns.contains("binding")) found.put(parser.getAttributeName(i), parser.getAttributeValue(i));
			}
		}
		return found;
	}

	private static View createView(LayoutInflater inflater, Context ctx, String name, AttributeSet attrs) {
		try {
			if (name.indexOf('.') >= 0) return inflater.createView(ctx, name, null, attrs);
			for (String prefix : PREFIXES) {
				try {
					return inflater.createView(ctx, name, prefix, attrs);
				} catch (ClassNotFoundException e) {
					// try the next package
				}
			}
		} catch (ClassNotFoundException e) {
			// left to the inflater
		}
		return null;
	}

	private static void bindTree(View view, Object viewModel) {
		Map<String, String> bindings = BINDINGS.get(view);
		if (bindings != null) {
			for (Map.Entry<String, String> b : bindings.entrySet()) {
				bind(view, b.getKey(), member(viewModel, b.getValue()));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) bindTree(group.getChildAt(i), viewModel);
		}
	}

	/**
	 * Resolves only a plain field name, searched up the superclasses; the library also takes
	 * converter expressions in the attribute, which here find no field and bind nothing.
	 */
	private static Object member(Object viewModel, String name) {
		for (Class<?> c = viewModel.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name.trim());
				f.setAccessible(true);
				return f.get(viewModel);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(final View view, final String attribute, final Object source) {
		if (source instanceof Command) {
			if (attribute.equals("onClick")) {
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						((Command) source).Invoke(v);
					}
				});
			}
			return;
		}
		final ViewAttribute target = view instanceof IBindableView ? ((IBindableView) view).createViewAttribute(attribute) : null;
		if (source instanceof IObservable) {
			final IObservable<?> observable = (IObservable<?>) source;
			Observer observer = new Observer() {
				public void onPropertyChanged(IObservable<?> prop) {
					apply(view, attribute, target, prop.get());
				}
			};
			observable.subscribe(observer);
			apply(view, attribute, target, observable.get());
		} else if (source != null) {
			apply(view, attribute, target, source);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void apply(View view, String attribute, ViewAttribute target, Object value) {
		if (target != null) {
			if (value != null) target.set(value);
		} else if (attribute.equals("text") && view instanceof TextView) {
			((TextView) view).setText(value == null ? "" : value.toString());
		} else if (attribute.equals("visibility")) {
			if (value instanceof Boolean) view.setVisibility((Boolean) value ? View.VISIBLE : View.GONE);
			else if (value instanceof Integer) view.setVisibility((Integer) value);
		} else if (attribute.equals("enabled") && value instanceof Boolean) {
			view.setEnabled((Boolean) value);
		}
	}
}
