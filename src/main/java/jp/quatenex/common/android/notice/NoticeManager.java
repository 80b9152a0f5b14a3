package jp.quatenex.common.android.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Locale;

import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;

/**
 * Opens the notice boards and the event pages the notice server announces.
 */
public final class NoticeManager {
	private static Context context;
	private static WeakReference<Activity> activity = new WeakReference<Activity>(null);

	private NoticeManager() {
	}

	public static synchronized void init(Context context) {
		NoticeManager.context = context.getApplicationContext();
	}

	/** The screen event pages open from. */
	public static synchronized void setActivity(Activity activity) {
		NoticeManager.activity = new WeakReference<Activity>(activity);
		init(activity);
	}

	/** Opens a board ("notice", "help"); NoticeConfig.setBoard gives its title. */
	public static synchronized void showBoard(String boardId) {
		context.startActivity(new Intent(context, NoticeBoardActivity.class).putExtra("board", boardId)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Asks the notice server in the background for the event pages in the device language and
	 * opens the first one not shown yet over the screen given to setActivity.
	 */
	public static void checkNotice() {
		final Activity from = activity.get();
		if (from == null) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONArray events = NoticeConfig.fetchJson("/notification?lang=" + Locale.getDefault().getLanguage())
							.getJSONArray("events");
					SharedPreferences shown = shownEvents(from);
					for (int i = 0; i < events.length(); i++) {
						JSONObject event = events.getJSONObject(i);
						if (!shown.contains(event.getString("id"))) {
							final Intent intent = new Intent(from, NoticeNotificationActivity.class)
									.putExtra("event_id", event.getLong("id"))
									.putExtra("event_url", NoticeConfig.url(event.getString("url")));
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									from.startActivity(intent);
								}
							});
							return;
						}
					}
				} catch (Exception e) {
					// no answer: nothing is shown
				}
			}
		}, "NoticeCheck").start();
	}

	/** An event page once shown is not opened again. */
	public static void markShown(Context context, long eventId) {
		shownEvents(context).edit().putLong(String.valueOf(eventId), System.currentTimeMillis()).apply();
	}

	private static SharedPreferences shownEvents(Context context) {
		return context.getSharedPreferences("notice_events_shown", Context.MODE_PRIVATE);
	}
}
