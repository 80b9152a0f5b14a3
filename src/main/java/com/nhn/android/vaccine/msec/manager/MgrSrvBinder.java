/*
 * Implements the service's binder methods by forwarding each call to the manager objects reached
 * through MgrSrv. findMgr returns the SMgr, IMgr and RMgr instances, and static helpers on UMger,
 * IPUMger and MgrSrv serve the rest. Methods that receive an EngineParam first take its binder and
 * wrap it in a Messenger for the worker to report back on, returning 1 if the binder is absent.
 * Several methods catch NullPointerException and return their initial value instead.
 */
package com.nhn.android.vaccine.msec.manager;

import android.os.IBinder;
import android.os.Messenger;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.smgr.rmvr.Rmvr;
import com.nhn.android.vaccine.msec.umgr.IPUMger;
import com.nhn.android.vaccine.msec.umgr.UMger;
import com.nhn.android.vaccine.msec.umgr.edwn.EInfo;

import java.util.ArrayList;
import java.util.List;

public final class MgrSrvBinder extends MgrSrvAIDL.Stub {
	
	/**
	 * The owning service. findMgr, the configuration manager and the update scheduler are all
	 * reached through it.
	 */
	public final MgrSrv mgrSrv;
	
	public MgrSrvBinder(MgrSrv mgrSrv) {
		super();
		this.mgrSrv=mgrSrv;
	}

	/**
	 * Always returns 0, so any reply at all shows that the binding is alive.
	 */
	public final int checkBind() {
		return 0;
	}
	
	@Override 
	public final String getEngineVersion() {	
		String ver = "";
				
		// If UMger throws NullPointerException, the initial value is returned instead of an error.
		try {
			ver = UMger.getEngineVersion(MgrSrv.getServiceContext());
		} catch (NullPointerException e) {
		}

		return ver;
	}

	@Override 
	public final int checkEngineVersion(String inVersion) {
		int value = 0;
		try {
			value = UMger.checkEngineVersion(inVersion); 
		} catch (NullPointerException e) {
		}

		return value;
	}

	@Override 
	public final int engineUpdateStart(EngineParam serviceMessenger) { 
		// This is called outside the try, so a null serviceMessenger throws here rather than
		// returning 1.
		IBinder messenger = serviceMessenger.getBinder();

		if (messenger == null) {
			return 1;
		}
 
		// value starts at 1, so a NullPointerException inside UMger is reported as 1, the same as
		// a missing binder.
		int value = 1;
		try {
			value = UMger.engineUpdateStart(new Messenger(messenger));
		}
		catch (NullPointerException e) {
		}
		return value;
	}

	@Override 
	public final int IPUengineUpdateStart(EngineParam serviceMessenger) {
		IBinder messenger = serviceMessenger.getBinder();
		
		if (messenger == null) {
			return 1;
		}
		
 		// Unlike engineUpdateStart, there is no catch here, so an exception from IPUMger
 		// propagates to the caller.
 		int value = IPUMger.IPUengineUpdateStart(new Messenger(messenger));
 
		return value;
	}
	
	@Override 
	public final int engineUpdateCancel() {
		int value = 0;
		try {
			value = UMger.engineUpdateCancel();
		} catch (NullPointerException e) {
		}

		return value;
	}

	@Override 
	public final int checkInstantPattern() {
		int value = IPUMger.checkInstantPattern();  
		return value;
	}
	
	
	@Override 
	public final int getTotalMalwareScanCount(int scanType) {
		int totalCount = 0;
		try {
			// getSMger is null until SMgr.startManager has run, and the resulting
			// NullPointerException is caught, so the count falls back to 0.
			SMgr SMgr = (SMgr)mgrSrv.findMgr(SMgr.class);	
	     	totalCount = SMgr.getSMger().getTotalMalwareScanCount(scanType);
		}
		catch (NullPointerException e) {
		}
		return totalCount;
	}

	@Override 
	public final int malwareScan(EngineParam serviceMessenger, int scanType) {
		IBinder messenger = serviceMessenger.getBinder();

		if (messenger == null) { 
			return 1;
		}

		Messenger msger=new Messenger(messenger);  
		
		SMgr SMgr = (SMgr)mgrSrv.findMgr(SMgr.class);	
     	// There is no NullPointerException catch here, so a missing SMgr or SMger fails the call
     	// instead of returning a code.
     	int value = SMgr.getSMger().malwareScan(msger, scanType);  
		
		return value;
	}

