/*
 * A click handler that sends the stored warning text as plain text, letting the user pick the
 * receiving app.
 */
package jp.quatenex.lineantivirus.android.ui.smishing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Shares the popup's warning text: the system chooser for a plain-text send.
 */
public final class ShareClickListener implements View.OnClickListener {
	private final Activity activity;
	/**
	 * The text put in the intent as EXTRA_TEXT. It is set once, in the constructor.
	 */
	private final String message;

	public ShareClickListener(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		// Only apps that accept text/plain are offered.
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, message);
		// With a null title, the chooser shows its default heading and asks on every tap.
		activity.startActivity(Intent.createChooser(send, null));
	}
}
