package jp.quatenex.lineantivirus.android.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.wifi.ListenerHolder;
import app.wifi.WifiFragment;

/**
 * Receives the result of WifiService's DNS check on the handler's thread. The check has already
 * stored each host's outcome, so the Wi-Fi screen only rebuilds its DNS rows from them.
 */
public class WifiResultReceiver extends ResultReceiver {
	public ListenerHolder listener;

	public WifiResultReceiver(Handler handler) {
		super(handler);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (listener == null) {
			return;
		}
		WifiFragment fragment = listener.listener;
		if (fragment.isAdded()) {
			fragment.updateDnsList();
		}
	}
}
