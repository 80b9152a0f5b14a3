/*
 * Reports processes that the native resolver flags in two calls in a row. processVerification
 * passes the process list to ProcessResolver and compares each result's LinkedSuspicioutPID with
 * the candidates kept in static PreSuspicious from the previous call. For each match it looks up
 * the owning app through Pmap, sends a real-time event through Rtnf and, when a package name is
 * known, queues an app scan with SMger.scanAppRequest. The static initializer must load the native
 * library before ProcessResolver can be called.
 */
package com.nhn.android.vaccine.msec.rtm.pschk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nhn.android.vaccine.msec.EngineCtl;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;
import com.nhn.android.vaccine.msec.smgr.SMger;
import com.nhn.android.vaccine.msec.support.pmap.AppInfo;
import com.nhn.android.vaccine.msec.support.pmap.Pmap;
import com.nhn.android.vaccine.msec.support.pmap.PsInfo;

import java.io.File;
import java.util.ArrayList;

public class PSRv {
	/**
	 * Static, so it is shared by every instance; null or empty makes the next call a first assay.
	 */
	private static ArrayList PreSuspicious;

	public PsInfo createPsInfo(String user, int pid, int ppid, int vsize,
			String status, int wchan, String name) {
		return new PsInfo(user, pid, ppid, vsize, status, wchan, name);
	}

	/**
	 * Native; its result is read as a list of PsInfo whose LinkedSuspicioutPID is compared across
	 * calls.
	 */
	public static native ArrayList ProcessResolver(ArrayList PsList,
			ArrayList CurSuspicious);

