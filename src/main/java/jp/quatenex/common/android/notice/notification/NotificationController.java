/*
 * Runs an event page screen for its Activity: create reads the extras, builds an EventPageView and
 * loads the address, and the Activity passes its key, pause, resume and destroy calls on to it.
 * handleKeyDown and destroy check that view is set, so they do nothing if create ended early or
 * was never called.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;

import jp.quatenex.common.android.notice.NoticeManager;
import jp.quatenex.common.android.notice.notification.view.EventPage;
import jp.quatenex.common.android.notice.notification.view.EventPageView;
import jp.quatenex.common.android.notice.util.CookieUtil;

/**
 * Shows the event page NoticeManager.checkNotice found (extras event_id, event_url) and marks it
 * shown; without one the screen ends.
 */
public class NotificationController {
	private final Activity activity;
	private EventPageView view;

	public NotificationController(Activity activity) {
		this.activity = activity;
	}

	public void create() {
		String url = activity.getIntent().getStringExtra("event_url");
		// With no address the screen ends before CookieUtil.init runs or a view is built, so view
		// stays null.
		if (url == null) {
			activity.finish();
			return;
		}
		// -1 when the extra is missing.
		long id = activity.getIntent().getLongExtra("event_id", -1L);
		// Sets up the sync manager before the page loads, so pause and resume get one instead of
		// null.
		CookieUtil.init(activity);
		view = new EventPageView(activity);
		view.eventPage = new EventPage(id, url);
		view.setEventId(id);
		activity.setContentView(view);
		view.showUrl(url);
		NoticeManager.markShown(activity, id);
	}

	/** Back closes the event page and the screen. */
	public boolean handleKeyDown(int keyCode) {
		// Only a visible page takes Back; false lets the Activity handle the key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && view != null && view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
			activity.finish();
			return true;
		}
		return false;
	}

	public void pause() {
		// null when create never reached CookieUtil.init, e.g. after it ended for a missing
		// address.
		CookieSyncManager manager = CookieUtil.getCookieSyncManager();
		if (manager != null) {
			manager.stopSync();
		}
		// Cookies are flushed even when there is no sync manager.
		CookieUtil.sync();
	}

	public void resume() {
		CookieSyncManager manager = CookieUtil.getCookieSyncManager();
		if (manager != null) {
			manager.startSync();
		}
	}

	public void destroy() {
		if (view != null) {
			// Clearing the reference makes a second destroy, or a later Back, do nothing.
			view.removeAllViews();
			view = null;
		}
	}
}
