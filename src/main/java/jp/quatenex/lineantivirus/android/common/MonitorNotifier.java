/*
 * Posts the real-time detection alert and the reserved-scan progress and result notifications,
 * building each one with Notification.Builder on the channels that Notifier creates. getInstance
 * creates one shared object through the application's NotifierManager, which calls the constructor
 * by reflection. The detection alert is posted under id 1000. The scan progress is posted with a
 * tag under id 2000, and the result method cancels that tagged entry before posting its own
 * untagged one under the same id. The progress notice only disappears when the result arrives if
 * the start method ran first; otherwise the cancel finds nothing.
 */
package jp.quatenex.lineantivirus.android.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.Objects;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.appwidget.WidgetActionActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

public class MonitorNotifier extends Notifier {
	/**
	 * Id of the detection alert and the id that hide() and removeView() cancel, because the
	 * constructor always passes it to the superclass.
	 */
	public final static int ONGOING_MONITOR_ID = 1000;
	/**
	 * Shared by the tagged progress notice and the untagged result notice; the tag makes them two
	 * separate entries despite the equal id.
	 */
	public static final int ONGOING_RESERVESCAN_ID = 2000;
	private static final String RESERVESCAN_PROGRESS_TAG = "reserve_scan_progress";
	/**
	 * Set by getInstance on its first call and null until then.
	 */
	public static MonitorNotifier instance = null;
	/**
	 * Tap target that Notifier.prepareOnGoingNotification opens; the constructor sets it to the
	 * class of the context it receives, which through getInstance is the application context.
	 */
	public Class activityClass;


	/**
	 * @param newActivityClass the activityClass to set
	 */
	public void setActivityClass(Class newActivityClass) {
		this.activityClass = newActivityClass;
	}

	/**
	 * @return the activityClass
	 */
	@Override
	public Class getActivityClass() {
		return activityClass;
	}

	/**
	 * Builds and registers the instance on first use with the application context, so
	 * MobileVirusApplication.instance and its notifierManager must already exist; later calls
	 * return the same object.
	 */
	public static MonitorNotifier getInstance() {
		if (instance == null) {

			MobileVirusApplication application = MobileVirusApplication.instance;
			instance = (MonitorNotifier) application.notifierManager
					.registerNotifier(
							application.getApplicationContext(),
							MonitorNotifier.class, ONGOING_MONITOR_ID);
		}
		return instance;
	}

	/**
	 * Whatever onGoingId NotificationManager passes in, ONGOING_MONITOR_ID goes to the superclass,
	 * so this notifier always hides and posts under 1000.
	 */
	public MonitorNotifier(Context context, NotificationManager notificationManager, int onGoingId) {
		super(context, notificationManager, ONGOING_MONITOR_ID);
		setActivityClass(context.getClass());
	}

	/**
	 * Left empty, so the no-argument changeToCompleteNotification only hides this notifier's
	 * notice.
	 */
	@Override
	public void setNotification(Context context, NotificationManager notificationManager) {
	}

	/**
	 * Shows the detection alert built from array.get(1), so array needs at least two elements or
	 * get throws; tapping opens lv_RTReportMainActivity.
	 */
	public void onMonitorNotiification(ArrayList<String> array, long _time) {

		NotificationManager mNotiManger = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		// getSystemService can return null; the alert is then dropped without posting.
		if (mNotiManger == null) {
			return;
		}

		String finalString = "";

		String title = context.getResources().getString(R.string.realtime_name);

		String text = array.get(1);

		String divide = context.getResources().getString(R.string.diagnosis_name_text);

		if (text.contains(divide)){

			int index = text.indexOf(divide);

			// Keeps the text before divide and also drops the one character in front of it: with
			// divide at index 6, substring(0, 5) keeps characters 0 to 4. At index 0, index - 1
			// would be -1 and make substring throw, so the whole text is kept instead.
			if (index > 0){
				finalString = text.substring(0, index - 1);
			} else {
				finalString = text;
			}
		} else {

			finalString = text;
		}

		Intent intent = new Intent(context, lv_RTReportMainActivity.class);
		// FLAG_IMMUTABLE is required for PendingIntents from Android 12 on; with request code 0 an
		// equal intent created elsewhere maps to the same PendingIntent.
		PendingIntent intentNoti = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// decodeResource returns null when the drawable can't be decoded as a bitmap; the check
		// below then skips the large icon.
		Bitmap notiIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lv_ico_alert);

