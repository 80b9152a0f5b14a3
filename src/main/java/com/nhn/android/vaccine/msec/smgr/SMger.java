/*
 * Coordinates scans and engine updates through static state shared by all callers. The constructor
 * loads the installer and scan engines. scanFileRequest and scanAppRequest refuse while no engine
 * is loaded, a malware scan runs or an update is set; otherwise they queue a Pair in scanQueue and
 * post FILE_APP_SCAN to the shared handler, and startScan hands one queued Pair to Scnr. Malware
 * scans use malsQ, FULL_SCAN and startMalScan the same way, and the set methods post completion
 * codes or record update and stop state.
 */
package com.nhn.android.vaccine.msec.smgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nhn.android.vaccine.msec.smgr.eldr.Eldr;
import com.nhn.android.vaccine.msec.smgr.fexpr.ExternalStorage;
import com.nhn.android.vaccine.msec.smgr.fexpr.FExpr;
import com.nhn.android.vaccine.msec.smgr.ildr.Ildr;
import com.nhn.android.vaccine.msec.smgr.scnr.Scnr;
import com.nhn.android.vaccine.msec.umgr.edwn.EInfo;

import handler.MessageHandler;

import java.util.ArrayList;
import java.util.List;

import util.UrlBuilder;

public class SMger {
	
	private static final int MALWARESCAN_MAX	= 1;
	private static final int SCAN_MAX			= 100;
	/**
	 * Message codes posted to handler; FULL_SCAN and FILE_APP_SCAN follow a queued request, the
	 * rest report completion.
	 */
	private static final int FULL_SCAN			= 10000;
	private static final int FILE_APP_SCAN		= 10001;
	private static final int SCAN_STOP			= 20000;
	public static final int SCAN_COMPLETE		= 20001;
	public static final int MAL_SCAN_COMPLETE	= 20002;
	private static final int UPDATE_COMPLETE	= 20003;

	/**
	 * Return codes of the public methods; WAIT_FOR has the same value, 8, as EMPTY_ENGINE.
	 */
	public static final int  SUCCESS		= 0;
	public static final int  FAIL			= 1;
	public static final int  NETWORT_ERROR	= 5;
	public static final int  INTERNAL_ERROR = 6;
	public static final int  FULL_SCANNING	= 7;
	public static final int  EMPTY_ENGINE	= 8;
	public static final int  UPDATING		= 9;
	public static final int  CAN_STOP		= 1000;
	public static final int  INTEGRITYCHECKING = 1002;
	public static final int  WAIT_FOR		= EMPTY_ENGINE;
	public static final MessageHandler	handler = new MessageHandler(1);	
	
	private static Scnr scanner;
	private static FExpr fexpr;
	private static Messenger rthandle;
	private static Context context;
	private static Eldr eldr;
	private static Ildr ildr;
	private static queue scanQueue = new queue();	
	private static queue malsQ = new queue();	
	private static boolean isUpdate;
	private static boolean isUpdate_wait; 
	private static boolean isEngineloaded;
	/**
	 * Any value above CAN_STOP, such as INTEGRITYCHECKING (1002), is returned as is by scanStop
	 * and scanWait; 1000 itself blocks nothing.
	 */
	private static int canScanStop;	
	private static int malwarecnt;
	
	/**
	 * Every field set here is static, so a new instance replaces the scanner, context and reply
	 * messenger (wrapping h) used by all static methods.
	 */
	public SMger(Context ctx, Handler h) {
		Messenger mmm = new Messenger(h);
		context = ctx;		

		scanQueue.setMax(SCAN_MAX);
		malsQ.setMax(MALWARESCAN_MAX);
		
		scanner = new Scnr(ctx, handler);
		fexpr = new FExpr(ctx);			
		
		rthandle = mmm;
		eldr = new Eldr();
		isEngineloaded = false;
		
		String f = UrlBuilder.c(UrlBuilder.c(ctx.getFilesDir().getAbsolutePath(),
				"/"), "inst.mve");
		
		ildr = new Ildr();
		Ildr.ldrInstEng(f);
		
		LoadEngine(ctx);
	}
	
	/**
	 * Returns 1 when there is no mvd file, else the code from Eldr.ldrEng; the engine counts as
	 * loaded only when that code is 0.
	 */
	public static int LoadEngine(Context ctx) {
		int ret = -1;
		EInfo einfo = new EInfo();
		
		String mvdFile = einfo.getmvdFile(ctx);
		
		if(mvdFile == null) {
			isEngineloaded = false;
			return 1;
		}

		ret =  Eldr.ldrEng(mvdFile);
		if (0 == ret) {
			isEngineloaded = true;
		} else {
			isEngineloaded = false;
		}
		return ret;
	}
	
