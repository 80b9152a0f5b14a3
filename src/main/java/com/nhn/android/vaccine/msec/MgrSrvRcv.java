/*
 * Starts MgrSrv as a foreground service when a broadcast with the SERVICE_ACTION action arrives;
 * all other broadcasts are ignored.
 */
package com.nhn.android.vaccine.msec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.vaccine.msec.manager.MgrSrv;

/**
 * Restarts the engine service when its restart alarm (SERVICE_ACTION) fires.
 */
public class MgrSrvRcv extends BroadcastReceiver {
	public static final String SERVICE_ACTION = "lineantivirus.intent.action.SERVICE_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {
		// With the constant first, a null action is simply ignored.
		if (SERVICE_ACTION.equals(intent.getAction())) {
			context.startForegroundService(new Intent(context, MgrSrv.class));
		}
	}
}
