package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;

import java.util.ArrayList;

import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * Back on a notice dialog: closes it like its close button and shows the next.
 */
class DefaultCancelListener implements DialogInterface.OnCancelListener {
	private final PopupNoticeShowingActivity activity;

	DefaultCancelListener(PopupNoticeShowingActivity activity, PopupNoticeData data) {
		this.activity = activity;
	}

	DefaultCancelListener(PopupNoticeShowingActivity activity, PopupNoticeData data,
			ArrayList<PopupNoticeData> secondary) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.refresh();
	}
}
