/*
 * TimerTask that, on each firing, calls Rtnf.sendBroadCastWakeUpStoker with the context captured
 * at construction.
 */
package com.nhn.android.vaccine.msec.fmpmgr;

import android.content.Context;

import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import java.util.TimerTask;

public class FMPScheduleTask extends TimerTask{
	private Context cont;
	
	public FMPScheduleTask(Context context) {
		cont = context;
	}
	public void run() {
		new Rtnf().sendBroadCastWakeUpStoker(cont);
	}
}
