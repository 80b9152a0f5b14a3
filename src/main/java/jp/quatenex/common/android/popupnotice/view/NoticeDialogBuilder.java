/*
 * Holds the parts of a popup notice for a subclass to build into a Dialog. Callers set the title,
 * message, cancelability, up to three buttons and a cancel listener in any order, then call
 * create(). Button labels and listeners sit in two parallel arrays indexed by slot, which
 * subclasses read directly.
 */
package jp.quatenex.common.android.popupnotice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Collects a popup notice dialog's title, message, buttons and cancel handling; create() makes
 * the dialog.
 */
public abstract class NoticeDialogBuilder {
	protected final Activity activity;
	protected CharSequence title;
	protected CharSequence message;
	/**
	 * Defaults to false, so the notice cannot be cancelled unless setCancelable(true) is called.
	 */
	protected boolean cancelable;
	/** labels and listeners by DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2), BUTTON_NEUTRAL (-3) */
	protected final CharSequence[] labels = new CharSequence[3];
	protected final DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];
	protected DialogInterface.OnCancelListener cancelListener;

	protected NoticeDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setPositiveButton(CharSequence label, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_POSITIVE, label, listener);
	}

	public void setNegativeButton(CharSequence label, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_NEGATIVE, label, listener);
	}

	public void setNeutralButton(CharSequence label, DialogInterface.OnClickListener listener) {
		setButton(DialogInterface.BUTTON_NEUTRAL, label, listener);
	}

	private void setButton(int which, CharSequence label, DialogInterface.OnClickListener listener) {
		// -which - 1 maps BUTTON_POSITIVE (-1) to slot 0, BUTTON_NEGATIVE (-2) to 1 and
		// BUTTON_NEUTRAL (-3) to 2; a null label clears the button, since both create() methods
		// skip null labels.
		labels[-which - 1] = label;
		listeners[-which - 1] = listener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
	}

	public abstract Dialog create();
}
