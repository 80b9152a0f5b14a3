/*
 * Turns the values collected by NoticeDialogBuilder into a standard AlertDialog. It adds only the
 * buttons whose label is set, reading slot 0 as positive, 1 as negative and 2 as neutral, the
 * order setButton stores them in.
 */
package jp.quatenex.common.android.popupnotice.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Makes the popup notice as a plain alert dialog.
 */
public class DefaultNoticeDialogBuilder extends NoticeDialogBuilder {
	public DefaultNoticeDialogBuilder(Activity activity) {
		super(activity);
	}

	@Override
	public Dialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setCancelable(cancelable).setOnCancelListener(cancelListener);
		// A null label means the button was never set or was cleared, so AlertDialog shows nothing
		// in that place.
		if (labels[0] != null) {
			builder.setPositiveButton(labels[0], listeners[0]);
		}
		if (labels[1] != null) {
			builder.setNegativeButton(labels[1], listeners[1]);
		}
		if (labels[2] != null) {
			builder.setNeutralButton(labels[2], listeners[2]);
		}
		return builder.create();
	}
}
