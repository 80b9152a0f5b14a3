package jp.quatenex.common.android.notice.notification.view;

import android.view.View;

/**
 * The error panel's Reload button: loads the event page again.
 */
class EventRetryListener implements View.OnClickListener {
	private final EventPageView page;

	EventRetryListener(EventPageView page) {
		this.page = page;
	}

	public void onClick(View v) {
		page.reloadPage();
	}
}
