/*
 * Base for the app's notifiers, holding the context, the NotificationManager, one reusable
 * Notification object and the id that hide() cancels. Construction creates the app's two
 * notification channels, so every subclass instance has them before it posts. The prepare methods
 * fill the shared Notification with a tap intent, flags, the subclass's RemoteViews and a
 * timestamp, and updateOnGoingContent then posts that object on the NORMAL channel. Completion
 * notices skip the shared object and go out under their own fixed id.
 */
package jp.quatenex.lineantivirus.android.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import jp.quatenex.lineantivirus.android.R;

public abstract class Notifier {
	protected final Context context;
	public final NotificationManager notificationManager;
	/**
	 * Shared template; each prepare call overwrites its contentIntent, flags, contentView and
	 * when.
	 */
	public final Notification notification;
	/**
	 * Id cancelled by hide(); setOnGoingId changes which notification later hide() calls remove.
	 */
	protected int onGoingId;

	/**
	 * Called by the no-argument changeToCompleteNotification after hide(); each subclass decides
	 * what, if anything, it posts.
	 */
	public abstract void setNotification(Context context,NotificationManager notificationManager);

	/**
	 * hide() cancels onGoingId while the completion notice goes to id 7777, so neither replaces
	 * the other.
	 */
	public void changeToCompleteNotification(String title, String msg) {
		this.hide();
		this.setNotificationToComplete(title, msg);
	}

	public void changeToCompleteNotification() {
		this.hide();
		setNotification(context,notificationManager);
	}

	public Context getContext() {
		return this.context;
	}

	/**
	 * context is assigned before setNotificationChannel, which reads it; subclass fields are not
	 * yet set when that call runs.
	 */
	public Notifier(Context context,NotificationManager notificationManager, int notiId) {
		this.context = context;
		this.notificationManager = notificationManager;
		this.onGoingId = notiId;
		this.notification = new Notification();
		setNotificationChannel();
	}

	public abstract Class getActivityClass();

	public abstract RemoteViews getRemoteView(Context context);

	public RemoteViews getContentView() {
		return this.notification.contentView;
	}

	public int getOnGoingId() {
		return onGoingId;
	}

	public void setOnGoingId(int onGoingId) {
		this.onGoingId = onGoingId;
	}

	/**
	 * Writes onto the shared notification; the values only appear once updateOnGoingContent posts
	 * it.
	 */
	public void setTickerTextIcon(String tickerText, int iconId) {
		notification.tickerText = tickerText;
		notification.icon = iconId;
	}

	/**
	 * Cancels only an untagged notification with this id; tagged entries and id 7777 stay.
	 */
	public void hide() {
		notificationManager.cancel(onGoingId);
	}

	public void prepareOnGoingDwonLoadNotification() {

		Intent notificationIntent = new Intent();
		// Android 12 (S) and later require each PendingIntent to state its mutability, so
		// FLAG_IMMUTABLE is added only there; FLAG_UPDATE_CURRENT refreshes the extras of an
		// existing match.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			notification.contentIntent = PendingIntent
					.getActivity(context, 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			notification.contentIntent = PendingIntent
					.getActivity(context, 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// Plain assignment replaces all earlier flags; FLAG_ONGOING_EVENT keeps the user from
		// swiping the notice away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = this.getRemoteView(context);
		notification.when = System.currentTimeMillis();

	}

	public void prepareOnGoingNotification() {
		// The tap target comes from the subclass, for example MonitorNotifier's activityClass.
		Intent notificationIntent = new Intent(context, this.getActivityClass());
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			notification.contentIntent = PendingIntent
					.getActivity(context, 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			notification.contentIntent = PendingIntent
					.getActivity(context, 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentView = this.getRemoteView(context);
		notification.when = System.currentTimeMillis();
	}

	public void prepareOnGoingVaccinMainNotification() {
		// Resolved by action string rather than by class; the noti_main extra travels with it.
		Intent notificationIntent = new Intent("jp.quatenex.lineantivirus.android.action.vaccine_main");
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("noti_main", true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			notification.contentIntent = PendingIntent
					.getActivity(context, 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			notification.contentIntent = PendingIntent
					.getActivity(context, 0, notificationIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// Auto-cancel instead of ongoing, so this variant goes away when tapped and can be
		// dismissed.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentView = this.getRemoteView(context);
		notification.when = System.currentTimeMillis();
	}

	public void updateOnGoingContent(int notiId) {
		// recoverBuilder rebuilds a Builder from the shared Notification, which was made without a
		// channel, so NORMAL is set before posting.
		notificationManager.notify(notiId, Notification.Builder.recoverBuilder(context, notification)
				.setChannelId("NAVER_Antivirus_NORMAL").build());
	}

	public void setNotificationToComplete(String title, String text) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(context, "NAVER_Antivirus_NORMAL")
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(R.drawable.ico_indicator_white_m);

		Notification myNoti = builder.build();

		// Fixed id 7777, so each completion notice replaces the previous one.
		notificationManager.notify(7777,myNoti);

	}

	/**
	 * Deletes the old LINE_* channels and creates the NAVER_* pair only when missing; a channel's
	 * importance can't be changed by the app once created, so the settings below only take effect
	 * on first creation.
	 */
	public void setNotificationChannel() {
		CharSequence name;
		String description;
		int importance;

		NotificationManager mNotiManger = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (mNotiManger.getNotificationChannel("LINE_Antivirus_NORMAL") != null) {
			mNotiManger.deleteNotificationChannel("LINE_Antivirus_NORMAL");
		}

		if (mNotiManger.getNotificationChannel("LINE_Antivirus_HIGH") != null) {
			mNotiManger.deleteNotificationChannel("LINE_Antivirus_HIGH");
		}

		// Low importance, with sound, lights, vibration and badge off and hidden on the lock
		// screen.
		if (mNotiManger.getNotificationChannel("NAVER_Antivirus_NORMAL") == null) {

			name = context.getResources().getString(R.string.noti_widget_setting);

			description = new StringBuffer().append(context.getResources().getString(R.string.noti_widget_setting))
					.append(" \n ").append(context.getResources().getString(R.string.lv_min_channel_name)).toString();

			importance = NotificationManager.IMPORTANCE_LOW;

			NotificationChannel channel = new NotificationChannel("NAVER_Antivirus_NORMAL", name, importance);
			channel.setDescription(description);

			channel.setSound(null, null);
			channel.enableLights(false);
			channel.enableVibration(false);
			channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
			channel.setShowBadge(false);

			mNotiManger.createNotificationChannel(channel);
		}

		NotificationManager mNotiManger_high = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// High importance with lights, vibration and badge off; unlike NORMAL, the sound is left
		// at the channel default.
		if (mNotiManger_high.getNotificationChannel("NAVER_Antivirus_HIGH") == null) {
			name = context.getResources().getString(R.string.lv_high_channel_name);

			description = context.getResources().getString(R.string.lv_high_channel_name);

			importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel channel = new NotificationChannel("NAVER_Antivirus_HIGH", name, importance);
			channel.setDescription(description);
			channel.enableLights(false);
			channel.enableVibration(false);
			channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
			channel.setShowBadge(false);

			mNotiManger_high.createNotificationChannel(channel);

		}

	}
}
