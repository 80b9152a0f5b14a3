package jp.quatenex.common.android.popupnotice;

import android.view.View;

/**
 * The event page's close button: closes the page and shows the next notice.
 */
class EventPageDismissListener implements View.OnClickListener {
	private final PopupNoticeShowingActivity activity;

	EventPageDismissListener(PopupNoticeShowingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.refresh();
	}
}
