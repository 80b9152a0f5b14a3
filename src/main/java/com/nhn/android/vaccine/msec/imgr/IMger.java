package com.nhn.android.vaccine.msec.imgr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.nhn.android.vaccine.msec.imgr.inf.Inf;
import com.nhn.android.vaccine.msec.support.hchk.apktosha;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Integrity manager: checks that installed apps still carry the APK hash recorded for them.
 * setIntegrityData takes "package=hash" entries; integrityCheck hashes the APK of each package it
 * is given on its own thread and sends one "IntegrityStepInfo" record per package (status, package,
 * hash): "0" when the hash matches the recorded one, "1" otherwise.
 */
public class IMger {
	private final Context context;
	private final HashMap<String, String> integrityData = new HashMap<String, String>();
	private ArrayList<String> result = new ArrayList<String>();

	public IMger(Context context) {
		this.context = context;
	}

	public void setIntegrityData(ArrayList list) {
		integrityData.clear();
		for (Object entry : list) {
			String[] pair = ((String) entry).split("=", 2);
			if (pair.length == 2) {
				integrityData.put(pair[0], pair[1]);
			}
		}
	}

	/**
	 * One step per package.
	 */
	public int integrityCheckTotalStep(int size) {
		return size;
	}

	public ArrayList integrityCheckResult() {
		return result;
	}

	public int integrityCheck(final Messenger messenger, final ArrayList packages) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> checked = new ArrayList<String>();
				PackageManager pm = context.getPackageManager();
				for (Object pkg : packages) {
					String hash = null;
					try {
						ApplicationInfo ai = pm.getApplicationInfo((String) pkg, 0);
						hash = new apktosha().getHash(ai.sourceDir);
					} catch (PackageManager.NameNotFoundException e) {
					}
					String status = hash != null && hash.equals(integrityData.get(pkg)) ? Inf.success : Inf.fail;
					ArrayList<String> step = new ArrayList<String>();
					step.add(status);
					step.add((String) pkg);
					step.add(hash);
					checked.add(pkg + "=" + status);
					Inf.sendStepInfoMessage(messenger, Inf.integrityCheckCallbackMsg.integrityStepMsg,
							Inf.integrityCheckKeyValue.IntegrityStepInfo, step);
				}
				result = checked;
			}
		}).start();
		return 0;
	}
}
