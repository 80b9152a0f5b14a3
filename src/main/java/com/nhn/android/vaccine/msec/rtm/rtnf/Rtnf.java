package com.nhn.android.vaccine.msec.rtm.rtnf;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Real-time notifier: builds the texts of a real-time event and broadcasts the event's positional
 * list to the app, as Asnf does for smishing alerts.
 */
public class Rtnf {
	public static final String RT_ACTION = "jp.quatenex.lineantivirus.android.action.REALTIME_REPORT";
	public static final String BACKGROUND_ACTION = "jp.quatenex.lineantivirus.android.action.monitor";
	public static final String WAKEUP_ACTION = "lineantivirus.intent.action.FMPSTARTREQ";
	public static final String ACTION_DETAIL = " ACTION_DETAIL";

	/**
	 * Returns the notification message, the event name and the description of an event type.
	 * name is the app or process the event is about, linked the process it is linked to.
	 */
	public ArrayList<String> makeBroadCastRTDesc(String type, String name, String linked) {
		ArrayList<String> desc = new ArrayList<String>();
		switch (Integer.parseInt(type)) {
		case 1:
			desc.add("Malicious app " + name + " found: ");
			desc.add("Malicious app");
			desc.add(name + " was found to be malicious.");
			break;
		case 2:
			desc.add("Process running with root rights: " + name);
			desc.add("Root process");
			desc.add(name + " runs a process with root rights.");
			break;
		case 3:
			desc.add("Suspicious network use: " + name);
			desc.add("Suspicious network use");
			desc.add(name + " uses the network while in the background.");
			break;
		case 4:
			desc.add("Suspicious process: " + name);
			desc.add("Suspicious process");
			desc.add(name + " is linked to the suspicious process " + linked + ".");
			break;
		case 6:
			desc.add("The device is rooted");
			desc.add("Rooting");
			desc.add("The device has been rooted.");
			break;
		case 8:
			desc.add("Malicious file found: ");
			desc.add("Malicious file");
			desc.add("A malicious file was found.");
			break;
		case 10:
			desc.add("The Wi-Fi gateway changed");
			desc.add("ARP spoofing");
			desc.add("The gateway's address changed: the network may be spoofed.");
			break;
		case 11:
			desc.add("Suspicious SMS sent");
			desc.add("SMS sending");
			desc.add("An SMS was sent without being shown to you.");
			break;
		case 13:
			desc.add("The hosts file changed");
			desc.add("Hosts file change");
			desc.add("The hosts file was changed.");
			break;
		default:
			desc.add("Security event");
			desc.add("Security event");
			desc.add("A security event happened.");
			break;
		}
		return desc;
	}

	/**
	 * Returns 1 for a null list, 0 once sent.
	 */
	public int sendBroadCastRTEvent(Context context, ArrayList event) {
		if (null == event) {
			return 1;
		}
		Intent intent = new Intent(RT_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(ACTION_DETAIL, event);
		context.sendBroadcast(intent);
		return 0;
	}

	public void sendBroadCastBackgroundEvent(Context context) {
		Intent intent = new Intent(BACKGROUND_ACTION);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public void sendBroadCastWakeUpStoker(Context context) {
		Intent intent = new Intent(WAKEUP_ACTION);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