	@Override 
	public final int integrityCheck(EngineParam serviceMessenger) {
		IBinder messenger = serviceMessenger.getBinder();
		// The list is read before the binder check, but either one being null makes the method
		// return 1 before any work starts.
		ArrayList infoList = serviceMessenger.getList();

		if (messenger == null) { 
			return 1;
		}
	 
		if (infoList == null) {  
			return 1;
		}

		
		Messenger msger=new Messenger(messenger);  
		
		IMgr integrityMgr = (IMgr)mgrSrv.findMgr(IMgr.class);	
		int value = integrityMgr.getIMger().integrityCheck(msger, infoList);

		return value;
	}

	@Override 
	public final EngineParam integrityCheckResult() {  
		
		IMgr integrityMgr = (IMgr)mgrSrv.findMgr(IMgr.class);	 
		ArrayList list = integrityMgr.getIMger().integrityCheckResult();
		
		// Whatever list IMger returns, null included, is wrapped in a new EngineParam for the
		// reply.
		return new EngineParam(list);
	}

	@Override 
	public final int integrityCheckTotalStep(int scanType) {
 
		IMgr integrityMgr = (IMgr)mgrSrv.findMgr(IMgr.class);	 
		int value = integrityMgr.getIMger().integrityCheckTotalStep(scanType);

		return value;
	} 
	
	@Override 
	public final void setIntegrityData(EngineParam infoList) {
		
		// The list is passed on exactly as received; this method does not check it for null.
		ArrayList list = infoList.getList();  
		
	 	IMgr integrityMgr = (IMgr)mgrSrv.findMgr(IMgr.class);	 
	 	integrityMgr.getIMger().setIntegrityData(list);
	}

	@Override 
	public final int scanStop() {
		
		SMgr SMgr = (SMgr)mgrSrv.findMgr(SMgr.class);	
     	int value = SMgr.getSMger().scanStop(); 
     	
		return value;
	}

	@Override 
	public final int scanWait() {
		SMgr SMgr = (SMgr)mgrSrv.findMgr(SMgr.class);	
     	int value = SMgr.getSMger().scanWait(); 
		return value;
	}

	@Override 
	public final int scanResume() {
		SMgr SMgr = (SMgr)mgrSrv.findMgr(SMgr.class);		
     	// scanResume forwards to scanReStart.
     	int value = SMgr.getSMger().scanReStart();
		return value;
	}

	@Override 
	public final int deleteMalApp(String inPackageName) {
		int value = 0;
		Rmvr rmvr = new Rmvr();
		// The result of AppDelete is not used, and the method reports 0 in every case.
		rmvr.AppDelete(inPackageName, MgrSrv.getServiceContext());
		return value;
	}

	@Override 
	public final int deleteMalFile(String infileName){

		Rmvr remover = new Rmvr();
		// Unlike deleteMalApp, this returns the remover's own result code.
		return remover.FileDelete(infileName);
	}

	/*
	 * get file list from external storage
	 */
	public final List getExternalStorageFileList() {
			// The caller receives this empty list if any step throws NullPointerException.
			// Otherwise it receives whatever SMger returns.
			List externalStorageFileList = new ArrayList();
			
			try {
				SMgr SMgr = (SMgr)mgrSrv.findMgr(SMgr.class);	
				externalStorageFileList =  SMgr.getSMger().getExternalStorageFileList();
			} catch (NullPointerException e) {
			}
			
			return externalStorageFileList;
	}


	@Override 
	public final int realtimeAlertStart() {
		// The call does nothing here and always reports 0.
		return 0;
	}

	@Override 
	public final int stopRealtimeScan() {		
   		// The stored flag is rewritten only when it currently reads 0, the value RMgr.startManager
   		// requires before it starts any monitor.
   		if (0  == MgrSrv.getConfigManager(this.mgrSrv).getConfigurationValue(this.mgrSrv.getApplicationContext(), "RealTime")) {
   			MgrSrv.getConfigManager(this.mgrSrv).setConfigurationValue(this.mgrSrv.getApplicationContext(), "RealTime", false);
   		}
   		
		RMgr RMgr = (RMgr)this.mgrSrv.findMgr(RMgr.class); 
		// The monitors are stopped whatever the stored flag says. Success is then judged only by
		// RMgr's running state.
		RMgr.stopManager(this.mgrSrv.getApplicationContext());

		if( true ==  RMgr.isRunning() ){ //return 0: stop success, return 1: stop fail
			return 1;
		}
		else {
			return 0;
		}
		
	}

