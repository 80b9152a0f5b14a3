package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.app.Activity;
import android.content.DialogInterface;

import entity.AlertInfo;

import jp.quatenex.lineantivirus.android.common.Intenter;

/**
 * Delete button of the widget's app delete dialog: uninstalls the event's app and closes the
 * screen.
 */
public class DeleteAppListener implements DialogInterface.OnClickListener {
	public final Activity activity;
	public final AlertInfo event;

	public DeleteAppListener(Activity activity, AlertInfo event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intenter.goSystemAppDelete(event.id, 0, event.packageName);
		activity.finish();
	}
}