	/**
	 * Returns 0 only when the last match led to a sent event, and 1 otherwise, including on a
	 * first assay or with no matches. Example: stored linked PIDs {120}, new candidates {120,
	 * 300}: the first is a match, PreSuspicious is dropped and only that candidate is reported.
	 */
	public int processVerification(Context context, ArrayList ps_list) throws PackageManager.NameNotFoundException {
		ArrayList local_suspisious_list = new ArrayList();
		ArrayList suspicious_list;
		ArrayList aList;
		boolean CurFirstAssay; //최초 검사, 2번째 이후부터 비교 검사 - 현재 스캔에 의심 스러운 것이 프로세스가 존재 할때

		suspicious_list = new ArrayList();
		aList = ProcessResolver(ps_list, local_suspisious_list);

		// Null and empty are handled alike: the candidates are only stored and nothing is
		// reported. With no candidates PreSuspicious stays empty, so the next call is a first
		// assay too.
		if (PreSuspicious == null) {
			CurFirstAssay = true;
			PreSuspicious = new ArrayList();
		} else if (PreSuspicious.size() == 0) {
			CurFirstAssay = true;
			PreSuspicious = new ArrayList();
		} else
			CurFirstAssay = false;

		// A candidate is added once for each stored entry with the same linked PID, so two stored
		// entries with PID 120 report it twice.
		for (int i = 0; i < aList.size(); i++) {
			int linkedSuspisioutPID = ((PsInfo) aList.get(i)).LinkedSuspicioutPID;
			if (CurFirstAssay == false) {
				for (int j = 0; j < PreSuspicious.size(); j++) {
					if (linkedSuspisioutPID == ((PsInfo) PreSuspicious.get(j)).LinkedSuspicioutPID) {
						suspicious_list.add(aList.get(i));
					}
				}

			} else

				PreSuspicious.add(aList.get(i));
		}

		if (CurFirstAssay == false && suspicious_list.size() == 0)
			PreSuspicious = new ArrayList(aList);

		Pmap pmap = new Pmap();
		int pid;

		// Any match drops the stored candidates, so the next call is a first assay again. With no
		// match the new candidates replace the stored ones.
		if (suspicious_list.size() != 0) {
			PreSuspicious.clear();
			PreSuspicious = null;

			for (int i = 0; i < suspicious_list.size(); i++) {

				// Root processes are reported with their parent; other processes are reported
				// alone, with the linked name and PID.
				if (((PsInfo) suspicious_list.get(i)).user.equalsIgnoreCase("root")) {

					ArrayList process_tree = new ArrayList();
					pid = ((PsInfo) suspicious_list.get(i)).ppid;

					process_tree.add((PsInfo) suspicious_list.get(i));

					// Adds each ps_list entry whose pid equals the candidate's ppid, so the tree
					// holds the candidate and its parent if it is listed.
					for (int j = 0; j < ps_list.size(); j++) {
						if (pid == ((PsInfo) ps_list.get(j)).pid) {
							process_tree.add((PsInfo) ps_list.get(j));

						}
					}

					boolean treeEventSent = false;
					for (int j = 0; j < process_tree.size(); j++) {

						AppInfo appinfo;
						// A process that Pmap cannot map to an AppInfo is skipped and sends no
						// event.
						appinfo = pmap.getAppInfoFromProcessName(
								((PsInfo) process_tree.get(j)).name, context);

						if (appinfo != null) {
							Rtnf br = new Rtnf();

							ArrayList event = new ArrayList();

							// Slots are filled in order from 0 to 10. Slots 1, 4 and 5 take
							// elements 0, 1 and 2 of the list makeBroadCastRTDesc returns; slots 2
							// and 3 are "1" and "2" without a package name, else "0" and "0".
							event.add(0, "2");
							if (appinfo.PackageName == null) {
								event.add(1, (String) br.makeBroadCastRTDesc("2", ((PsInfo) process_tree.get(j)).name, "").get(0));
								event.add(2, "1");
								event.add(3, "2");

							} else {
								event.add(1, (String) br.makeBroadCastRTDesc("2", appinfo.Label, ""). get(0));
								event.add(2, "0");
								event.add(3, "0");

							}

							event.add(4,(String) br.makeBroadCastRTDesc("2", appinfo.Label, ""). get(1));
							event.add(5, (String) br.makeBroadCastRTDesc("2",appinfo.Label, "").get(2));
							event.add(6, "1");
							event.add(7, "0");
							event.add(8,appinfo.PackageName);
							event.add(9,appinfo.Label);
							event.add(10,((PsInfo) process_tree.get(j)).name);

							br.sendBroadCastRTEvent(context, event);

							if (appinfo.PackageName != null) {
								// Slot 10 set to "-1" makes scanAppRequest add a null slot 11 and
								// send nothing to its reply messenger.
								ArrayList data = new ArrayList();
								data.add(0,
										"1");
								data.add(1,
										(String) br.makeBroadCastRTDesc("1",
												appinfo.Label, "").get(0));
								data.add(2, "0");
								data.add(3, "0");
								data.add(4,
										(String) br.makeBroadCastRTDesc("1",
												appinfo.Label, "").get(1));
								data.add(5,
										(String) br.makeBroadCastRTDesc("1",
												appinfo.Label, "").get(2));
								data.add(6, "0");
								data.add(7, "2");
								data.add(8,
										appinfo.PackageName);
								data.add(9,
										appinfo.Label);
								data.add(10, "-1");

								SMger.scanAppRequest(appinfo.PackageName, data);
							}

							treeEventSent = true;
						}
					}

					// This return happens only after an event was sent for the process tree. If no
					// process of the last entry maps to an app, the method falls through
					// to return 1.
					if (treeEventSent && i == suspicious_list.size() - 1) {

						return 0;
					}
				} else {

					// Same layout under type "4", with the linked name as third argument, slot 10
					// holding that name and slot 11 the linked PID as a string.
					Rtnf br = new Rtnf();
					AppInfo appinfo;
					appinfo = pmap.getAppInfoFromProcessName(((PsInfo) suspicious_list.get(i)).name, context);
					ArrayList event = new ArrayList();
					event.add(0, "4");
					if (appinfo != null) {

						if (appinfo.PackageName == null) {
							event.add(1, (String) br.makeBroadCastRTDesc("4",((PsInfo) suspicious_list.get(i)).name,((PsInfo) suspicious_list.get(i)).LinkedSuspicioutName) .get(0));
							event.add(2, "1");
							event.add(3, "2");
						} else {
							event.add(1, (String) br.makeBroadCastRTDesc("4",appinfo.Label,((PsInfo) suspicious_list.get(i)).LinkedSuspicioutName).get(0));
							event.add(2, "0");
							event.add(3, "0");
						}

						event.add(4, (String) br.makeBroadCastRTDesc("4", appinfo.Label,((PsInfo) suspicious_list.get(i)).LinkedSuspicioutName) .get(1));
						event.add(5,(String) br.makeBroadCastRTDesc("4",appinfo.Label,((PsInfo) suspicious_list.get(i)).LinkedSuspicioutName). get(2));
						event.add(6, "1");
						event.add(7, "0");
						event.add(8,appinfo.PackageName);
						event.add(9,appinfo.Label);
						event.add(10,((PsInfo) suspicious_list.get(i)).LinkedSuspicioutName);
						event.add(11,Integer.toString(((PsInfo) suspicious_list.get(i)).LinkedSuspicioutPID));

						br.sendBroadCastRTEvent(context, event);

						if (appinfo.PackageName != null) {
							ArrayList data = new ArrayList();
							data.add(0, "1");
							data.add(1, (String) br.makeBroadCastRTDesc("1", appinfo.Label, ""). get(0));
							data.add(2, "0");
							data.add(3, "0");
							data.add(4,(String) br.makeBroadCastRTDesc("1", appinfo.Label, ""). get(1));
							data.add(5,(String) br.makeBroadCastRTDesc("1", appinfo.Label, ""). get(2));
							data.add(6, "0");
							data.add(7, "2");
							data.add(8,appinfo.PackageName);
							data.add(9,appinfo.Label);
							data.add(10, "-1");

							SMger.scanAppRequest(appinfo.PackageName, data);
						}
						// Here the return needs only an AppInfo for the last entry, not a package
						// name.
						if (i == suspicious_list.size() - 1) {

							return 0;
						}
					}
				}
			}
		}

		return 1;
	}

