package com.nhn.android.vaccine.msec.rtm.mon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.support.sschk.SmsReciveChecker;
import com.nhn.android.vaccine.msec.support.uchk.Asnf;
import com.nhn.android.vaccine.msec.support.uchk.Asnf$BREventKind;
import com.nhn.android.vaccine.msec.support.uchk.CheckURL;
import com.nhn.android.vaccine.msec.support.uchk.CheckURL$SmishingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SMS monitor: hands every received SMS to SmsReciveChecker, whose alarm looks for it in the SMS
 * providers later. With anti-smishing on, the URLs in the message are checked (CheckURL), one
 * message at a time off the main thread, and a smishing find raises the SMISHING_ACTION broadcast
 * (Asnf) with the list {kind "1", sender, message text, then each find as CheckURL JSON}.
 */
public class SMon extends Mon {
	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private SmsReciveChecker checker;
	private BroadcastReceiver receiver;
	private final ExecutorService urlChecks = Executors.newSingleThreadExecutor();

	@Override
	public boolean startMonitor(Context context) {
		if (checker == null) {
			checker = new SmsReciveChecker(context);
			checker.registerAlarm();
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					checker.addRevicedSms(intent);
					if (CMgr.ON == new CMgr().getConfigurationValue(context, CMgr.ConfigurationValue.AntiSmishing)) {
						checkUrls(context.getApplicationContext(), Telephony.Sms.Intents.getMessagesFromIntent(intent));
					}
				}
			};
			// SMS_RECEIVED is a system broadcast: no export flag is needed
			context.registerReceiver(receiver, new IntentFilter(SMS_RECEIVED));
		}
		return true;
	}

	@Override
	public void stopMonitor(Context context) {
		if (checker != null) {
			context.unregisterReceiver(receiver);
			checker.unRegisterAlarm();
			checker = null;
		}
	}

	/** The parts of one message are joined into its text. */
	private void checkUrls(final Context context, final SmsMessage[] parts) {
		if (parts == null || parts.length == 0) {
			return;
		}
		urlChecks.execute(new Runnable() {
			@Override
			public void run() {
				StringBuilder body = new StringBuilder();
				for (SmsMessage part : parts) {
					body.append(part.getMessageBody());
				}
				SpannableString text = new SpannableString(body);
				Linkify.addLinks(text, Linkify.WEB_URLS);
				List<CheckURL$SmishingResult> found = new CheckURL().DoCheckURLs(text.getSpans(0, text.length(), URLSpan.class));
				if (found.isEmpty()) {
					return;
				}
				ArrayList<String> detail = new ArrayList<String>();
				detail.add(Asnf$BREventKind.SmishingAlert);
				detail.add(parts[0].getDisplayOriginatingAddress());
				detail.add(body.toString());
				for (CheckURL$SmishingResult result : found) {
					detail.add(result.getJsonString());
				}
				new Asnf().sendBroadCastRTEvent(context, detail);
			}
		});
	}
}
