package jp.quatenex.lineantivirus.android.ui.smishing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the dialer, so the user can call someone about the message. A call carries no text, so
 * the warning text is not used.
 */
public final class CallClickListener implements View.OnClickListener {
	private final Activity activity;

	public CallClickListener(Activity activity, String message) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL));
	}
}
