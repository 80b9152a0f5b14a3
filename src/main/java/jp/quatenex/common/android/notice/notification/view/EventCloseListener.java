package jp.quatenex.common.android.notice.notification.view;

import android.app.Activity;
import android.view.View;

/**
 * The event page's close button: hides the page and ends the screen that shows it.
 */
class EventCloseListener implements View.OnClickListener {
	private final EventPageView page;

	EventCloseListener(EventPageView page) {
		this.page = page;
	}

	public void onClick(View v) {
		page.setVisibility(View.GONE);
		if (page.getContext() instanceof Activity) {
			((Activity) page.getContext()).finish();
		}
	}
}
