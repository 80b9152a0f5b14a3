/*
 * Watches a directory tree plus the configured etc directory and turns completed file-change
 * sequences into scan requests. startWatching walks from rootPath and etcPath and builds one
 * DirectoryObserver per directory, each given this object. onEvent keeps up to four event codes
 * per path in eventSteps and classifies them with checkEvents. Any result other than NONE may
 * trigger a hosts broadcast and a scan request, and then the path is forgotten. startWatching does
 * nothing while watchers is set, and stopWatching resets it.
 */
package com.nhn.android.vaccine.msec.rtm.mon.rsv;

import android.os.FileObserver;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.cmgr.CMgrUtil;
import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;
import com.nhn.android.vaccine.msec.smgr.SMger;

import observer.DirectoryObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class FRsv extends FileObserver {
	public final static int CHANGES_ONLY = FileObserver.CLOSE_WRITE
			| FileObserver.DELETE | FileObserver.MODIFY | FileObserver.CREATE
			| FileObserver.MOVED_TO;

	public final String rootPath;
	public final int eventMask;
	public final Set excludedPaths;
	public ArrayList watchers;
	public final Map eventSteps;
	public String hostsPath;
	public String etcPath;

	/**
	 * The hosts and etc paths come from the static config. They fall back to built-in encrypted
	 * defaults when the config returns null.
	 */
	public FRsv(String path, int mask, Set excludedPaths) {
		super(path, mask);
		CMgr cfgMgr = new CMgr();
		this.rootPath = path;
		this.eventMask = mask;
		this.excludedPaths = excludedPaths;
		// Maps each path to its int[4] event sequence. The map is wrapped as synchronized because
		// FileObserver delivers events on its own thread.
		this.eventSteps = Collections.synchronizedMap(new HashMap());
		this.hostsPath = cfgMgr.getStaticValue(MgrSrv.getEngineContext(), "hosts_path");
		this.etcPath = cfgMgr.getStaticValue(MgrSrv.getEngineContext(), "etc_path");
		
		if(null==this.hostsPath){
			this.hostsPath = CMgrUtil.decrypttoString("L0p0Fy9Hbxx0BwAAAAAAAAAAAAA=");
		}
		
		if(null==this.etcPath){
			this.etcPath = CMgrUtil.decrypttoString("L0p0FwAAAAAAAAAAAAAAAAAAAAA=");
		}
	}

	/**
	 * Only a CLOSE_WRITE or MOVED_TO completes a sequence, and the whole array must then equal one
	 * type's pattern. For example, {2, 8, 0, 0} gives MODIFY for "a.apk" but UNKNOWN for "a.txt".
	 * For any other event, a filled slot 3 gives UNKNOWN, so the full entry is dropped. Otherwise
	 * NONE keeps collecting.
	 */
	private EventType checkEvents(int[] steps, int event, String path) {
		if ((FileObserver.CLOSE_WRITE == event)
				|| (FileObserver.MOVED_TO == event)) {
			if (true == Arrays.equals(steps, EventType.OVERWRITE.getStep()))
				return EventType.OVERWRITE;
			if (true == Arrays.equals(steps, EventType.COPY.getStep()))
				return EventType.COPY;
			if (true == Arrays.equals(steps, EventType.MODIFY.getStep())) {
				if (path.endsWith(".apk")) {
					return EventType.MODIFY;
				}else{
				    return EventType.UNKNOWN;	
				}
			}
			if (true == Arrays.equals(steps, EventType.MOVE.getStep()))
				return EventType.MOVE;
			
			return EventType.UNKNOWN;
		}
		if (0 != steps[3]) {
			return EventType.UNKNOWN;
		}
		return EventType.NONE;
	}

	/**
	 * Joins the codes with dashes and trims the last one, so {2, 8, 0, 0} becomes "2-8-0-0".
	 */
	private String printStep(int[] steps) {
		String str = "";
		for (int step : steps) {
			str = str + step + "-";
		}
		str = str.substring(0, str.length() - 1);
		return str;
	}

	@Override
	public void onEvent(int event, String filepath) {
		// event not support
		if ((null == filepath) || ((0x40000000 & event) != 0)) {
            //IGNORED event
			return;
		}
		
		if (filepath.startsWith("DiskCacheIndex")) {
			return;
		}

		// if Map contain key
		if (true == this.eventSteps.containsKey(filepath)) {
			int[] steps = (int[]) this.eventSteps.get(filepath);
			// record the event in the first free slot
			for (int i = 1; i < steps.length; ++i) {
				if (0 == steps[i]) {
					//repeated modify event
					if ((FileObserver.MODIFY == event)
							&& (steps[i - 1] == event)) {
						break;
					}
					
					//update event info
					steps[i] = event;
					break;
				}
			}
		}else {
			//make event info
			this.eventSteps
					.put(filepath, new int[] { event, 0, 0, 0 });
		}

		// check sequential events
		EventType type = checkEvents((int[]) this.eventSteps.get(filepath), event, filepath);

		// UNKNOWN as well as any recognised type ends tracking of the path below. Only NONE leaves
		// the entry to gather more events.
		if (EventType.NONE != type) {
			if(true == filepath.equals(hostsPath)){
				//hosts file changed: send broadcast event
				if(false == MgrSrv.getHostsString().equals(MgrSrv.getBackupHostsString())){
	            	ArrayList broadCastEventParam = new ArrayList();
	            	Rtnf broadCastEventObj = new Rtnf();
	            	broadCastEventParam.add(0,"13");
	            	broadCastEventParam.add(1, (String) broadCastEventObj.makeBroadCastRTDesc("13","","").get(0));
	            	
	            	broadCastEventParam.add(2,"1");
	            	broadCastEventParam.add(3,"2");
	            	broadCastEventParam.add(4, (String) broadCastEventObj.makeBroadCastRTDesc("13", "", "").get(1));
	            	broadCastEventParam.add(5, (String) broadCastEventObj.makeBroadCastRTDesc("13", "", "").get(2));
	            	broadCastEventParam.add(6,"1");
	            	broadCastEventParam.add(7,"1");		
					broadCastEventObj.sendBroadCastRTEvent(MgrSrv.getEngineContext(), broadCastEventParam);
					
					//hosts file back up with current item
					MgrSrv.backupHostsFile();
				}
			}
			
			// UNKNOWN skips the scan request. The list carries Rtnf's description for code "8" in
			// slots 1, 4 and 5, and the changed path in slot 9.
			if (EventType.UNKNOWN != type) {
				//request a scan of the changed file
            	ArrayList broadCastEventParam = new ArrayList();
            	Rtnf broadCastEventObj = new Rtnf();
            	broadCastEventParam.add(0,"8");
            	broadCastEventParam.add(1, (String) broadCastEventObj.makeBroadCastRTDesc("8","","").get(0));
            	
            	broadCastEventParam.add(2,"1");
            	broadCastEventParam.add(3,"1");
            	broadCastEventParam.add(4, (String) broadCastEventObj.makeBroadCastRTDesc("8", "", "").get(1));
            	broadCastEventParam.add(5, (String) broadCastEventObj.makeBroadCastRTDesc("8", "", "").get(2));
            	broadCastEventParam.add(6,"0");
            	broadCastEventParam.add(7,"2");
            	broadCastEventParam.add(8,null);
            	broadCastEventParam.add(9,filepath);
            	SMger.scanFileRequest(filepath, broadCastEventParam);				
			}

			// Removing the entry lets the next event on this path start a fresh sequence.
			this.eventSteps.remove(filepath);
		}
	}

	/**
	 * Walks the tree depth-first with an explicit stack, so etcPath is popped before rootPath.
	 * Every observer is created before any is started. An OutOfMemoryError, NullPointerException
	 * or ConcurrentModificationException stops whatever was built and resets watchers to null.
	 */
	@Override
	public void startWatching() {
		if (null != this.watchers){
			return;
		}
		
		try {
			this.watchers = new ArrayList();
			
			Stack stack = new Stack();
			stack.push(this.rootPath);
			//etc directory (hosts file) add
			stack.push(this.etcPath);

			while (!stack.isEmpty()) {
				String parent = String.valueOf(stack.pop());
				this.watchers
						.add(new DirectoryObserver(this, parent, this.eventMask));

				File path = new File(parent);
				File[] files = path.listFiles();
				// listFiles returns null for an unreadable path, but the observer already added
				// for it is kept.
				if (null == files){
					continue;
				}

				for (File file : files) {
					if (true == file.isDirectory()) {
						if (true == file.getName().equals(".")){
							continue;
						}
						if (true == file.getName().equals("..")){
							continue;
						}
						
						boolean bExcluded = false;
						for (Iterator excludedItr = this.excludedPaths.iterator(); excludedItr
								.hasNext();) {
							String excludedPath = (String) excludedItr.next();
							try {
								// Each child's canonical path must equal an excluded entry
								// exactly. A path that cannot be resolved counts as not excluded.
								if (true == file.getCanonicalPath().equals(
										excludedPath)) {
									bExcluded = true;
									break;
								}
							} catch (IOException localIOException) {
							}
						}

						if ((true != bExcluded)
								&& (false == file.getName().equals("Android"))) {
							stack.push(file.getPath());
						}
					}
				}
			}

			for (Iterator detectEventMask = this.watchers.iterator(); detectEventMask
					.hasNext();) {
				DirectoryObserver observer = (DirectoryObserver) detectEventMask
						.next();
				observer.startWatching();
			}

		} catch (OutOfMemoryError e) {

			stopWatching();
		} catch (NullPointerException e) {
			stopWatching();
		} catch (ConcurrentModificationException e) {
			stopWatching();
		}
	}

	/**
	 * Stops each child observer, then always sets watchers to null in finally, even after an
	 * exception, so startWatching can build the tree again.
	 */
	@Override
	public void stopWatching() {
		if (null == this.watchers) return;
		try {
			for (Iterator observer = this.watchers.iterator(); observer
					.hasNext();) {
				((DirectoryObserver) observer.next()).stopWatching();
			}
			this.watchers.clear();
		} catch (NullPointerException e) {
		} catch (ConcurrentModificationException e) {
		} finally {
			this.watchers = null;
		}
	}

}