	/**
	 * Handles one queued request per call; an empty queue does nothing.
	 */
	private static void ScanStart() {
		Pair  p;
		
		if(!scanQueue.isEmpty()) {
			
			p = (Pair)scanQueue.dequeue();
			
			if(p.flag == true) {	// file
				scanFile(p);
			}
			
			if(p.flag == false) {	// app
				scanAPP(p);
			}
		}
	}
	
	public static boolean isEngineLoaded() {
		return isEngineloaded;
	}
	
	public static boolean isUpdating() {
		return isUpdate;
	}

	public static boolean isUpdateWaiting() {
		return isUpdate_wait;
	}
	
	/**
	 * Resets the scanner's file list and refills it with the simple scan list and, for type 1,
	 * each scan directory's list ("/" with mode 0, others with 1). Returns the total minus one: 3
	 * simple entries with type 0 give 2; a null simple list gives 0.
	 */
	private int calTotalCnt(int type) {
		int totalCnt = 0;		
		String[] strList = null;

		scanner.initFileList();

		strList = fexpr.getSimpleScan(0);
		
		if (strList == null)
			return 0;

		scanner.setFileList(strList);

		totalCnt += strList.length;

		if (type == 1) {
			for (String path : fexpr.getScanDirectory()) {
				if (path.compareTo("/") == 0) {
					
					strList = Eldr.engScanList(path, 0);
				} else {
					strList = Eldr.engScanList(path, 1);
				}

				if (strList != null) {

					totalCnt += strList.length;
					scanner.setFileList(strList);

				}
			}
		}
		
		return totalCnt - 1;
	}

	public static queue getMalsQueue() {
		return malsQ;
	}
	
	public static Scnr getScanner() {
		return scanner;
	}

	public static void clearUpdating() {
		isUpdate = false;
	}

	
	public static void clearUpdateWaiting() {
		isUpdate_wait = false;
	}
	
	public static FExpr getFExpr() {
		return fexpr;
	}

	public static void startScan() {
		SMger.ScanStart();
	}

	public static void startMalScan() {
		SMger.malScanStart();
	}
	
	private static void malScanStart() {
		Pair  p;
		
		if(!malsQ.isEmpty()) {			
			// getFront leaves the request in malsQ; as malsQ holds one entry, malwareScan returns
			// FAIL until it is removed.
			p = (Pair)malsQ.getFront();
			if(p.flag == true) {	
				scanMalare(p.handle, p.path);
			}
		}
	}
	
	
	private static int scanAPP(Pair p) {
		
		scanner.AppScanStart(p);
		return SUCCESS;
	}
	
