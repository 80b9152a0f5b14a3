/*
 * Same start/stop pattern for an IPUMger: a start that flips the flag builds a new instance and
 * hands the Context to IPUMger's static update context.
 */
package com.nhn.android.vaccine.msec.manager;

import android.content.Context;

import com.nhn.android.vaccine.msec.umgr.IPUMger;

public class IPUMgr implements Mgr
{
    private IPUMger patchUpdateManager;
    private boolean			      running;
	
	@Override
    public boolean isRunning()
	{
		return running;
    }
	
	private synchronized boolean setRunning(boolean _r)
	{
		if(running == _r)
		{
			return false;
		} 
		else 
		{
			running = _r;
			return true;
		}
	}

	public IPUMger getUMger() 
	{
		return patchUpdateManager;
	}
	
	@Override
	public void startManager(Context _context) 
	{
		if(true == setRunning(true))
		{
            patchUpdateManager = new IPUMger();
            IPUMger.setUpdateContext(_context);
		}
		
	}

	@Override
	public void stopManager(Context _context)
	{
		// Stopping only clears the flag. The IPUMger and its static context stay until the next
		// start replaces them.
		setRunning(false);
	}
}
