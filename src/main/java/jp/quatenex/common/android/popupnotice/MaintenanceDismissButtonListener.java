package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;

/**
 * Exit on the maintenance notice: the app cannot be used, so it goes to the back.
 */
class MaintenanceDismissButtonListener implements DialogInterface.OnClickListener {
	private final PopupNoticeShowingActivity activity;

	MaintenanceDismissButtonListener(PopupNoticeShowingActivity activity, byte unused) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		PopupNoticeShowingActivity.moveToBack(activity);
	}
}
