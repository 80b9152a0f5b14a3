/*
 * Start/stop contract that MgrSrv applies to each manager in its list.
 */
package com.nhn.android.vaccine.msec.manager;

import android.content.Context;

public interface Mgr 
{
	boolean isRunning();
	void startManager(Context _context);
	void stopManager(Context _context);
}
