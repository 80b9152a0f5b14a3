/*
 * Compares running background app uids with the uids that own listening TCP sockets, and raises
 * alerts for some of those apps. perform gets background and service uids from getBuid, leaving
 * out the foreground app. getIps reads sockets in state ipstate owned by uids of 10000 or more
 * from the tcp and tcp6 proc files, and both uid sets go to the native npchk. Each uid it returns
 * is mapped back to an address with findip. An address triggers an alert only if an earlier
 * perform call already recorded it in last_ip, and it is dropped from last_ip once the alert is
 * sent.
 */
package com.nhn.android.vaccine.msec.rtm.mon.chk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.nhn.android.vaccine.msec.EngineCtl;
import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;
import com.nhn.android.vaccine.msec.smgr.SMger;
import com.nhn.android.vaccine.msec.support.pkgpr.Pkgpr;
import com.nhn.android.vaccine.msec.support.pmap.AppInfo;
import com.nhn.android.vaccine.msec.support.pmap.Pmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NPChk implements Chk{
	private Context context;
	/**
	 * These are static, so every constructor call overwrites the values that all instances read.
	 */
	private static String ipfile;
	private static String ip6file;
	private static String ipstate;
	private static String ignoreip;
	private static String ignoreroop;
	static {
        try {
            System.loadLibrary("npc");
        } 
        catch (UnsatisfiedLinkError e) 
        {
			try 
			{
				System.load("//data//data//jp.quatenex.lineantivirus.android//lib//libnpc.so");
			} 
			catch (UnsatisfiedLinkError e1) 
			{
				
				if ( true == getStorageState("//data//data//jp.quatenex.lineantivirus.android//lib//libnpc.so") )
					EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//libnpc.so is exists. UnKnwon Error" ;
				else
					EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//libnpc.so is NOT exists" ;
			
				try 
				{
					System.load("//data//app-lib//jp.quatenex.lineantivirus.android-1//libnpc.so");
				} 
				catch (UnsatisfiedLinkError e2) 
				{
					try {
						if ( true == (new File("//data//app-lib//jp.quatenex.lineantivirus.android-1//libnpc.so")).exists())
							EngineCtl.loadLibErrorMsg += "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//libnpc.so is exists. UnKnwon Error"  ;
						else
							EngineCtl.loadLibErrorMsg += "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//libnpc.so is NOT exists"  ;
						
						System.load("//data//app-lib//jp.quatenex.lineantivirus.android-2//libnpc.so");	
						
					} catch (UnsatisfiedLinkError e3) {
						
						
						String app_lib_path = null;
						try {
							if ( null != EngineCtl.mContext )
							{	
								app_lib_path = EngineCtl.mContext.getApplicationInfo().nativeLibraryDir + "/libnpc.so"; 
								System.load( app_lib_path );	
							}
							
						} catch (UnsatisfiedLinkError e4) 
						{
							if ( null != app_lib_path )
							{
								if ( true == getStorageState( app_lib_path ) )
									EngineCtl.loadLibErrorMsg += ( "\n" + app_lib_path + "is exists. UnKnwon Error" ) ;
								else
									EngineCtl.loadLibErrorMsg += ( "\n" + app_lib_path + "is NOT exists" ) ;
							}
						}
						
							
					}
				}
			
				
				
			}
       	
        }
    }
	
	/**
	 * ip:port strings seen on earlier perform calls and not yet alerted on; they are kept for the
	 * life of this instance.
	 */
	private ArrayList last_ip;
	
	/**
	 * Reads the socket file paths, the wanted state and the ignored address from CMgr. Each null
	 * result falls back to a default, for example state 0A, which the /proc/net/tcp files use for
	 * LISTEN.
	 */
	public NPChk(Context context) 
	{
		this.context = context;
		
		this.last_ip = new ArrayList();
		CMgr config_mgr = new CMgr();
		ipfile = config_mgr.getStaticValue(context, "ipfile");
		ipstate = config_mgr.getStaticValue(context, "ipstate");
		ignoreip = config_mgr.getStaticValue(context, "ignoreip");
		ip6file = config_mgr.getStaticValue(context, "ip6file");
		ignoreroop = config_mgr.getStaticValue(context, "0.0.0.0:0");
		
		if(ipfile == null){
			ipfile = "/proc/net/tcp";
		}
		if(ipstate == null){
			ipstate = "0A";
		}
		if(ignoreip == null){
			ignoreip = "0100007F";
		}
		if (ip6file == null){
			ip6file = "/proc/net/tcp6";
		}
		if(ignoreroop == null){
			ignoreroop = "0.0.0.0:0";
		}
	}

	/**
	 * Builds a map from local ip:port to owning uid, filled first from ipfile and then from
	 * ip6file, so a key found in both keeps the tcp6 uid. The header line is skipped, and any line
	 * containing ignoreip anywhere, remote address included, is dropped. Non-empty space-separated
	 * tokens are counted: token 1 is the local address, 3 the state and 7 the uid. A row is kept
	 * only when its state equals ipstate and its uid is at least 10000.
	 */
	@SuppressWarnings("resource")
	private HashMap getIps() 
	{	
		HashMap set = new HashMap<String, Integer>();
		
		try { 
			File file = new File(ipfile);
			FileReader file_reader = new FileReader(file);  
			BufferedReader buffered_reader = new BufferedReader(file_reader);		
			String line = null;
			boolean isSet = false;
			String ip_buff = null;
			
			buffered_reader.readLine();
			while((line=buffered_reader.readLine()) != null) 
			{
				
								
				if(line.contains(ignoreip)) continue;
								
				String[] tmp = line.split(" ");
				
				// HextoIp reads eight characters; a shorter field throws
				// StringIndexOutOfBoundsException, which is caught so that only this row is lost.
				try{	
					
					int cnt = 0;
					
					ip_buff = null;
					isSet = false;
					for(String buff : tmp){
						if(buff.equals("") || buff.equals(" ")) continue;
						if(cnt == 1){
							String[] t = buff.split(":");
							if(t.length == 2){
								String ip = HextoIp(t[0]);
								String port = HextoPort(t[1]);
								if( 0 < ip.length() && 0 < port.length()){
									ip_buff = ip + ":" + port;
								}else{
									break;
								}
							}
						}
						if(cnt == 3){
							if(buff.compareTo(ipstate) == 0){
								isSet = true;
							}
						}
						if(cnt == 7){
							try{
								int num = Integer.parseInt(buff);
								
								// only application uids
								if( 10000 <= num){
									if(isSet){ 
										try{
											set.put(ip_buff, num);
										}catch(NumberFormatException e){
										}
									}
								}
								
								isSet = false;
							}catch(NumberFormatException e){
							}
						}
						cnt += 1;
							
					}
				}catch(StringIndexOutOfBoundsException e){
				}

				 
			}
			buffered_reader.close();
		} catch (IOException e) {
			// A failed read, for example a missing file, loses only this file's rows; the tcp6
			// pass below still runs.
			e.printStackTrace();
		}	
		
		// Same parse for the IPv6 rows, with HextoIp6 converting the address.
		try { 
			File file = new File(ip6file);
			FileReader file_reader = new FileReader(file);  
			BufferedReader buffered_reader = new BufferedReader(file_reader);		
			String line = null;
			boolean isSet = false;
			String ip_buff = null; 	
			
			buffered_reader.readLine();
			while((line=buffered_reader.readLine()) != null) 
			{
				if(line.contains(ignoreip)) continue;
				String[] tmp = line.split(" ");
				
				try{	
					
					int cnt = 0;
					ip_buff = null;
					isSet = false;
				    for(String buff : tmp)
				    {
				    	if(buff.equals("") || buff.equals(" ")) continue;
					
				    	if(cnt == 1)
				    	{
				    		String[] t = buff.split(":");
				    		
				    		if(t.length == 2)
				    		{
						    	String ip = HextoIp6(t[0]);
								String port = HextoPort(t[1]);
								
								if( 0 < ip.length() && 0 < port.length() ){
									ip_buff = ip + ":" + port;
								}
								else
								{
									break;
								}
								
				    		}
				    	}
				    	if(cnt == 3){
				    		if(buff.compareTo(ipstate) == 0){
				    			isSet = true;
				    		}
				    	}
				    	if(cnt == 7){
				    		try{
				    			int num = Integer.parseInt(buff);
				    			
				    			// only application uids
				    			if( 10000 <= num ){
				    				if(isSet){ 
				    					try{
				    						set.put(ip_buff, num);
				    					}catch(NumberFormatException e){
				    					}
				    				}
				    			}
				    				    			
				    			isSet = false;
				    		}catch(NumberFormatException e){
				    		}
				    	}
				    	cnt += 1;	
				    }
				}catch(StringIndexOutOfBoundsException e){
				}
			}
			buffered_reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		return set;
	}
	
	/**
	 * Converts the little-endian hex to dotted decimal by reading byte pairs from index 6 down to
	 * 0; digits map by subtracting 48 and uppercase A-F by subtracting 55. Example: 0100007F gives
	 * 7F=127, 00, 00, 01, that is 127.0.0.1.
	 */
	private String HextoIp(String hex) 
	{	
		String ip = new String();
		
		for(int i=6; i>=0; i-=2)
		{
			int buff1 = hex.charAt(i);
			if( (buff1 - 65) < 0){
				buff1 = buff1 - 48;
			}
			else{
				buff1 = buff1 - 55;
			}
			
			int buff2 = hex.charAt(i+1);
			if( (buff2 - 65) < 0){
				buff2 = buff2 - 48;
			}
			else{
				buff2 = buff2 - 55;
			}
			
			ip = ip + String.valueOf(buff1 * 16 + buff2);
			
			if(i > 0) ip = ip + ".";	
		}
		
		return ip;
	}
	
	private String HextoIp6(String hex) 
	{	
		String ip = new String();
		
		for(int i=30; i>=24; i-=2)
		{
			int buff1 = hex.charAt(i);
			if( (buff1 - 65) < 0){
				buff1 = buff1 - 48;
			}
			else{
				buff1 = buff1 - 55;
			}
			
			int buff2 = hex.charAt(i+1);
			if( (buff2 - 65) < 0){
				buff2 = buff2 - 48;
			}
			else{
				buff2 = buff2 - 55;
			}
			
			ip = ip + String.valueOf(buff1 * 16 + buff2);
			
			if( i > 24) 
				ip = ip + ".";	
		}
		
		return ip;
	}

	/**
	 * Reads the hex port most significant digit first, for example 1F90 = 1*4096 + 15*256 + 9*16 +
	 * 0 = 8080.
	 */
	private String HextoPort(String hex) 
	{	
		int val = 0;
		int digit = 1;
				
		for(int i=hex.length()-1; i>=0; i--)
		{			
			int buff = hex.charAt(i);
			if( (buff - 65) < 0){
				buff = buff - 48;
			}
			else{
				buff = buff - 55;
			}
			
			val = val + ( buff * digit ); 			
			digit = digit * 16;
		}
		return String.valueOf(val);
	}

	/**
	 * Returns the first key whose uid matches, or null if none does. HashMap order is unspecified,
	 * so when one uid owns several sockets, any one of them may be returned.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String findip(int uid,HashMap set)
	{
		Iterator<Map.Entry<String, Integer>> entries = set.entrySet().iterator();
		
		while (entries.hasNext()) 
		{
		    Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) entries.next();
		    if( uid == entry.getValue()){
		    	return entry.getKey();
		    }
		}
			
		return null;
	}
	
	/**
	 * Collects, without duplicates, the uids of app processes at IMPORTANCE_BACKGROUND and of up
	 * to 200 running services, then leaves out the uid of the top task's package. It returns null
	 * when getRunningTasks gives no task; if the top package cannot be looked up, no uid is left
	 * out.
	 */
	@SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
	private int[] getBuid() {
		
		List<ActivityManager.RunningAppProcessInfo> RuPr;
		List<ActivityManager.RunningServiceInfo> Rsp;
		List<ActivityManager.RunningTaskInfo> RuTa;
		String AcPackageName ;		
		ActivityManager AM = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		
		ArrayList uids=new ArrayList<>();
		
		RuPr=AM.getRunningAppProcesses();    		
		for(Iterator i = RuPr.iterator(); i.hasNext();)
		{         		
			ActivityManager.RunningAppProcessInfo Ri=(ActivityManager.RunningAppProcessInfo)i.next();     
			if(Ri.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
				if(uids.contains(Ri.uid) == false){
					uids.add(Ri.uid);
				}
			}
		}  
		
		Rsp=AM.getRunningServices(200);    
	    for(Iterator i = Rsp.iterator(); i.hasNext();)
	    {          	
	    		ActivityManager.RunningServiceInfo Si=(ActivityManager.RunningServiceInfo)i.next();       	
	    	    if(uids.contains(Si.uid) == false){
	    	    	uids.add(Si.uid);
				}
	    }
	    
	    int cnt = uids.size();
	    int[] target = new int[cnt];	   
	    
	    RuTa=AM.getRunningTasks(1); 
	    if(RuTa.size() > 0)
	    {
	    	ComponentName componentInfo = RuTa.get(0).topActivity;
	    	AcPackageName = componentInfo.getPackageName();
	    	
	    	if(RuTa.size() > 0){
	    		 cnt = 0;
	    		for(Object UIDT : uids){
	    			
	    			try{
	    				if(((Integer)UIDT) == context.getPackageManager().getApplicationInfo(AcPackageName,PackageManager.GET_UNINSTALLED_PACKAGES).uid) continue;
	    			}catch(PackageManager.NameNotFoundException e){
	    				e.printStackTrace();
	    			}
	    			
	    			// Fills at most uids.size() slots.
	    			if(cnt < uids.size()){
	    				target[cnt] = ((Integer)UIDT) ;
	    				cnt += 1;
	    			}	
	    		}
	    	}
	    }else{
	    	return null;
	    }

	    return target;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void perform()
	{	
		HashMap set;
		HashMap backup;
		set = new HashMap<String, Integer>();
		backup = new HashMap<String, Integer>();
		
		// A null or empty result means there is nothing to compare, so the pass ends without
		// touching last_ip.
		int[] src = getBuid();
	
		if( null != src ){
			if( 0 < src.length ){
				
				set = getIps();
				
				if( 0 < set.size() ){
					// ips_arr holds each distinct socket-owning uid once; tmp tracks which uids
					// were already copied.
					int[] ips_arr = new int[set.size()];
					int cnt = 0;
					
					Iterator<Map.Entry<String, Integer>> entries = set.entrySet().iterator();
					ArrayList<Integer> tmp = new ArrayList<Integer>();
					while (entries.hasNext()){
					    Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) entries.next();
					    if(!tmp.contains(entry.getValue())){
					    	ips_arr[cnt] = entry.getValue();
							tmp.add(entry.getValue());
						    cnt += 1;
					    }
					}
		
					// The native call gets the socket-owning uids and the background uids; each
					// uid it returns is checked below.
					int[] result = npchk(ips_arr, src);
					
					if( null != result ){	
						for(int b:result){
							String s_ip = findip(b, set);
							if( null != s_ip ){
								if(null != last_ip){
									// The first sighting of an address only records it below; an
									// alert needs the same address on a later call.
									if(last_ip.contains(s_ip)){
										Pkgpr pro = new Pkgpr(context);
										BaseBundle pro_b = pro.getPackageInfo(b);
					
										String packname = null;
										String appname = null;
										
										AppInfo txi = null;
										
										// When getPackageInfo returns null, packname stays null,
										// so no alert is sent for this uid.
										if(null != pro_b)
										{
											backup.put(s_ip, b);
											packname = pro_b.getString("PackageName");
											appname = pro_b.getString("Appname");
											Pmap pm = new Pmap();
											try {
												// txi stays null when this lookup fails, and index
												// 10 of the event then carries null.
												txi = pm.getAppInfoFromUID(b, context);
											} catch (PackageManager.NameNotFoundException e) {
												e.printStackTrace();
											}
										}
										
										try {
											// Unknown packages and system apps get no alert and
											// fall through and stay recorded.
											if( null == packname || (context.getPackageManager().getApplicationInfo(packname,PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM)!=0 ){
												;
											}else{
												Rtnf bn = new Rtnf();
												
												// The event list is positional. Index 0 is the type
												// code, and 1, 4 and 5 take elements 0 to 2 of
												// makeBroadCastRTDesc for that code. Indexes 8 to 11
												// hold the package, app name, process name and
												// address.
												ArrayList message = new ArrayList();
												
												// 공격 경고 메시지 날리기
												message.add(0, "3");
												message.add(1, bn.makeBroadCastRTDesc("3", appname, "").get(0));
												message.add(2, "0");
												message.add(3, "0");
												message.add(4, bn.makeBroadCastRTDesc("3", appname, "").get(1));
												message.add(5, bn.makeBroadCastRTDesc("3", appname, "").get(2));
												message.add(6, "1");
												message.add(7, "0");
												message.add(8, packname);
												message.add(9, appname);
												
												if( null == txi ){
													message.add(10, null);
												}else{
													message.add(10, txi.ProcessName);
												}
												
												message.add(11, s_ip);						
												
												bn.sendBroadCastRTEvent(context, message); // 공격을 받았다는 경고 메시지 날리기
												
												// 사용자 경고 메시지 날리기
												ArrayList user_alert_message = new ArrayList();
												
												// The user alert uses type code 1 and the same
												// layout up to index 9, with -1 at index 10 and no
												// address.
												user_alert_message.add(0, "1");
												user_alert_message.add(1, bn.makeBroadCastRTDesc("1", appname, "").get(0));
												user_alert_message.add(2, "0");
												user_alert_message.add(3, "0");
												user_alert_message.add(4, bn.makeBroadCastRTDesc("1", appname, "").get(1));
												user_alert_message.add(5, bn.makeBroadCastRTDesc("1", appname, "").get(2));
												user_alert_message.add(6, "0");
												user_alert_message.add(7, "2");
												user_alert_message.add(8, packname);
												user_alert_message.add(9, appname);
												user_alert_message.add(10, "-1"); 
												
												SMger.scanAppRequest(packname, user_alert_message);
												
												// Dropping the address and skipping the re-add below
												// means the next alert for it needs two more
												// sightings.
												if(last_ip.contains(s_ip)){
													last_ip.remove(s_ip);
												}
												continue;
											}
										} catch (PackageManager.NameNotFoundException e) {
											// A package name that getApplicationInfo cannot find
											// falls through and stays recorded, like a system app.
											e.printStackTrace();
										}
									}
									// A recorded address stays until an alert for it is sent.
									if(!last_ip.contains(s_ip)){
										last_ip.add(s_ip);
									}
									
								}
				
							}
						}
					}
				}
			}
		}
	}

	private native int[] npchk(int[] ips,int[] services);
	/**
	 * Used only to word the load-failure messages in the static initializer.
	 */
	private static boolean getStorageState(String FullPath) 
	{ 
		
		File checkFile = new File(FullPath); 
		return checkFile.exists(); 
		
	} 
}