	/**
	 * data needs at least 11 entries, since slot 10 is read without a size check.
	 */
	public static int scanAppRequest(String packName, ArrayList data) {
		String path = null;

		if(isEngineloaded == false) {
			return EMPTY_ENGINE;
		}
		
		if(scanner.getismalscaning() == true) {
			return FULL_SCANNING;
		}

		if(isUpdate == true) {
			return UPDATING;
		}

		try {

			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);

			if (ai != null) {
				path = ai.sourceDir;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return FAIL;
		}



		// "-1" only adds a null slot 11. Another non-null value becomes "0", a null slot 11 is
		// added and the list goes to the reply messenger under key " ACTION_DETAIL" before
		// queuing. A null slot 10 adds nothing.
		if (data.get(10) != null
				&& ((String) data.get(10))
						.equals("-1")) {
			data.add(11, null);
		} else if (data.get(10) != null) {
			data.set(10, "0");
			data.add(11, null);
			Message msg = new Message();
			Bundle bd = new Bundle();
			bd.putStringArrayList(" ACTION_DETAIL", data);
			msg.setData(bd);
			try {
				rthandle.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		Pair p = new Pair();

		p.path = path;
		p.handle = rthandle;
		p.flag = false;

		p.data = data;
		// With 100 requests pending the request is rejected with FAIL and no message is posted.
		if (!SMger.scanQueue.enqueue(p)) {

			return FAIL;
		}	
		SMger.handler.sendEmptyMessage(FILE_APP_SCAN);

		return SUCCESS;
	}

	
	private static int  scanFile(Pair p) {
		
		scanner.FileScanStart(p);
		return SUCCESS;
	}

	
	public static int scanFileRequest(String path, ArrayList data) {
		
		if(isEngineloaded == false) {		
			return EMPTY_ENGINE;
		}
		if(scanner.getismalscaning() == true) {	
			return FULL_SCANNING;
		}

		if(isUpdate == true) {	
			return UPDATING;
		}

		Pair p = new Pair();
		
		p.path = path;
		p.handle = rthandle;
		p.flag = true;
		
		p.data = data;
		if (!SMger.scanQueue.enqueue(p)) {
			return FAIL;
		}
		
		SMger.handler.sendEmptyMessage(FILE_APP_SCAN);	

		return SUCCESS;
	}

	
	/**
	 * A path other than "full" or "semi" starts nothing but still returns SUCCESS.
	 */
	private static int scanMalare(Messenger messenger, String path) {
		
		if (path.compareTo("full") == 0) {
			
			scanner.MalScanStart(messenger, 1);
		}else if (path.compareTo("semi") == 0) {
			
			scanner.MalScanStart(messenger, 0);
		}
		return SUCCESS;
	}

	
	public static void setMalScanningStop() {
		SMger.handler.sendEmptyMessage(MAL_SCAN_COMPLETE);
	}

	
	public static void setMalwarecount(int count){
		SMger.malwarecnt = count;
	}
	
	
	public static void setScanningStop() {
		SMger.handler.sendEmptyMessage(SCAN_COMPLETE);
	}
	
	
	public static void setUpdateComplete() {
		SMger.handler.sendEmptyMessage(UPDATE_COMPLETE);
	}

	
	/**
	 * isUpdate is set even when WAIT_FOR is returned, so scan requests get UPDATING from then on;
	 * isUpdate_wait records that a file or app scan was running.
	 */
	public static int setUpdateStart() {
		
		if(scanner.getismalscaning() == true) {
			return FULL_SCANNING;
		}

		isUpdate = true;
		if(scanner.getisscaning() == true) {	
			isUpdate_wait = true;
			return WAIT_FOR;
		}

		return SUCCESS;
	}

	
	public static void setcanScanStop(int code) {
		SMger.canScanStop = code;
	}

	
	public int deleteAPP(String packageName) {
		return 0;
	}

	
	public int deleteFile(String name) {
		return 0;
	}

	
	/**
	 * Keeps the files on ExternalStorage mounts whose engine file type code is 7.
	 */
	public List getExternalStorageFileList() {
		String[] strList = null;
		List<String> mountList = ExternalStorage.getMountListExcludeInclusion();
		List<String> outList = new ArrayList<String>();

		for (String path : mountList) {
			if (path.compareTo("/") == 0) {

				strList = Eldr.engScanList(path, 0);
			} else {
				strList = Eldr.engScanList(path, 1);
			}

			if (strList != null) {
				for (int i = 0; i < strList.length; i++) {
					if (Eldr.engGetFileType(strList[i], 0) == 7) {
						outList.add(strList[i]);
					}
				}
			}
		}
		return outList;
	}

	
	/**
	 * Stores and returns the calTotalCnt count; a type other than 0 or 1 stores 0.
	 */
	public int getTotalMalwareScanCount(int type) {
		int result = 0;
		int	total = 0;
		
		if (type == 1) {
			total = calTotalCnt(1); 
		}else if (type == 0) {
			total = calTotalCnt(0); 
		}
		
		setMalwarecount(total);
		result = malwarecnt;	
		return result;
	}

	
	public int malwareScan(Messenger mRec, int type) {
		Pair p;

		if(isEngineloaded == false) {
			return EMPTY_ENGINE;
		}
		
		p = new Pair();
		p.flag = true;
		p.handle = mRec;

		// Type 1 queues "full" and type 0 "semi", which scanMalare maps to MalScanStart mode 1 and
		// 0.
		if (type == 1) {
			p.path = "full";
		}else if(type == 0) {
			p.path = "semi";
		}
		
		
			
		if (!SMger.malsQ.enqueue(p)) {
			return FAIL;
		}
		SMger.handler.sendEmptyMessage(FULL_SCAN);	

		return SUCCESS;
	}
	
	public int scanReStart() {
		
		if(scanner.getismalscaning() == true) {
			return scanner.ScanResume();
		}
		
		return FAIL;
	}


	/**
	 * Stops a running malware scan, then calls scanReStart, which resumes it if Scnr still reports
	 * one; the ScanStop result is returned.
	 */
	public int scanStop() {
		if (canScanStop > CAN_STOP) {
			return canScanStop;
		}
		if(scanner.getismalscaning() == true) {
			int ret = scanner.ScanStop();
			scanReStart();
			return ret;
		} 
		
		return FAIL;
	}
	
	
	public int scanWait() {
		
		if (canScanStop > CAN_STOP) {
			return canScanStop;
		}
		if(scanner.getismalscaning() == true) {
			return scanner.ScanSuspend();
		}
		
		return FAIL;
		
	}
}
