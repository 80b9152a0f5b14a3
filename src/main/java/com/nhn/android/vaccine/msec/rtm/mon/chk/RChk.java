/*
 * Detects signs of root access and broadcasts a realtime event when any are found. CheckRoot,
 * which perform runs, combines two checks. packageCheck looks for su-style files on disk and drops
 * any that ls -l reports as a link or errors on. permissionCheck flags root-owned processes by
 * their location or parent. permissionCheck first calls loadProcessList, which fills the shared
 * pssList, zygote, adbd and shell fields that getUser and the rest of the check then read.
 */
package com.nhn.android.vaccine.msec.rtm.mon.chk;

import android.content.Context;
import android.os.Build;

import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;
import com.nhn.android.vaccine.msec.support.psgpr.PSgpr;
import com.nhn.android.vaccine.msec.support.psgpr.pss;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RChk implements Chk {
	private Context context;
	
	private List pssList;
	private pss zygote;
	private List adbd;
	private List shell;

	public RChk(Context context) {
		this.context = context;
		
	}
	
	/**
	 * Linear search of the last process snapshot for the entry whose pid equals ppid. It returns
	 * "-1" when none matches, which permissionCheck treats as not root.
	 */
	private String getUser(int ppid) {
        Iterator itr = pssList.iterator();
        
        while (itr.hasNext()) {
            pss ps = (pss) itr.next();
            if (ps.pid == ppid) {
                return ps.user;
            }
        }
        
        return "-1";
    }	

	private boolean packageCheck() {
		String[] filePaths = { "/system/bin/su", "/system/bin/sudo", "/system/xbin/su"
				, "/system/xbin/subo" , "/sbin/su","/sbin/sudo"
				,"/system/app/Superuser.apk" };
		boolean result = false;
		BufferedReader br = null;
		BufferedReader br2 = null;
		Process p = null;

		for (int i = 0; i < filePaths.length; i++) {
			result = new File(filePaths[i]).exists();
			if (result) {
				// On these three models any path ending in /su is ignored. The ls -l checks below
				// can only clear result, so it stays false.
				if( filePaths[i].endsWith("/su") && (Build.MODEL.equals("003Z") || Build.MODEL.equals("008Z") || Build.MODEL.equals("009Z"))){
					result = false;
				}

				try {
					p = Runtime.getRuntime().exec("ls -l " + filePaths[i]);
					br = new BufferedReader(new InputStreamReader(
							p.getInputStream()));
					br2 = new BufferedReader(new InputStreamReader(
							p.getErrorStream()));

					String s = null;
					while ((s = br.readLine()) != null) {

						// Splitting on single spaces leaves empty tokens for runs of spaces, and
						// those are skipped. As a result c == 0 is the first real token, the mode
						// string such as lrwxrwxrwx.
						String[] v = s.split(" ");
						int c = 0;

						for (String vv : v) {
							if (vv.equals(" ") || vv.equals(""))
								continue;
							// a symbolic link is not counted as a real binary
							if (c == 0) {
								// A first token containing a path separator is not read as a mode
								// string.
								if (!vv.contains(File.separator)) {
									if (vv.contains("l")) {
										result = false;
									}
								}
							}
							c++;

						}

					}

					// Any stderr output, for example when ls cannot read the path, also clears
					// result.
					while ((s = br2.readLine()) != null) {
						result = false;
					}
					

				} catch (IOException e) {
					e.printStackTrace();
					// An I/O failure ends the whole scan with false and skips the remaining paths.
					return false;

				} finally {

					if (br != null) {
						try {
							br.close();

						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}

					if (br2 != null) {
						try {
							br2.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (p != null) {
						p.destroy();
						p = null;
					}

				}
			}
			
			// The first path that survives every check returns true at once. Otherwise the loop
			// ends with false.
			if(result){
				return result;
			}
			
		}
		
		return result;
	}
	
	/**
	 * Returns true at the first root-owned process, other than logcat, that meets any of four
	 * tests. It runs from /data/local/tmp, /data/data or an sdcard path. Its parent is zygote. It
	 * is a child of adbd that is not itself sh or adbd. Or there is a root shell whose parent is
	 * not pid 1, not an adbd and not root-owned.
	 */
	private boolean permissionCheck() {
		boolean result = false;

		loadProcessList();
		
		int zygote_pid = zygote.pid;
		String zygote_name = zygote.name;

		String userid = "root";
		// for root permission checking
		Iterator itr = pssList.iterator();
		loop1: while (itr.hasNext()) {
			pss ps = (pss) itr.next();
			
			if (ps.user.equals(userid) && !ps.name.equals("logcat")) {

				if (ps.name.startsWith("/data/local/tmp/")
						|| ps.name.startsWith("/data/data/")
						|| ps.name.startsWith("/sdcard/")
						|| ps.name.startsWith("/mnt/sdcard/")) {
					result = true;
					break loop1;
				}
				
				if(ps.ppid == zygote_pid && zygote_name!=null){
					result = true;
					break loop1;				
				}
				
				// sb collects the pids of all adbd processes, comma-joined, for the shell test
				// below.
				StringBuilder sb = new StringBuilder();
				Iterator adbdItr = adbd.iterator();
				loop2: while (adbdItr.hasNext()) {
					pss psAdbd = (pss) adbdItr.next();
					sb.append(psAdbd.pid+",");
					if (ps.ppid == psAdbd.pid
							&& !ps.name.endsWith("/sh")
							&& !ps.name.equals("adbd")
							&& !ps.name.endsWith("/adbd")
							&& !ps.name.equals("sh")) {
						result = true;
						break loop1;
					}
				}
        
				Iterator shellItr = shell.iterator();
				loop3: while (shellItr.hasNext()) {
					pss psShell = (pss) shellItr.next();
					if (psShell.user.equals(userid)) {
						if (psShell.ppid == 1) {
							continue loop3;
						}
						// A root shell whose parent pid appears among the adbd pids is allowed.
						if (sb.toString().contains(Integer.toString(psShell.ppid))) {
							continue loop3;
						}
						
						if(getUser(psShell.ppid).equals( "root")){
							continue loop3;
						}
						
						result = true;
						break loop1;
					}
				}
            }
		}
		
		return result;
	}
	
	/**
	 * Rebuilds the shared snapshot from PSgpr.getPs and picks out the process named zygote, every
	 * adbd (bare name or a name ending in /adbd) and every sh. Entries with a null name are
	 * skipped. A ClassCastException or UnsatisfiedLinkError resets all four fields to fresh empty
	 * values, so the callers iterate over nothing.
	 */
	private synchronized List loadProcessList(){
		PSgpr ps = new PSgpr();
		try{
			pssList = ps.getPs();
			
			zygote = new pss();
			adbd = new ArrayList<pss>();
			shell = new ArrayList<pss>();
			
			Iterator itr = pssList.iterator();
			while (itr.hasNext()) {
				pss psTemp = (pss) itr.next();
				if(psTemp.name == null){
					continue;
				}
				if (psTemp.name.equals("zygote")) {
					zygote = psTemp;
				}
				
				if (psTemp.name.endsWith("/adbd") || psTemp.name.equals("adbd")) {
					adbd.add( psTemp);				
				}
	
	            if (psTemp.name.endsWith("/sh") || psTemp.name.equals("sh")) {
	            	shell.add( psTemp);
	            }
	            
			}
		}catch (ClassCastException e) {
			pssList = new ArrayList<pss>();
			zygote = new pss();
			adbd = new ArrayList<pss>();
			shell = new ArrayList<pss>();
		} catch (UnsatisfiedLinkError e) {
			pssList = new ArrayList<pss>();
			zygote = new pss();
			adbd = new ArrayList<pss>();
			shell = new ArrayList<pss>();
		}
		return pssList;
	}

	/**
	 * Both checks always run, and a true from either sends one broadcast for code "6". Slots 1, 4
	 * and 5 take elements 0 to 2 of Rtnf's description list. The combined result is returned.
	 */
	public boolean CheckRoot() {
		boolean rootCheckResult = false;

		rootCheckResult = packageCheck();
		if(permissionCheck()){
			rootCheckResult = true;
		}
		
		if(rootCheckResult)
		{
			ArrayList broadCastEventParam = new ArrayList();
			Rtnf broadCastEventObj = new Rtnf();
	        broadCastEventParam.add(0,"6");
			broadCastEventParam.add(1, (String) broadCastEventObj.makeBroadCastRTDesc("6","","").get(0));
			
	        broadCastEventParam.add(2,"1");
	        broadCastEventParam.add(3,"2");
	        broadCastEventParam.add(4, (String) broadCastEventObj.makeBroadCastRTDesc("6", "", "").get(1));
	        broadCastEventParam.add(5, (String) broadCastEventObj.makeBroadCastRTDesc("6", "", "").get(2));
	        broadCastEventParam.add(6,"1");
	        broadCastEventParam.add(7,"1");
			broadCastEventObj.sendBroadCastRTEvent(context, broadCastEventParam);
		}
		
		return rootCheckResult;
	}

	@Override
	public void perform() {
		CheckRoot();
		
	}
	
}
