/*
 * Shows an app-update download as an ongoing notification under the fixed id 10000. The
 * StateObserver download callbacks move it from a progress bar to a completion or failure message.
 * getInstance lazily registers one shared notifier with the application's notifier manager. The
 * Notifier base supplies the context, the notification manager, the content view and the
 * completion helper used by each callback. Progress is posted directly through a
 * Notification.Builder, while finish and error hand off to changeToCompleteNotification.
 */
package jp.quatenex.lineantivirus.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;

public class DownloadNotifier extends Notifier implements StateObserver {
	/**
	 * Cached by getInstance; it stays null until the first call.
	 */
	public static DownloadNotifier instance;
	public Class activityClass;

	public DownloadNotifier(Context context, NotificationManager notiManager,
			int onGoingId) {
		// Registers under 10000, the same id that getInstance passes and onProgressDownload posts
		// with.
		super(context, notiManager, 10000);
		// Stores the class of the context that built this notifier, which getActivityClass then
		// returns.
		setActivityClass(context.getClass());
	}

	public static DownloadNotifier getInstance() {
		if (instance == null) {
			// Needs MobileVirusApplication.instance to exist. Because of the cast, the manager
			// must build a DownloadNotifier for this class.
			instance = (DownloadNotifier) MobileVirusApplication.instance
					.notifierManager.registerNotifier(
							MobileVirusApplication.instance
									.getApplicationContext(),
							DownloadNotifier.class, 10000);
		}
		return instance;
	}

	@Override
	public Class getActivityClass() {
		return activityClass;
	}

	@Override
	public RemoteViews getRemoteView(Context context) {
		// Starting view: the app icon plus the pre-downloading text, shown before any progress
		// arrives.
		RemoteViews cv = new RemoteViews(context.getPackageName(),
				R.layout.download_notification);
		cv.setImageViewResource(R.id.vaccine_image, R.drawable.lv_icon_wt);
		String pre_downloading = context.getResources().getString(
				R.string.auto_update_pre_downloading);
		cv.setTextViewText(R.id.naver_vaccine, pre_downloading);
		return cv;
	}

	@Override
	public void onError(int errorType) {
		int stringResId = 0;
		// Codes 0 and 1, and any code not listed below, leave stringResId at 0 so no toast
		// appears. For example, 93 shows the error_93 text, while 50 shows nothing.
		if (errorType > 1) {
			switch (errorType) {
			case 15:
				stringResId = R.string.auto_update_error_15;
				break;
			case 90:
				stringResId = R.string.auto_update_error_90;
				break;
			case 91:
				stringResId = R.string.auto_update_error_91;
				break;
			case 92:
				stringResId = R.string.auto_update_error_92;
				break;
			case 93:
				stringResId = R.string.auto_update_error_93;
				break;
			case 94:
				stringResId = R.string.auto_update_error_94;
				break;
			case 95:
				stringResId = R.string.auto_update_error_95;
				break;
			}

		}

		// Whether or not a toast appears, the notification then switches to the download-fail
		// text, passed as both arguments.
		if (stringResId != 0)
			Toast.makeText(context, stringResId, 1).show();
		String error = context.getResources().getString(
				R.string.auto_update_download_fail);
		changeToCompleteNotification(error, error);
	}

	@Override
	public void onFinishDownload() {
		prepareOnGoingNotification();
		String modelname = Build.MODEL;
		// These models get black notification text
		if ((modelname.equals("Nexus S")) || (modelname.equals("Galaxy Nexus")))
			getContentView().setTextColor(R.id.naver_vaccine,
					Color.parseColor("#000000"));
		String tickerText = context.getResources().getString(
				R.string.auto_update_download_complete);
		// The complete text also goes out as the ticker before the view switches to its completed
		// form.
		setTickerTextIcon(tickerText, R.drawable.lv_icon_wt);
		getContentView().setImageViewResource(R.id.vaccine_image,
				R.drawable.lv_icon_wt);
		String fin = context.getResources().getString(
				R.string.auto_update_download_complete);
		changeToCompleteNotification(fin, fin);
	}

	@Override
	public void onProgressDownload(int process, int finish) {
		prepareOnGoingDwonLoadNotification();
		String modelname = Build.MODEL;
		// These models get black notification text
		if ((modelname.equals("Nexus S")) || (modelname.equals("Galaxy Nexus")))
			getContentView().setTextColor(R.id.naver_vaccine,
					Color.parseColor("#000000"));
		String tickerText = context.getResources().getString(
				R.string.auto_update_downloading);
		setTickerTextIcon(tickerText, R.drawable.lv_icon_wt);
		// The bar value is a percentage of finish. Multiplying by 1.0F forces float division:
		// process 30 of finish 120 gives 0.25, so the bar shows 25. Integer division would give 0
		// until the download completed.
		getContentView().setProgressBar(
				R.id.download_progress,
				100,
				(int) (100.0F * (process / (finish * 1.0F))),
				false);
		String status = context.getResources().getString(
				R.string.auto_update_downloading);
		getContentView().setTextViewText(R.id.naver_vaccine, status);
		// Same id as the constructor, so each progress call updates the one ongoing notification.
		// The shared legacy notification has no channel, which Android 8 and later do not show,
		// so its content is posted through a builder on the normal channel.
		Notification.Builder builder = new Notification.Builder(context, "NAVER_Antivirus_NORMAL")
				.setSmallIcon(R.drawable.lv_icon_wt)
				.setTicker(tickerText)
				.setCustomContentView(getContentView())
				.setContentIntent(notification.contentIntent)
				.setOngoing(true);
		notificationManager.notify(10000, builder.build());
	}

	public void setActivityClass(Class activityClass) {
		this.activityClass = activityClass;
	}

	@Override
	public void setNotification(Context context, NotificationManager notiManager) {
	}
}
