/*
 * Passes a click on the checkbox layout, with the clicked view, to the activity's
 * onClickCheckBoxLayout.
 */
package jp.quatenex.common.android.popupnotice;

import android.view.View;

/**
 * The event page's "don't show again" box.
 */
class OnClickListenerImpl implements View.OnClickListener {
	private final PopupNoticeShowingActivity activity;

	OnClickListenerImpl(PopupNoticeShowingActivity activity, byte unused) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onClickCheckBoxLayout(v);
	}
}
