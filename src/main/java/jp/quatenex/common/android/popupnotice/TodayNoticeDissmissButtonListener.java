/*
 * Sends the dialog button down the same path as the event page's checkbox layout,
 * onClickCheckBoxLayout, so both close a notice in the same way.
 */
package jp.quatenex.common.android.popupnotice;

import android.content.DialogInterface;

import java.util.ArrayList;

import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * "Don't show again": closes the notice for good and shows the next.
 */
class TodayNoticeDissmissButtonListener implements DialogInterface.OnClickListener {
	private final PopupNoticeShowingActivity activity;

	TodayNoticeDissmissButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data) {
		this.activity = activity;
	}

	TodayNoticeDissmissButtonListener(PopupNoticeShowingActivity activity, PopupNoticeData data,
			ArrayList<PopupNoticeData> secondary) {
		this.activity = activity;
	}

	/**
	 * A dialog click has no checkbox view, so null goes in as the view; the constructors do not
	 * keep the notice data or the secondary list.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.onClickCheckBoxLayout(null);
	}
}
