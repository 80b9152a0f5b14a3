/*
 * Holds the real-time monitors as a group and starts or stops them together. Starting happens only
 * when the stored RealTime value is 0 and the instance was not already running. An instance-level
 * running flag, switched under a lock, lets only the first of repeated start or stop calls take
 * effect. A static flag mirrors the latest transition for code that has no RMgr instance.
 */
package com.nhn.android.vaccine.msec.manager;

import android.content.Context;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.rtm.mon.BMon;
import com.nhn.android.vaccine.msec.rtm.mon.FMon;
import com.nhn.android.vaccine.msec.rtm.mon.Mon;
import com.nhn.android.vaccine.msec.rtm.mon.SMon;
import com.nhn.android.vaccine.msec.smgr.eldr.Eldr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RMgr implements Mgr {
	private boolean running;
	/**
	 * The monitors are created once, in the constructor, and are reused across every start and
	 * stop cycle.
	 */
	private List mons=new ArrayList(); 
	private CMgr configManager;
	/**
	 * This flag is static, so it reflects the last start or stop made by any instance, not just
	 * this one.
	 */
	private static boolean rtm_running;
	
	
	public static boolean isRTMrunning(){ //rtm on/off flag
		return rtm_running;
	}

	/**
	 * Returns true only when the state actually changes. Calling start twice therefore runs the
	 * start work once.
	 */
	private synchronized boolean setRunning(boolean running){
		if(this.running==running){
			return false;
		}
		this.running=running;
		return true;
	}

	public boolean isRunning() {
		
		return running;
	}

	public RMgr() {
		mons.add(new SMon());
		mons.add(new FMon());
		mons.add(new BMon());
		configManager = new CMgr();
	}

	public void startManager(Context appContext) {
		if(0==configManager.getConfigurationValue(appContext, "RealTime")){
			if (true == setRunning(true)) {
				Eldr.engRTStatus(1); //engine monitoring start
				rtm_running = true;
				// The monitors start in the order SMon, FMon, BMon.
				for (Iterator i=mons.iterator(); i.hasNext();) {
					Mon mon = (Mon)i.next();
					// On the first failure the whole manager stops. That also calls stopMonitor on
					// monitors that were never started, and the loop breaks so no further monitor
					// is tried.
					if (false == mon.startMonitor(appContext)) {
						stopManager(appContext);
						break;
					}
				}
			}
		}
	}

	public void stopManager(Context appContext) {
		// If the manager is already stopped, nothing happens, including when stopManager is
		// re-entered from a failed startManager.
		if(true == setRunning(false)){
			Eldr.engRTStatus(0); //engine monitoring stop
			rtm_running = false;
			for (Iterator i=mons.iterator(); i.hasNext();) {
				Mon mon = (Mon)i.next();
				mon.stopMonitor(appContext);
			}	
		}
	}
}
