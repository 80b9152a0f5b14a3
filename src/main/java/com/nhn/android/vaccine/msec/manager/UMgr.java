/*
 * Creates a UMger and gives the static UMger context its value when first started. Repeated starts
 * are ignored until a stop clears the running flag.
 */
package com.nhn.android.vaccine.msec.manager;

import android.content.Context;

import com.nhn.android.vaccine.msec.umgr.UMger;

public class UMgr implements Mgr {
	private UMger umger;
	private boolean running;
	
	private synchronized boolean setRunning(boolean running){
		if(this.running==running){
			return false;
		}
		this.running=running;
		return true;
	}
	
	public UMger getUMger() {
		return umger;
	}
	
	public boolean isRunning() {
		return this.running;
	}

	public void startManager(Context appContext) {
		if(true == setRunning(true)){
			umger = new UMger();
			// setUpdateContext is static, so the context applies class-wide rather than to the
			// instance created on the line above.
			UMger.setUpdateContext(appContext);
		}
	}

	public void stopManager(Context appContext) {
		 // The UMger instance is kept after a stop, and getUMger keeps returning it.
		 setRunning(false);
	}
}
