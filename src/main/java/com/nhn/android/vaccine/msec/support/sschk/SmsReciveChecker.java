/*
 * Collects SMS messages handed in from incoming SMS intents. On each alarm broadcast it checks
 * every message older than the delay against the SMS locations whose provider is installed. When
 * no location holds a matching record, it sends a real-time event with the sender, timestamp and
 * body through Rtnf, and then drops the message. The doing flag, set through setDoing, keeps
 * adding and checking from running at once, and a caller that finds it set gives up rather than
 * waits. Checks run only after registerAlarm, and unRegisterAlarm stops them.
 */
package com.nhn.android.vaccine.msec.support.sschk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SmsMessage;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SmsReciveChecker extends BroadcastReceiver {

	private Context context;

	private List<SmsLocation> smsLocations;
	private List<SmsMessage> receivedSms;

	private ContentResolver smsContentResolver;

	private static final String prividerPrefix = "content://";
	private static final String prividerPostfix = "/";
	private static final String INTENT_ACTION = "lineantivirus.intent.action.SUSPICIOUS_ACTION";
	private static final long DELAY_TIME = 5000;

	/**
	 * Serves both as the alarm interval and as the minimum age a message must reach before it is
	 * checked.
	 */
	private long delayTime;
	private boolean doing;

	public SmsReciveChecker() {

	}

	public SmsReciveChecker(Context context) {
		doing = false;
		this.context = context;

		smsContentResolver = context.getContentResolver();

		receivedSms = Collections.synchronizedList(new LinkedList<SmsMessage>());
		smsLocations = new ArrayList<SmsLocation>();
		delayTime = DELAY_TIME;

		try {
			// The "sschkd" setting overrides the 5000 ms default, and a value that does not parse
			// keeps the default.
			delayTime = Long.parseLong(new CMgr().getStaticValue(context, "sschkd"));
		} catch(NumberFormatException e) {
			delayTime = DELAY_TIME;
		}

		List<SmsLocation> locations = (new Sschk()).getListSmsLocation();
		List<String> installedAppList = getProviders();

		for (SmsLocation location : locations) {
			for (String providerInstalled : installedAppList) {
				if (true == location.getUri().startsWith(providerInstalled)) {
					// add suspect sms location;
					smsLocations.add(location);
				}
			}
		}
	}

	private boolean checkSmsMessage(SmsLocation location) {
		if (null != location) {

			if (true == location.isMode()) {
				return checkSmsMessageQuery(location);
			} else {
				return checkSmsMessageFull(location);
			}

		}

		return false;
	}

	/**
	 * A row matches when every enabled field equals the stored value exactly, with the date
	 * compared as the decimal text of the millisecond timestamp. The scan stops at the first
	 * matching row.
	 */
	private boolean checkSmsMessageFull(SmsLocation location) {

		boolean result = false;

		if (null != location) {

			Uri uri = Uri.parse(location.getUri());
			String[] columns = location.getColumns();

			String addressColumn = "";
			String bodyColumn = "";
			String dateColumn = "";
			int idx = 0;
			
			

			// Column names are taken from the where list in order, one per enabled flag. With only
			// body and date on, "body,date" maps body to the first name and date to the second.
			if (true == location.isBaddr()) {
				addressColumn = columns[idx++];
			}

			if (true == location.isBboby()) {
				bodyColumn = columns[idx++];
			}

			if (true == location.isBdate()) {
				dateColumn = columns[idx++];
			}

			Cursor c = smsContentResolver.query(uri, null, null, null, null);

			if (null != c) {

				// A field whose flag is off counts as matched, so only the enabled fields decide.
				while (true == c.moveToNext()) {

					boolean baddr = false;
					boolean bbody = false;
					boolean bdate = false;

					if (true == location.isBaddr()) {
						int addrIdx = c.getColumnIndex(addressColumn);

						if (addrIdx >= 0 && null != c.getString(addrIdx) && true == c.getString(addrIdx).equals(location.getAddress())) {
							baddr = true;
						}
					} else {
						baddr = true;
					}

					if (true == location.isBboby()) {
						int bodyIdx = c.getColumnIndex(bodyColumn);

						if (bodyIdx >= 0 && null != c.getString(bodyIdx) && true == c.getString(bodyIdx).equals(location.getBody())) {
							bbody = true;
						}
					} else {
						bbody = true;
					}

					if (true == location.isBdate()) {
						int dateIdx = c.getColumnIndex(dateColumn);

						if (dateIdx >= 0 && null != c.getString(dateIdx) && true == c.getString(dateIdx).equals(String.valueOf(location.getDate()))) {
							bdate = true;
						}
					} else {
						bdate = true;
					}

					if (false == baddr || false == bbody || false == bdate) {
						continue;
					} else {
						result = true;
						break;
					}
				}
				c.close();
			}
		}
		return result;
	}

	/**
	 * The where string is the selection and getParameters supplies its arguments. Its placeholders
	 * must therefore equal the number of enabled, non-empty fields. Any returned row counts as
	 * found.
	 */
	private boolean checkSmsMessageQuery(SmsLocation location) {

		if (null != location) {

			Cursor c;
			int count = 0;

			Uri uri = Uri.parse(location.getUri());
			String where = location.getWhere();
			String[] param = location.getParameters();

			c = smsContentResolver.query(uri, null, where, param, null);

			if (null != c) {
				count = c.getCount();
				c.close();
			}
			if (count > 0) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Rebuilds the messages from the "pdus" extra, where each element must be a byte array.
	 * Returns null when the intent has no extras.
	 */
	private SmsMessage[] getMessageFromIntent(final Intent intent) {
		final Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;

		if (null != bundle) {

			Object[] pdus = (Object[]) bundle.get("pdus");

			msgs = new SmsMessage[pdus.length];

			for (int i = 0; i < pdus.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}
		}

		return msgs;

	}

	/**
	 * @return a {@link List} of String type held by the provider
	 */
	private List<String> getProviders() {
		List<String> providers = new ArrayList<String>();
		
		final List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

		for (PackageInfo info : infos) {

			if (null != info.providers && 0 < info.providers.length) {
				for (ProviderInfo providerinfo : info.providers) {
					providers.add(prividerPrefix + providerinfo.authority + prividerPostfix);
				}
			}
		}
		return providers;
	}

	/**
	 * Returns false when the flag already holds the requested value. setDoing(true) therefore
	 * works as a try-lock: only the caller that flips it from false gets true.
	 */
	private synchronized boolean setDoing(boolean doing) {

		if (this.doing == doing) {
			return false;
		}

		this.doing = doing;
		return true;
	}

	/**
	 * Returns false, and keeps no message, when there are no extras, when a check or another add
	 * is running, or when one of the caught exceptions occurs.
	 */
	public boolean addRevicedSms(final Intent intent) {

		try {

			SmsMessage[] msgs = getMessageFromIntent(intent);
			if (null == msgs) {
				return false;
			}

			if (false == doing) {

				if (true == setDoing(true)) {
					for (SmsMessage revicedSms : msgs) {
						receivedSms.add(revicedSms);
					}
					setDoing(false);
					return true;
				}
			}

		} catch (UnsupportedOperationException e) {
		} catch (ClassCastException e) {
		} catch (IllegalArgumentException e) {
		}

		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// nothing to check until an SMS has been received
		if (true == receivedSms.isEmpty()) {
			return;
		}
		
		// From the first non-empty check on, messages must be 10000 ms old, but the alarm interval
		// already set stays the same.
		delayTime = 10000;

		if (smsLocations.size() > 0) {
			// prevent broadcast item added
			if (true == doing) {
				return;
			}

			if (false == setDoing(true)) {
				return;
			}

			try {
			long currentTime = System.currentTimeMillis();

			Iterator<SmsMessage> smsIterator = receivedSms.iterator();
			while (smsIterator.hasNext()) {
				SmsMessage sms = smsIterator.next();

				// check list by current time
				if (currentTime >= sms.getTimestampMillis() + delayTime) {

					boolean checked = false;

					// TO CHECK SMS_LOCATION
					for (SmsLocation location : smsLocations) {

						// The same location objects are reused, so each message overwrites the
						// values left by the one before.
						location.setAddress(sms.getDisplayOriginatingAddress());
						location.setBody(sms.getMessageBody());
						location.setDate(sms.getTimestampMillis());

						if (true == checkSmsMessage(location)) {
							checked = true;
							break;
						}
					}

					if (false == checked) {

						Rtnf rtnf = new Rtnf();
						ArrayList<String> EvtData = new ArrayList<String>();

						// The event list is positional. Index 0 holds code "11", and indexes 1, 4
						// and 5 take the first three entries of Rtnf's description for that code.
						// Index 8 shows the display address with the raw address in brackets when
						// they differ, as "A(B)".
						EvtData.add(0, "11");
						EvtData.add(1, rtnf.makeBroadCastRTDesc("11", "", "").get(0));
						EvtData.add(2, "1");
						EvtData.add(3, "2");
						EvtData.add(4, rtnf.makeBroadCastRTDesc("11", "", "").get(1));
						EvtData.add(5, rtnf.makeBroadCastRTDesc("11", "", "").get(2));
						EvtData.add(6, "1");
						EvtData.add(7, "1");
						EvtData.add(8, !sms.getDisplayOriginatingAddress().equals(sms.getOriginatingAddress())
								? sms.getDisplayOriginatingAddress() + "(" + sms.getOriginatingAddress() + ")" : sms
										.getDisplayOriginatingAddress());
						EvtData.add(9, String.valueOf(sms.getTimestampMillis()));
						EvtData.add(10, sms.getMessageBody());

						rtnf.sendBroadCastRTEvent(context, EvtData);
					}

					// remove sms from list
					smsIterator.remove();

				}
			}
			} finally {
				// Releases the flag even if a check throws, or later alarms would always return
				// early.
				setDoing(false);
			}

		}

	}

	public void registerAlarm() {
		IntentFilter filter = new IntentFilter(INTENT_ACTION);
		// From API 34 a receiver of the app's own broadcast must say it is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}

		Intent intent = new Intent(INTENT_ACTION);
		// The same action, request code 0 and flags in unRegisterAlarm give an equal
		// PendingIntent, which cancel needs to find this alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		final AlarmManager manager = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));

		// ELAPSED_REALTIME does not wake the device. The first broadcast comes after delayTime,
		// then again every delayTime.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayTime, delayTime,
				pendingIntent);

	}

	public void unRegisterAlarm() {
		Intent intent = new Intent(INTENT_ACTION);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager manager = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
		manager.cancel(pendingIntent);

		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is ignored here, so repeated calls are harmless.
			context.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
		}
	}
}
