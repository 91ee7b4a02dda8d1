/*
 * Wraps AlertDialog's buttons so that listeners receive this CustomDialog rather than a
 * DialogInterface and can call close on it.
 */
package com.dradatro.android.common.ui.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's dialog: a title, a message and up to two buttons whose listeners get the dialog.
 */
public class CustomDialog extends AlertDialog {

	public interface OnPositiveClickListener {
		void onClick(CustomDialog dialog);
	}

	public interface OnNegativeClickListener {
		void onClick(CustomDialog dialog);
	}

	public CustomDialog(Context context, CharSequence title, CharSequence message) {
		super(context);
		// A null title leaves the dialog without a title.
		if (title != null) setTitle(title);
		setMessage(message);
	}

	public void setPositiveButton(CharSequence text, final OnPositiveClickListener listener) {
		setButton(BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A null listener is allowed; the button then does nothing beyond AlertDialog's
				// own dismissal on click.
				if (listener != null) listener.onClick(CustomDialog.this);
			}
		});
	}

	public void setNegativeButton(CharSequence text, final OnNegativeClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) listener.onClick(CustomDialog.this);
			}
		});
	}

	public void close() {
		dismiss();
	}
}
