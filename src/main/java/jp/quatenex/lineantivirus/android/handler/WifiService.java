package jp.quatenex.lineantivirus.android.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import java.util.HashMap;

import app.network.WifiDnsCheckTask;
import app.wifi.callback.CheckCallbackHolder;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;

/**
 * Foreground service that runs the DNS check of a newly joined access point (WifiDnsCheckTask).
 * The intent carries the ResultReceiver ("wifiServiceReceiver") and the request id ("requestID",
 * the SSID); the overall result goes back through notifyResult, which also ends the service.
 */
public class WifiService extends Service {
	private static final int NOTIFICATION_ID = 7301;
	private static final String CHANNEL_ID = "wifi_dns_check";

	/**
	 * Host name to PHARMING_SAFE, PHARMING_DANGER or DNS_CHECK_FAIL, from the last check.
	 */
	public HashMap results = new HashMap();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (manager.getNotificationChannel(CHANNEL_ID) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.wifi_dns_check_channel), NotificationManager.IMPORTANCE_LOW));
		}
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ico_indicator_white_m)
				.setContentTitle(getString(R.string.wifi_dns_check_running))
				.build();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
		} else {
			startForeground(NOTIFICATION_ID, notification);
		}

		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		ResultReceiver receiver = intent.getParcelableExtra("wifiServiceReceiver");
		String requestId = intent.getStringExtra("requestID");
		WifiDnsCheckTask.callbackHolder = new CheckCallbackHolder(this, receiver, requestId);
		new WifiDnsCheckTask().execute(new String[0]);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Sends the overall result ("result") with the request id ("requestID") to the receiver and
	 * stops the service. message and extras are optional.
	 */
	public static void notifyResult(ResultReceiver receiver, String requestId, int resultCode,
			String message, Bundle extras, String result) {
		Bundle data = extras != null ? extras : new Bundle();
		data.putString("requestID", requestId);
		data.putString("result", result);
		if (message != null) {
			data.putString("message", message);
		}
		if (receiver != null) {
			receiver.send(resultCode, data);
		}
		MobileVirusApplication.instance.stopService(new Intent(MobileVirusApplication.instance, WifiService.class));
	}
}