	static {
		// Tries the default library lookup, then fixed paths under the app data and app-lib
		// directories, then the nativeLibraryDir of EngineCtl.mContext; the first load that
		// succeeds ends the chain.
		try {
			System.loadLibrary("PSRv");
		} catch (UnsatisfiedLinkError ule1) {
			String s = "//data//data//org.sample.guard//lib//libPSRv.so";
			try {
				System.load(s);
			} catch (UnsatisfiedLinkError ule2) {
				if(true == new File(s).exists()) {
					// The first failure overwrites loadLibErrorMsg; later failures append a line
					// saying whether the file exists.
					EngineCtl.loadLibErrorMsg = s + " is exists. UnKnwon Error";
				}
				else {
					EngineCtl.loadLibErrorMsg = s + " is NOT exists";
				}

				s = "//data//app-lib//org.sample.guard-1//libPSRv.so";
				try {
					System.load(s);
				} catch (UnsatisfiedLinkError ule3) {
					boolean bbb = new File(s).exists();
					if(bbb == true)
						EngineCtl.loadLibErrorMsg += "\n" + s + " is exists. UnKnwon Error";
					else
						EngineCtl.loadLibErrorMsg += "\n" + s + " is NOT exists";

					s = "//data//app-lib//org.sample.guard-2//libPSRv.so";
					try {
						System.load(s);
					} catch (UnsatisfiedLinkError ule4) {
						s = null;
						try {
							// With no context set this step is skipped and nothing is added to the
							// message.
							if (EngineCtl.mContext != null) {
								/*
								응용 프로그램의 AndroidManifest.xml 파일로부터 추출한 정보에서 네이티브 라이브러리 경로를 사용합니다.
								*/
								s = EngineCtl.mContext.getApplicationInfo().nativeLibraryDir + "/libPSRv.so";
								System.load(s);
							}
						} catch (UnsatisfiedLinkError ule5) {
							if (s != null) {
								if(true == new File(s).exists())
									EngineCtl.loadLibErrorMsg += "\n" + s + "is exists. UnKnwon Error";
								else
									EngineCtl.loadLibErrorMsg += "\n" + s + "is NOT exists";
							}
						}
					}
				}
			}
		}
	}
}
