/*
 * Adapts IMger to the Mgr start/stop contract: a start creates a new IMger, and a stop drops the
 * reference.
 */
package com.nhn.android.vaccine.msec.manager;

import android.content.Context;

import com.nhn.android.vaccine.msec.imgr.IMger;

public class IMgr implements Mgr  
{
	private IMger integrityManager;
	
	public IMgr()
	{
		integrityManager  = null;
		running                   = false;
	}

	@Override
    public boolean isRunning()
	{
		return running;
    }
	
	/**
	 * Returns true only when the flag actually changes, so starting while already running does
	 * nothing and keeps the existing IMger.
	 */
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

	public IMger getIMger() 
	{
		return integrityManager;
	}
	
	private boolean			      running;
	
	
	@Override
	public void startManager(Context _context) 
	{
		if(true == setRunning(true))
		{
			integrityManager = new IMger(_context);
		}
	}


	@Override
	public void stopManager(Context _context)
	{
		if(true == setRunning(false))
		{
			integrityManager = null;
		}
	}
}
