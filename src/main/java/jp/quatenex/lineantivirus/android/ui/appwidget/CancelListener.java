package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel button of the widget's app delete dialog: closes the screen.
 */
public class CancelListener implements DialogInterface.OnClickListener {
	public final Activity activity;

	public CancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