	@Override 
	public final int startRealtimeScan() {
		// The flag is rewritten only when it currently reads 1. After that, RMgr.startManager
		// starts monitors only if the flag reads 0, so the result depends on what this write
		// stores.
		if (1  == MgrSrv.getConfigManager(this.mgrSrv).getConfigurationValue(this.mgrSrv.getApplicationContext(), "RealTime")) {
			MgrSrv.getConfigManager(this.mgrSrv).setConfigurationValue(this.mgrSrv.getApplicationContext(), "RealTime", true);
		}
		
		RMgr RMgr = (RMgr)this.mgrSrv.findMgr(RMgr.class); 
		RMgr.startManager(this.mgrSrv.getApplicationContext());

		if( true ==  RMgr.isRunning() ){ //return 0: start success, return 1: start fail
			return 0;
		}
		else {
			return 1;
		}
	}

	@Override 
	public final int stopAntiSmishing() {	 
 		// This only updates the stored flag under the same read-then-write pattern as
 		// stopRealtimeScan, starts or stops nothing, and always reports 0.
 		if (0  == MgrSrv.getConfigManager(this.mgrSrv).getConfigurationValue(this.mgrSrv.getApplicationContext(), "AntiSmishing")) {
			MgrSrv.getConfigManager(this.mgrSrv).setConfigurationValue(this.mgrSrv.getApplicationContext(), "AntiSmishing", false);
		}
		
		return 0;
	}

	@Override 
	public final int startAntiSmishing() {
   		if (1  == MgrSrv.getConfigManager(this.mgrSrv).getConfigurationValue(this.mgrSrv.getApplicationContext(), "AntiSmishing")) {
   			MgrSrv.getConfigManager(this.mgrSrv).setConfigurationValue(this.mgrSrv.getApplicationContext(), "AntiSmishing", true);
   		}
		  		 
		return 0;
	}
	
	@Override 
	public final int getConfigurationValue(String key) {
		// The value is looked up with the service context, while the real-time methods above use
		// the application context.
		return MgrSrv.getConfigManager(this.mgrSrv).getConfigurationValue(MgrSrv.getServiceContext(), key);
	}

	@Override 
	public final int setConfigurationValue(String key, boolean value) { 
		// Only the auto-update key has a side effect. Every key, this one included, is then stored
		// through the configuration manager at the end.
		if (key.equals("EngineAutoUpdate")) {
			if (true == value) { 
				// 604800000 is 7 × 24 × 3600 × 1000, kept if the metadata value cannot be parsed.
				long interval = 604800000L;
				try {
					// The metadata value is multiplied by 1000, so a stored 86400 becomes
					// 86400000.
					interval = EInfo.getMetaFileEUI(MgrSrv.getServiceContext()) * 1000L;
				}
				catch (NumberFormatException e) {
				}

				MgrSrv.getUpdateScheduler(this.mgrSrv).startUpdateSchedule(this.mgrSrv.getApplicationContext(), interval, true);
			} 
			else {
				MgrSrv.getUpdateScheduler(this.mgrSrv).stopUpdateSchedule(this.mgrSrv.getApplicationContext());
			}
		}
 
		// The caller receives the configuration manager's result, not anything from the scheduler.
		return MgrSrv.getConfigManager(this.mgrSrv).setConfigurationValue(MgrSrv.getServiceContext(), key, value);
	}

	@Override
	public final void testEngineUpdateSchedule() {
		 
		// Stopping first makes sure the new schedule replaces any running one instead of running
		// next to it.
		MgrSrv.getUpdateScheduler(this.mgrSrv).stopUpdateSchedule(this.mgrSrv.getApplicationContext());
		
		long interval = 604800000; // default 7day
		CMgr cfgManager = new CMgr();
 
		try {
			String intervalStr = cfgManager.getStaticValue(this.mgrSrv.getApplicationContext(), "usche");
			// Long.parseLong also throws NumberFormatException for a null string, so a missing
			// entry falls back to the default as well.
			interval = Long.parseLong(intervalStr);
		} 
		catch (NumberFormatException e) {
		}

		// Here the last argument is false, whereas the auto-update path in setConfigurationValue
		// passes true.
		MgrSrv.getUpdateScheduler(this.mgrSrv).startUpdateSchedule(this.mgrSrv.getApplicationContext(), interval, false);
	}
}
