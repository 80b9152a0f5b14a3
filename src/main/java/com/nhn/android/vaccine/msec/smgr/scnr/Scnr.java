package com.nhn.android.vaccine.msec.smgr.scnr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nhn.android.vaccine.msec.smgr.Pair;
import com.nhn.android.vaccine.msec.smgr.SMger;
import com.nhn.android.vaccine.msec.smgr.eldr.Eldr;
import com.nhn.android.vaccine.msec.smgr.fexpr.FExpr;
import com.nhn.android.vaccine.msec.smgr.ildr.Ildr;
import com.nhn.android.vaccine.msec.smgr.pext.Pext;
import com.nhn.android.vaccine.msec.smgr.scnf.Scnf;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The scanner. A malware scan walks the file list that SMger built (APK paths, the DELEMETER
 * marker, then library and storage files) on its own thread: each file's hash (Pext) is looked up
 * in the engine's patterns (Eldr) and the instant patterns (Ildr), and one "MalScanInfo" record
 * per file goes to the caller, "200" with the detection name for a hit and "0" with the hash
 * otherwise. A last record with status "73" ends the scan. Real-time file and app scans run one
 * file each and report a hit through Scnf.
 */
public class Scnr {
	public static final String SCAN_END = "73";

	private final Context context;
	private final Handler handler;
	private final ArrayList<String> fileList = new ArrayList<String>();
	private final Pext pext = new Pext();
	private volatile boolean malScanning;
	private volatile boolean scanning;
	private volatile boolean stopRequested;
	private volatile boolean suspended;

	public Scnr(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void initFileList() {
		fileList.clear();
	}

	public void setFileList(String[] list) {
		Collections.addAll(fileList, list);
	}

	public boolean getismalscaning() {
		return malScanning;
	}

	public boolean getisscaning() {
		return scanning;
	}

	/**
	 * Returns the detection name of a file, or null when it is clean or can't be hashed.
	 */
	private String check(String path, String[] hash) {
		Pext.patt patt = pext.getHash(path, 0);
		if (patt == null) {
			return null;
		}
		hash[0] = patt.hash;
		String name = Eldr.engScanFile(patt.type, patt.hash.getBytes());
		if (name == null) {
			try {
				name = Ildr.engInstScanFile(patt.type, patt.hash.getBytes());
			} catch (UnsatisfiedLinkError e) {
				name = null;
			}
		}
		return name;
	}

	public void MalScanStart(final Messenger messenger, int type) {
		malScanning = true;
		stopRequested = false;
		suspended = false;
		final ArrayList<String> files = new ArrayList<String>(fileList);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Scnf notifier = new Scnf(messenger, context);
				if (SMger.getFExpr() != null && SMger.getFExpr().getTreePackages() != null) {
					notifier.setPinfos();
				}
				for (String path : files) {
					waitWhileSuspended();
					if (stopRequested) {
						break;
					}
					if (FExpr.DELEMETER.equals(path)) {
						continue;
					}
					String[] hash = new String[1];
					String name = check(path, hash);
					notifier.Notice(context, path, name != null ? name : hash[0], 0, name != null,
							notifier.treePackages != null);
				}
				ArrayList<String> end = new ArrayList<String>();
				end.add(SCAN_END);
				end.add(null);
				end.add(null);
				end.add(null);
				end.add(null);
				Message msg = Message.obtain();
				msg.what = Scnf.malwareScanCallbackMsg.MalwareScanMsg;
				Bundle bundle = new Bundle();
				bundle.putStringArrayList(Scnf.malwareScanKeyValue.MalScanInfo, end);
				msg.setData(bundle);
				try {
					messenger.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				malScanning = false;
				SMger.setMalScanningStop();
			}
		}).start();
	}

	private synchronized void waitWhileSuspended() {
		while (suspended && !stopRequested) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void FileScanStart(Pair p) {
		scanning = true;
		String[] hash = new String[1];
		String name = check(p.path, hash);
		if (name != null) {
			Scnf.NoticeFile(context, p, name, 0);
		}
		scanning = false;
		SMger.setScanningStop();
	}

	public void AppScanStart(Pair p) {
		scanning = true;
		String[] hash = new String[1];
		Scnf.NoticeApp(context, p, check(p.path, hash), 0);
		scanning = false;
		SMger.setScanningStop();
	}

	public synchronized int ScanSuspend() {
		suspended = true;
		return 0;
	}

	public synchronized int ScanResume() {
		suspended = false;
		notifyAll();
		return 0;
	}

	public synchronized int ScanStop() {
		stopRequested = true;
		notifyAll();
		return 0;
	}
}
