/*
 * A click handler that ends the activity it was built with.
 */
package jp.quatenex.lineantivirus.android.ui.smishing.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the popup.
 */
public final class CloseClickListener implements View.OnClickListener {
	private final Activity activity;

	public CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tapped view is not used; only the stored activity is finished.
		activity.finish();
	}
}
