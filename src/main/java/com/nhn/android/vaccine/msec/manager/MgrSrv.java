/*
 * Sticky foreground Android service that owns five Mgr implementations and an update scheduler.
 * onCreate sets the static context, posts the ongoing notification, starts a monitor and refreshes
 * stored values when needed. It also builds the manager list, cancels the restart alarm, backs up
 * /etc/hosts once and may schedule engine updates. onBind and onStartCommand start any stopped
 * managers, and onDestroy stops the running ones. Static helpers copy /etc/hosts to a backup file
 * and read either file as text.
 */
package com.nhn.android.vaccine.msec.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.nhn.android.vaccine.msec.MgrSrvRcv;
import com.nhn.android.vaccine.msec.R;
import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.cmgr.INITCmgr;
import com.nhn.android.vaccine.msec.rtm.mon.BMon26;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;
import com.nhn.android.vaccine.msec.umgr.USche;
import com.nhn.android.vaccine.msec.umgr.UScheTask;
import com.nhn.android.vaccine.msec.umgr.edwn.EInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MgrSrv extends Service 
{
	public  static final int		ONGOING_MONITOR_ID = 7778;
	private static final long   	INTERVAL_ALARM   = 1000 * 10;
	/**
	 * 1000*60*60*24*7 = 604,800,000 ms, which is seven days. It fits in an int, so the int product
	 * does not overflow before it is widened to long.
	 */
	private static final long   	INTERVAL_UPDATE   = 1000 * 60 * 60 * 24 * 7;
	private static final long       INTERVAL_APP_RUNNINGTIME_CHECK = 1000 * 60 * 60 * 24 * 1;
	/**
	 * Assigned only in onCreate, so getServiceContext and getEngineContext return null until the
	 * first onCreate has run.
	 */
	private static       Context    context;

	private CMgr           configManager;
	private USche     updateScheduler;
	private MgrSrvAIDL.Stub mBinder = new MgrSrvBinder(this);
	private List mgrs;


	public static CMgr getConfigManager(MgrSrv _Service) {
		return _Service.configManager;
	}

	public static USche getUpdateScheduler(MgrSrv _Service) {
		return _Service.updateScheduler;
	}

	/**
	 * Copies /etc/hosts byte for byte into backup_hosts under the backup directory, overwriting
	 * any earlier copy. I/O errors are printed, not thrown.
	 */
	public static void backupHostsFile() {
		String bakPath = "/data/data/jp.quatenex.lineantivirus.android/backup";
		FileInputStream fis = null;
		FileOutputStream fos = null;
		int readcount = 0;

		File bakDir = new File(bakPath);

		if (!bakDir.exists()) {
			// mkdir creates only the last directory level and its result is ignored. If it fails,
			// opening the output throws FileNotFoundException, which the IOException handler
			// catches.
			bakDir.mkdir();
		}

		File backup = new File(bakDir.getAbsolutePath() + "/backup_hosts");
		File hosts_file = new File("/etc/hosts");

		try {
			fis = new FileInputStream(hosts_file);
			fos = new FileOutputStream(backup);

			byte buf[] = new byte[1024];

			// read returns -1 at end of file and never 0 for a non-empty buffer, so the loop ends
			// exactly at EOF.
			while (0 < (readcount = fis.read(buf))) {
				fos.write(buf, 0, readcount);
			}

			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static Context getServiceContext() {
		return context;
	}

	/**
	 * Returns the backup as text with every line ending in "\n", including the last, since
	 * readLine strips the original endings. A missing or unreadable file gives an empty string.
	 */
	public static String getBackupHostsString() {
		StringBuilder sb = new StringBuilder();
		BufferedReader in = null;
		String bakPath = "/data/data/jp.quatenex.lineantivirus.android/backup";
		try {
			in = new BufferedReader(new FileReader(new File(bakPath + "/backup_hosts")));

			String str;
			while ((str = in.readLine()) != null) {
				sb.append(str + "\n");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
	
	public static Context getEngineContext() 
	{
		return context;
	}	
	
	public static String getHostsString()
	{
		StringBuilder sb = new StringBuilder();
		BufferedReader in = null;
		
		try
		{
			in = new BufferedReader(new FileReader(new File("/etc/hosts")));

			String str;

			while ((str = in.readLine()) != null)
			{
				sb.append(str + "\n");
			}
			
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * Starts every stopped manager in list order. A UScheTask runs only when the intent's action
	 * equals the auto-update start action; a null intent or action just starts managers.
	 */
	private void startManager(Intent _intent)
	{
		for (Mgr tmpMgr : (List<Mgr>) mgrs)
		{
			if (false == tmpMgr.isRunning())
			{
				tmpMgr.startManager(getApplicationContext());
			}
		}
		if(_intent != null)
		{
			String action = _intent.getAction();
        	if(null != action)
        	{
        	    if(action.equals("jp.quatenex.lineantivirus.android.action.autoupdatestart")== true)
        	    {
        	        new UScheTask().execute();
        	    }
        	}
		}
		
	}

	private void stopManager() 
	{
		for (Mgr tmpMgr : (List<Mgr>) mgrs) 
		{
			if (true == tmpMgr.isRunning()) 
			{
				tmpMgr.stopManager(getApplicationContext());
			}
		}
	}

	/**
	 * Class.cast throws ClassCastException for entries of another type, and the catch moves on to
	 * the next entry. For example, IPUMgr.class skips four entries and returns the fifth, while
	 * Mgr.class returns the first. mgrs is built in onCreate, so call this only afterwards.
	 */
	public Object findMgr(Class _classType) 
	{
		// Return the first matching object (could be null.)
		for (Mgr tmpMgr : (List<Mgr>) mgrs) 
		{
			try 
			{
				return _classType.cast(tmpMgr);
			} 
			catch (ClassCastException e) 
			{
			}
		}
		return null;
	}

	
	@Override
	public IBinder onBind(Intent arg0)
	{
		startManager(null);
		return mBinder;
	}

	@Override
	public void onCreate() 
	{
		// Assigned first because the channel setup below reads resources through this static
		// field.
		context = this;
		int Build_SDK_INT = Build.VERSION.SDK_INT;
		
		NotificationManager notificationManager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
		  
		 // The channel calls and the two-argument builder need API 26 or later. The channel is
		 // created only when no channel with that id exists yet.
		 if(notificationManager.getNotificationChannel("NAVER_Antivirus_NORMAL") == null)
		 {

		  notificationManager.createNotificationChannel(new NotificationChannel(
                  "NAVER_Antivirus_NORMAL", context.getResources().getString(R.string.noti_widget_setting), NotificationManager.IMPORTANCE_LOW));
          
		 }
		 Notification.Builder notificationBuilder = new Notification.Builder(this,"NAVER_Antivirus_NORMAL");
		 
		 notificationBuilder.setSmallIcon(R.drawable.ico_indicator_white_m);
		 Notification notification =  notificationBuilder.build();
		 // On API 34 and later, startForeground with the service type is tried first. If it throws,
		 // startForeground is attempted directly, and a failure there is ignored.
		 if (Build_SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
		       try
		        {
		            startForeground(ONGOING_MONITOR_ID, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
		        }
		        catch (Exception e) 
		        {
		            try 
		            {
		                this.startForeground(ONGOING_MONITOR_ID, notification);
		            }
		            catch (Exception ex) 
		            {
		            }
		        } 
		 } else {
		     startForeground(ONGOING_MONITOR_ID,notification);
		 }

		BMon26 monitor = new BMon26();
		monitor.startMonitor(context);

		if(configManager == null)
		{
		    configManager = new CMgr();
		}
        String ver = configManager.getStaticValue(getApplicationContext(), "ApplicationVersion");
        
        boolean isOldVersion = true;
		if(ver != null)
		{
		    // Integer.valueOf throws an uncaught NumberFormatException for a non-numeric stored
		    // value. For example, a missing value or "1" counts as old, while "2" or higher does
		    // not.
		    int existVersionCode = Integer.valueOf(ver);
		    if(existVersionCode >= 2)
		    {
		        isOldVersion = false;
		    }
		}
		
		// Because a missing or pre-2 version counts as old, such installs always have their static
		// values rewritten by INITCmgr, as do installs whose CmgrStatus is 1.
		if(1 == configManager.getConfigurationValue(getApplicationContext(), "CmgrStatus") || isOldVersion)
        {
		    new INITCmgr().initSetStaticValue(getApplicationContext());
        }		

		if (mgrs == null) 
		{
			mgrs = new ArrayList();
		}

		// Filled only while empty. The order IMgr, SMgr, UMgr, RMgr, IPUMgr is the order that
		// startManager, stopManager and findMgr walk.
		if (mgrs.isEmpty()) 
		{
			mgrs.add(new IMgr());
            mgrs.add(new SMgr());
			mgrs.add(new UMgr());
			mgrs.add(new RMgr());
			mgrs.add(new IPUMgr());

			updateScheduler = new USche();
			unregisterRestartAlarm();
		}

		// Back up /etc/hosts when no backup copy is present
		if (!new File("/data/data/jp.quatenex.lineantivirus.android/backup/backup_hosts").exists()) 
		{
			backupHostsFile();
		}

		int usingAutoUpdate = configManager.getConfigurationValue(getApplicationContext(), "EngineAutoUpdate");
		if(usingAutoUpdate == 0)
    	{
    		// 7days update
    		long update_time = INTERVAL_UPDATE;
    		// The metadata value replaces the default after long multiplication by 1000, so 86400
    		// becomes 86,400,000 ms. A NumberFormatException keeps the seven-day default.
    		try
    		{
    		    long end_time = EInfo.getMetaFileEUI(context)*1000L;    		    
    		    update_time = end_time;
    		}
    		catch(java.lang.NumberFormatException e)
    		{
    		    
    		}
    		
    		updateScheduler.startUpdateSchedule(this, update_time, true);
    	}		
		super.onCreate();
	}

	@Override
	public void onDestroy() 
	{
		stopManager();
	}

	@Override
	public int onStartCommand(Intent intent, int flags,
			int startId)
	{ 
	    NotificationManager notificationManager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
		 if(notificationManager.getNotificationChannel("NAVER_Antivirus_NORMAL") == null) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					"NAVER_Antivirus_NORMAL", context.getResources().getString(R.string.noti_widget_setting), NotificationManager.IMPORTANCE_LOW));
		 }

		Notification.Builder notificationBuilder = new Notification.Builder(this,"NAVER_Antivirus_NORMAL");
		
		notificationBuilder.setSmallIcon(R.drawable.ico_indicator_white_m);
		
		Notification notification =  notificationBuilder.build();
		// Unlike onCreate, this uses the two-argument form on every API level without a try, so a
		// failure here escapes onStartCommand.
		startForeground(ONGOING_MONITOR_ID,notification);	    
	       
		Rtnf notifier = new Rtnf();
		notifier.sendBroadCastBackgroundEvent(context);

		// The intent is null when the system restarts this sticky service, and startManager treats
		// that as a plain start.
		startManager(intent);
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	/**
	 * Cancels any alarm whose PendingIntent matches this one, which means the same receiver class,
	 * action and request code 0.
	 */
	public void unregisterRestartAlarm() 
	{
		int Build_SDK_INT = Build.VERSION.SDK_INT;
		Intent intent = new Intent(this, MgrSrvRcv.class);
		intent.setAction("lineantivirus.intent.action.SERVICE_ACTION");
		PendingIntent sender = null;
		// From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used there
		// and flags 0 below.
		if (Build_SDK_INT >= Build.VERSION_CODES.S) { 
			sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
        	sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        }
	    
		
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (am == null) {
			return;
		}
	    am.cancel(sender);
	     
	}
    
}
