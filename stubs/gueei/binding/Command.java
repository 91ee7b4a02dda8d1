// Stands in for gueei android-binding: an action a layout binds to a view event (e.g. a click).
package gueei.binding;

import android.view.View;

public abstract class Command {
	public abstract void Invoke(View view, Object... args);
}
