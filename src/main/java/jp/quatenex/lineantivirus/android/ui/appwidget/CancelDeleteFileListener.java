package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancel button of the widget's file delete dialog: closes the screen.
 */
public class CancelDeleteFileListener implements DialogInterface.OnClickListener {
	public final Activity activity;

	public CancelDeleteFileListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
