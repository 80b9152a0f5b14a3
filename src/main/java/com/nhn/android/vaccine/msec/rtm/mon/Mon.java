package com.nhn.android.vaccine.msec.rtm.mon;

import android.content.Context;

/**
 * A real-time monitor that RMgr starts and stops.
 */
public abstract class Mon {
	/**
	 * Returns false when the monitor could not start.
	 */
	public abstract boolean startMonitor(Context context);

	public abstract void stopMonitor(Context context);
}
