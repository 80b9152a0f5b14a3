/*
 * Creates the SMger, with its own EventRelayHandler, the first time it is started. The instance is
 * then available through getSMger, which MgrSrvBinder uses for its scan calls.
 */
package com.nhn.android.vaccine.msec.manager;

import android.content.Context;

import app.relay.EventRelayHandler;
import com.nhn.android.vaccine.msec.smgr.SMger;

public class SMgr implements Mgr {

	private boolean running;
	/**
	 * This is null until the first startManager call, and callers that use it before then get a
	 * NullPointerException.
	 */
	private SMger sMger=null;
	
	private synchronized boolean setRunning(boolean running){
		if(this.running==running){
			return false;
		}
		this.running=running;
		return true;
	}
	
	public SMger getSMger() { 
		return this.sMger;
	}
	
	public boolean isRunning() {
		return this.running;
	}

	public void startManager(Context appContext) {
		if(true == setRunning(true)){ //scan manager start
			EventRelayHandler erh = new EventRelayHandler(appContext);
			// Each start after a stop builds a fresh SMger, replacing the old one.
			this.sMger=new SMger(appContext, erh); 
		}
	}

	public void stopManager(Context appContext) { 
		 // Only the flag is cleared. getSMger still returns the previous SMger after a stop.
		 setRunning(false);  //stop
	}
}
