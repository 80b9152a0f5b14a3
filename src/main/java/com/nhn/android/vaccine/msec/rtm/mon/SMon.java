package com.nhn.android.vaccine.msec.rtm.mon;

import android.content.Context;
import android.content.IntentFilter;

import com.nhn.android.vaccine.msec.support.sschk.SmsReciveChecker;

/**
 * SMS monitor: hands every received SMS to SmsReciveChecker.
 */
public class SMon extends Mon {
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private SmsReciveChecker checker;

	@Override
	public boolean startMonitor(Context context) {
		if (checker == null) {
			checker = new SmsReciveChecker(context);
			context.registerReceiver(checker, new IntentFilter(SMS_RECEIVED), Context.RECEIVER_EXPORTED);
		}
		return true;
	}

	@Override
	public void stopMonitor(Context context) {
		if (checker != null) {
			context.unregisterReceiver(checker);
			checker = null;
		}
	}
}
