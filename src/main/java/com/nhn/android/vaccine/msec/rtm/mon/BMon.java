/*
 * Runs four Chk checks in turn on a daemon Timer, first one minute after start and then every
 * minute; stopMonitor cancels the timer.
 */
package com.nhn.android.vaccine.msec.rtm.mon;

import android.content.Context;

import com.nhn.android.vaccine.msec.rtm.mon.chk.ASChk;
import com.nhn.android.vaccine.msec.rtm.mon.chk.Chk;
import com.nhn.android.vaccine.msec.rtm.mon.chk.NPChk;
import com.nhn.android.vaccine.msec.rtm.mon.chk.PSChk;
import com.nhn.android.vaccine.msec.rtm.mon.chk.RChk;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Background monitor: runs the rooting, network, process and ARP checks once a minute while
 * real-time protection is on.
 */
public class BMon extends Mon {
	private static final long PERIOD = 60 * 1000;
	private Timer timer;

	@Override
	public boolean startMonitor(Context context) {
		// A second start while the timer runs does nothing and still returns true.
		if (timer == null) {
			final Chk[] checks = { new RChk(context), new NPChk(context), new PSChk(context), new ASChk(context) };
			timer = new Timer("BMon", true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					for (Chk chk : checks) {
						// A RuntimeException or UnsatisfiedLinkError from one check is printed and
						// does not stop the later checks or later runs.
						try {
							chk.perform();
						} catch (RuntimeException | UnsatisfiedLinkError e) {
							e.printStackTrace();
						}
					}
				}
			}, PERIOD, PERIOD);
		}
		return true;
	}

	@Override
	public void stopMonitor(Context context) {
		// The field is cleared after cancel so a later start builds a new timer, since a cancelled
		// Timer cannot schedule again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
