package jp.quatenex.common.android.notice.notification.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the event page's WebView the focus when touched, so its form fields take typing.
 */
class EventTouchListener implements View.OnTouchListener {
	EventTouchListener(EventPageView page) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		return false;
	}
}
