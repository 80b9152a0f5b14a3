package com.nhn.android.vaccine.msec.fmpmgr;

import android.content.Context;

import com.nhn.android.vaccine.msec.cmgr.CMgr;

import java.util.Timer;

/**
 * Find-my-phone link: while the companion app's service runs, a timer wakes it every few minutes
 * (FMPScheduleTask); switching the service off forgets its settings.
 */
public class FMPMgr {
	private static Timer timer;

	public static synchronized void startRebornSchedule(Context context, int minutes) {
		stopUpdateSchedule(context);
		long period = minutes * 60L * 1000L;
		timer = new Timer("FMPMgr", true);
		timer.schedule(new FMPScheduleTask(context), period, period);
		new CMgr().setConfigurationValue(context, CMgr.ConfigurationValue.FMPsch, true);
	}

	public static synchronized void stopUpdateSchedule(Context context) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		new CMgr().setConfigurationValue(context, CMgr.ConfigurationValue.FMPsch, false);
	}

	public static void setFMPServiceOff(Context context) {
		stopUpdateSchedule(context);
		CMgr cmgr = new CMgr();
		cmgr.setConfigurationValue(context, CMgr.ConfigurationValue.FMP, false);
		cmgr.removeFMPValue(context, "ioringw");
		cmgr.removeFMPValue(context, "wiefjwn");
	}
}
