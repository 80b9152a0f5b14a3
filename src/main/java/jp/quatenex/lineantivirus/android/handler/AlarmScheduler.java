package jp.quatenex.lineantivirus.android.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;

/**
 * Alarms for the reserved scan. The alarm broadcasts the reserve_scan action to ReserveScanReceiver;
 * its PendingIntent (that action for this package, request code 0, immutable) is the same one
 * cancel builds, so one reservation exists at a time.
 */
public final class AlarmScheduler {
	public static final String ACTION_RESERVE_SCAN = "jp.quatenex.lineantivirus.android.action.reserve_scan";

	private static AlarmManager alarmManager;

	private AlarmScheduler() {
	}

	/**
	 * Fetches the running application's alarm service, before scheduling or cancelling.
	 */
	public static void prepare() {
		alarmManager = (AlarmManager) MobileVirusApplication.instance.getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent broadcast(Context context, String action) {
		// Addressed to this package: an alarm's implicit broadcast reaches no manifest receiver.
		return PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Replaces any reserved scan with one that fires at firstTime (wall clock, ms) and then every
	 * period ms.
	 */
	public static void scheduleReserveScan(Context context, long period, long firstTime) {
		prepare();
		if (alarmManager == null) {
			return;
		}
		PendingIntent pi = broadcast(context, ACTION_RESERVE_SCAN);
		alarmManager.cancel(pi);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, period, pi);
	}

	/**
	 * Cancels the alarm that broadcasts action.
	 */
	public static void cancel(Context context, String action) {
		prepare();
		if (alarmManager == null) {
			return;
		}
		PendingIntent pi = broadcast(context, action);
		alarmManager.cancel(pi);
		pi.cancel();
	}
}
