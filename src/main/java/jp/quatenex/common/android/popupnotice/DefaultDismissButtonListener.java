package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;

import java.util.ArrayList;

import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * Close / Later / OK: closes the notice (it shows again after its interval) and shows the next.
 */
class DefaultDismissButtonListener implements DialogInterface.OnClickListener {
	private final PopupNoticeShowingActivity activity;

	DefaultDismissButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data) {
		this.activity = activity;
	}

	DefaultDismissButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data,
			ArrayList<PopupNoticeData> secondary) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.refresh();
	}
}
