/*
 * Adds a single positive button whose listener receives this SingleButtonDialog.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;

/**
 * A one-button dialog whose button listener gets the dialog.
 */
public class SingleButtonDialog extends CustomDialog {

	public interface DialogClickListener {
		void onClick(SingleButtonDialog dialog);
	}

	public SingleButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence buttonText, final DialogClickListener listener) {
		super(context, title, message);
		setPositiveButton(buttonText, new OnPositiveClickListener() {
			public void onClick(CustomDialog dialog) {
				// Passes the subtype, so the listener needs no cast. A null listener is allowed.
				if (listener != null) listener.onClick(SingleButtonDialog.this);
			}
		});
	}
}