		Notification.Builder builder;
		// If the high channel is gone, both channels are created again first so the post has a
		// channel to land on; both branches then build the same notification.
		boolean check = mNotiManger.getNotificationChannel("NAVER_Antivirus_HIGH") == null;
		if (check) {
			setNotificationChannel();
			builder = new Notification.Builder(context, "NAVER_Antivirus_HIGH")
					.setContentTitle(title)
					.setContentText(finalString)
					.setSmallIcon(R.drawable.ico_indicator_white_m)
					.setAutoCancel(true)
					.setShowWhen(true);
		} else{
			builder = new Notification.Builder(context, "NAVER_Antivirus_HIGH")
					.setContentTitle(title)
					.setContentText(finalString)
					.setSmallIcon(R.drawable.ico_indicator_white_m)
					.setAutoCancel(true)
					.setShowWhen(true);
		}

		if (notiIcon != null) {
			builder.setLargeIcon(notiIcon);
		}

		builder.build();
		// Set after the first build() and still included, because notify builds again from this
		// same builder.
		builder.setContentIntent(intentNoti);

		// Posted under onGoingId, 1000, so each new alert replaces the previous one rather than
		// stacking.
		mNotiManger.notify(onGoingId, builder.build());
	}

	/**
	 * Builds the reserved-scan progress notification on the low-importance channel. Tapping it
	 * opens WidgetActionActivity.
	 */
	public void onReserveScanStartNotiification() {

		String reserveString = context.getResources().getString(R.string.reserve_scan_widget_title);
		List<NotificationCompat.Action> historyList = new ArrayList<NotificationCompat.Action>();
		List<String> virusList = new ArrayList<String>();

		Notification currentNotification = new Notification();
		currentNotification.when = System.currentTimeMillis();
		currentNotification.audioStreamType = -1;
		PendingIntent mainIntent = null;

		List<String> lastTickerInfo = new ArrayList<String>();

		currentNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		currentNotification.icon  = R.drawable.ico_indicator_white_m;;
		Objects.requireNonNull(reserveString);

		String contentText = context.getResources().getString(R.string.reserve_scan_progress);
		Objects.requireNonNull(contentText);

		NotificationManager notiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Posted on the NORMAL channel, which is created with sound, lights and vibration off.
		Notification.Builder builder = new Notification.Builder(context, "NAVER_Antivirus_NORMAL")
				.setContentTitle(reserveString)
				.setContentText(contentText)
				.setSmallIcon(R.drawable.ico_indicator_white_m)
				.setAutoCancel(true)
				.setShowWhen(true);

		builder.build();


		Intent intent = (new Intent(context,WidgetActionActivity.class ));

		// The intent carries the data URI "0", which WidgetActionActivity can read through
		// getData().
		intent.setData(Uri.parse(String.valueOf(0)));

		mainIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		builder.setContentIntent(mainIntent);

		// Under its own tag, so the result notice can take it away again.
		notiManager.notify(RESERVESCAN_PROGRESS_TAG, ONGOING_RESERVESCAN_ID, builder.build());

	}

	/**
	 * virusCount selects the message. 1 gives scan_text_safe, and 2 opens the real-time report with
	 * the alert icon on the high channel. Any other value, including 0 or negatives, gives
	 * reserve_scan_fail.
	 */
	public void onReserveScanCompleteNotification(int virusCount) {

		String reserveString = context.getResources().getString(R.string.reserve_scan_widget_title);
		// Fills the inherited shared notification for a later updateOnGoingContent; the builder
		// posted at the end of this method does not read it.
		prepareOnGoingVaccinMainNotification();

		List<NotificationCompat.Action> historyList = new ArrayList<NotificationCompat.Action>();
		List<String> virusList = new ArrayList<String>();

		Notification currentNotification = new Notification();
		currentNotification.when = System.currentTimeMillis();
		currentNotification.audioStreamType = -1;
		PendingIntent mainIntent = null;
		List<String> lastTickerInfo = new ArrayList<String>();
		String contentText = "";
		Objects.requireNonNull(reserveString);
		currentNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		Bitmap notiIcon = null;

		// Each branch picks the text and the tap intent; only virusCount 2 also loads a large
		// icon.
		if (virusCount == 1){

			contentText = this.context.getResources().getString(R.string.scan_text_safe);

			currentNotification.icon  = R.drawable.ico_indicator_white_m;
			Objects.requireNonNull(contentText);


			Intent intent = (new Intent(this.context,WidgetActionActivity.class ));

			intent.setData(Uri.parse(String.valueOf(0)));

			mainIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);


		} else if (virusCount == 2){

			contentText = this.context.getResources().getString(R.string.widget_2);

			currentNotification.icon  = R.drawable.ico_indicator_white_m;
			Objects.requireNonNull(contentText);

			Intent intent = new Intent(context, lv_RTReportMainActivity.class);
			intent.putExtra("simpleScan", true);
			mainIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			String activeString = context.getResources().getString(R.string.realtime_report);
			historyList.add(new NotificationCompat.Action(R.drawable.ico_indicator_white_m, activeString, mainIntent));

			notiIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lv_ico_alert);


			if (notiIcon != null){
				// Scaling runs only below Android 8.1 (O_MR1); newer versions get the decoded
				// bitmap at its own size.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
					final Resources res = context.getResources();
					final int width = res.getDimensionPixelSize(
							R.dimen.compat_notification_large_icon_max_width);
					final int height = res.getDimensionPixelSize(
							R.dimen.compat_notification_large_icon_max_height);
					if (notiIcon.getWidth() > width || notiIcon.getHeight() > height) {
						// Uses the smaller ratio so both limits hold and the aspect ratio stays: a
						// 300x150 icon with 100x100 limits gives min(0.333, 0.667) = 0.333, and
						// ceil yields 100x50. Math.max(1, ...) keeps a zero-sized side from
						// dividing by zero.
						double scale = Math.min((double) width / Math.max(1, notiIcon.getWidth()),
								(double) height / Math.max(1, notiIcon.getHeight()));
						// the scaled copy replaces the original icon
						notiIcon = Bitmap.createScaledBitmap(notiIcon, (int) Math.ceil(notiIcon.getWidth() * scale),
								(int) Math.ceil(notiIcon.getHeight() * scale), true);
					}
				}
			}

		} else {

			currentNotification.icon  = R.drawable.ico_indicator_white_m;
			contentText = this.context.getResources().getString(R.string.reserve_scan_fail);
			Objects.requireNonNull(contentText);

			Intent intent = (new Intent(this.context,WidgetActionActivity.class ));

			intent.setData(Uri.parse(String.valueOf(0)));

			mainIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		}

		NotificationManager notiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Every outcome starts on the NORMAL channel; only virusCount 2 is moved to HIGH below.
		Notification.Builder builder = new Notification.Builder(context, "NAVER_Antivirus_NORMAL")
				.setContentTitle(reserveString)
				.setContentText(contentText)
				.setSmallIcon(R.drawable.ico_indicator_white_m)
				.setAutoCancel(true)
				.setShowWhen(true);

		if (notiIcon != null) {
			builder.setLargeIcon(notiIcon);
		}

		builder.build();

		if (virusCount == 2){
			// Overrides the channel given to the constructor, so the detected outcome posts on the
			// high-importance channel.
			builder.setChannelId("NAVER_Antivirus_HIGH");
		}
		builder.setContentIntent(mainIntent);

		// the result replaces the progress notice
		notiManager.cancel(RESERVESCAN_PROGRESS_TAG, ONGOING_RESERVESCAN_ID);
		// Untagged, so a later result replaces this one while the tagged progress entry stays
		// separate.
		notiManager.notify(ONGOING_RESERVESCAN_ID, builder.build());

	}


	/**
	 * Cancels only the untagged notification with id 1000; the reserve-scan notices under 2000 are
	 * left in place.
	 */
	public void removeView() {
		this.hide();
	}

	/**
	 * Layout that Notifier's prepare methods put into the shared notification as its content view.
	 */
	@Override
	public RemoteViews getRemoteView(Context context) {
		return new RemoteViews(context.getPackageName(), R.layout.lv_alert_notification_widget);
	}

}
