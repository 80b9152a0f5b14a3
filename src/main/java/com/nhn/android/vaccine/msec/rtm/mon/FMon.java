/*
 * Creates one FRsv observer on the external storage root with CHANGES_ONLY and an empty set, and
 * drops it on stop so a later start makes a fresh one.
 */
package com.nhn.android.vaccine.msec.rtm.mon;

import android.content.Context;
import android.os.Environment;

import com.nhn.android.vaccine.msec.rtm.mon.rsv.FRsv;

import java.util.HashSet;

/**
 * File monitor: watches external storage and has every new or changed file scanned.
 */
public class FMon extends Mon {
	private FRsv observer;

	@Override
	public boolean startMonitor(Context context) {
		// Starting twice keeps the first observer.
		if (observer == null) {
			observer = new FRsv(Environment.getExternalStorageDirectory().getAbsolutePath(),
					FRsv.CHANGES_ONLY, new HashSet());
			observer.startWatching();
		}
		return true;
	}

	@Override
	public void stopMonitor(Context context) {
		if (observer != null) {
			observer.stopWatching();
			observer = null;
		}
	}
}
