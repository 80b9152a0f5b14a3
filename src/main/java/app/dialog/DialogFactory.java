package app.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Builds the managed dialogs of the privacy list screens (onCreateDialog). activity is the screen
 * the dialogs belong to; it is set before the first dialog is asked for.
 */
public class DialogFactory {
	public Activity activity = null;

	/**
	 * 1013 and 1014 tell that the tapped app is no longer installed. Any other id gives null,
	 * which shows nothing.
	 */
	public Dialog createDialog(int id) {
		return new DetailDialogBuilder(this.activity, id, 0).create();
	}
}
