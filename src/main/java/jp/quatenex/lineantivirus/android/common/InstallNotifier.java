/*
 * Posts an alert when an app finishes installing, unless it is a system app or the scan settings
 * turn notices off. The alert title is the real-time feature name in brackets followed by the app
 * title, and the text is the install_stop string. Tapping it opens lv_MainActivity with the home
 * action. getInstance lazily registers one shared notifier under id 2000 with the application's
 * notifier manager.
 */
package jp.quatenex.lineantivirus.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Objects;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

import prefs.ScanSettingsImpl;
import settings.ScanSettings;

public class InstallNotifier extends Notifier {
	/**
	 * Filled on the first getInstance call and reused after that.
	 */
	public static InstallNotifier instance;
	public static final int ONGOING_INSTALL_ID = 2000;
	public Class activityClass;

	public InstallNotifier(Context context, NotificationManager manager,
			int flag) {
		super(context, manager, ONGOING_INSTALL_ID);
		// Stores the constructing context's class for getActivityClass.
		setActivityClass(context.getClass());
	}

	public static InstallNotifier getInstance() {
		if (instance == null) {
			// Relies on MobileVirusApplication.instance. Because of the cast, the notifier manager
			// must build an InstallNotifier.
			instance = (InstallNotifier) MobileVirusApplication.instance
					.notifierManager.registerNotifier(
							MobileVirusApplication.instance
									.getApplicationContext(),
							InstallNotifier.class, ONGOING_INSTALL_ID);
		}
		return instance;
	}

	@Override
	public Class getActivityClass() {
		return activityClass;
	}

	@Override
	public RemoteViews getRemoteView(Context context) {
		return new RemoteViews(context.getPackageName(),
				R.layout.lv_alert_notification_widget);
	}

	public void onInstallCompleteNotiification(String title, String pkgName) {
		// System apps never get an alert, whatever the settings say.
		if (BaseInformationHelper.isSystemApp(context, pkgName)) {
			return;
		}
		ScanSettings settings = AgentManager.getInstance().getScanSettings(
				MobileVirusApplication.instance.getApplicationContext());

		// A null settings object means no alert. A non-null one must be a ScanSettingsImpl, or the
		// cast throws ClassCastException.
		if (settings != null && ((ScanSettingsImpl) settings).isNoticeEnabled()) {
			ArrayList alNotification = new ArrayList();
			ArrayList alCancel = new ArrayList();

			Notification notification = new Notification();
			notification.when = System.currentTimeMillis();
			notification.audioStreamType = -1;

			alNotification = new ArrayList();
			notification.icon = R.drawable.ico_indicator_white_m;

			notification.tickerText = Objects
					.requireNonNull(context.getResources().getString(
							R.string.install_stop));

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Example: with realtime_name text RT and title Foo, the alert title reads [RT] Foo.
			String detailTitle = "["
					+ context.getResources().getString(R.string.realtime_name)
					+ "]" + " " + title;
			String detailText = context.getResources().getString(
					R.string.install_stop);
			notification.defaults = Notification.DEFAULT_SOUND;
			Objects.requireNonNull(detailTitle);
			Objects.requireNonNull(detailText);
			String CHANNEL_ID = "NAVER_Antivirus_HIGH";
			Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
					.setContentTitle(detailTitle)
					.setContentText(detailText)
					.setSmallIcon(R.drawable.ico_indicator_white_m)
					.setAutoCancel(true)
					.setShowWhen(true);
			builder.build();

			Intent nintent = new Intent(context, lv_MainActivity.class);
			nintent.setAction("jp.quatenex.lineantivirus.android.action.home");

			// Android 12 and later require a mutability flag on PendingIntents. With request code
			// 0 and an equal intent, later calls get back the matching PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					nintent, PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(contentIntent);
			// Built again here so that the content intent set above is part of the posted
			// notification.
			nm.notify(onGoingId, builder.build());
		}
	}

	public void setActivityClass(Class activityClass) {
		this.activityClass = activityClass;
	}

	@Override
	public void setNotification(Context context, NotificationManager notiManager) {
	}
}
