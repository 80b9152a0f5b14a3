/*
 * Cancelling the maintenance dialog sends the app to the back, as Exit does, rather than moving on
 * to the next notice.
 */
package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;

/**
 * Back on the maintenance notice: like Exit.
 */
class MaintenanceCancelListener implements DialogInterface.OnCancelListener {
	private final PopupNoticeShowingActivity activity;

	MaintenanceCancelListener(PopupNoticeShowingActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		PopupNoticeShowingActivity.moveToBack(activity);
	}
}
