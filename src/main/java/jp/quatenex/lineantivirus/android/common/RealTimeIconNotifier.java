package jp.quatenex.lineantivirus.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.settings.view.lv_SettingsMainView;

/**
 * The notification-bar widget: an ongoing notification that shows whether the real-time scan is
 * on. It is shown only while the user has turned it on (key_realtimealert_notibar in
 * vaccine_preferences; until then, while Settings shows it on); getInstance keeps one shared instance.
 */
public class RealTimeIconNotifier extends Notifier {
	public static final int ONGOING_REALTIME_ICON_ID = 3000;
	public static RealTimeIconNotifier instance = null;

	/**
	 * NotifierManager creates this by reflection with (Context, NotificationManager, int), so this
	 * must stay the only public constructor.
	 */
	public RealTimeIconNotifier(Context context, NotificationManager notificationManager, int onGoingId) {
		super(context, notificationManager, ONGOING_REALTIME_ICON_ID);
	}

	/**
	 * Created through the application's notifier manager on first use; null if that failed, and
	 * the next call tries again.
	 */
	public static RealTimeIconNotifier getInstance() {
		if (instance == null) {
			MobileVirusApplication application = MobileVirusApplication.instance;
			instance = (RealTimeIconNotifier) application.notifierManager.registerNotifier(
					application.getApplicationContext(), RealTimeIconNotifier.class, ONGOING_REALTIME_ICON_ID);
		}
		return instance;
	}

	/**
	 * Posts the widget with the current real-time state, or removes it when the user turned the
	 * widget off.
	 */
	public void updateNotificationWidget() {
		boolean enabled = context.getSharedPreferences(PreferenceConstatns.VACCINE_PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean(PreferenceConstatns.KEY_REALTIMEALERT_NOTIBAR, lv_SettingsMainView.isNotificationEnabled());
		if (!enabled) {
			hide();
			return;
		}
		setNotification(context, notificationManager);
	}

	/**
	 * Removes the widget from the notification bar.
	 */
	public void realTImeAlertNotibarNotiificationOff() {
		hide();
	}

	@Override
	public void setNotification(Context context, NotificationManager notificationManager) {
		// the stored real-time setting, which home and Settings show
		int text = AgentManager.getInstance().getScanSettings(context).isRealtimeEnabled() ? R.string.widget_realtime_on : R.string.widget_realtime_off;

		Intent intent = new Intent(context, getActivityClass());
		intent.setAction("jp.quatenex.lineantivirus.android.action.home");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder = new Notification.Builder(context, "NAVER_Antivirus_NORMAL")
				.setContentTitle(context.getResources().getString(R.string.realtime_name))
				.setContentText(context.getResources().getString(text))
				.setSmallIcon(R.drawable.ico_indicator_white_m)
				.setOngoing(true)
				.setShowWhen(false)
				.setContentIntent(contentIntent);

		notificationManager.notify(onGoingId, builder.build());
	}

	@Override
	public Class getActivityClass() {
		return lv_MainActivity.class;
	}

	@Override
	public RemoteViews getRemoteView(Context context) {
		return new RemoteViews(context.getPackageName(), R.layout.lv_alert_notification_widget);
	}
}
