/*
 * Loads the "rmvr" native library and wraps two native removal calls. FileDelete turns the native
 * result into SUCCESS or FAIL. AppDelete stores the caller's Context and passes the package name
 * to native code. isAdmin checks whether a package owns an active device admin. It reads the
 * Context that only AppDelete sets, so AppDelete must run first on the same instance.
 */
package com.nhn.android.vaccine.msec.smgr.rmvr;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.vaccine.msec.EngineCtl;

import java.io.File;
import java.util.List;

public class Rmvr {
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	private Context context;

	static {
		// The fallback order matches Ildr: library name, then fixed paths, then nativeLibraryDir
		// from EngineCtl.mContext. The first failure replaces loadLibErrorMsg and later failures
		// append lines.
		try {
			System.loadLibrary("rmvr");
		} catch (UnsatisfiedLinkError e) {
			try {
				System.load("//data//data//jp.quatenex.lineantivirus.android//lib//librmvr.so");
			} catch (UnsatisfiedLinkError ee) {
				if (true == new File("//data//data//jp.quatenex.lineantivirus.android//lib//librmvr.so").exists())
					EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//librmvr.so is exists. UnKnwon Error";
				else
					EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//librmvr.so is NOT exists";

				try {
					System.load("//data//app-lib//jp.quatenex.lineantivirus.android-1//librmvr.so");
				} catch (UnsatisfiedLinkError eee) {
					try {
						if (true == new File("//data//app-lib//jp.quatenex.lineantivirus.android-1//librmvr.so").exists())
							EngineCtl.loadLibErrorMsg += "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//librmvr.so is exists. UnKnwon Error";
						else
							EngineCtl.loadLibErrorMsg += "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//librmvr.so is NOT exists";

						System.load("//data//app-lib//jp.quatenex.lineantivirus.android-2//librmvr.so");
					} catch (UnsatisfiedLinkError eeee) {
						String errPath = null;

						try {
							if (EngineCtl.mContext != null) {
								errPath = EngineCtl.mContext.getApplicationInfo().nativeLibraryDir;
								errPath += "/librmvr.so";
								System.load(errPath);
							}
						} catch (UnsatisfiedLinkError fail) {
							if (errPath != null) {
								if (true == new File(errPath).exists())
									EngineCtl.loadLibErrorMsg += ("\n" + errPath + "is exists. UnKnwon Error");
								else
									EngineCtl.loadLibErrorMsg += ("\n" + errPath + "is NOT exists");
							}
						}
					}
				}
			}
		}
	}

	// FileDelete
	private native int delf(String s);

	public int FileDelete(String s) {
		// A null path returns FAIL without reaching native code; otherwise a native result of 0 is
		// SUCCESS and any other value is FAIL.
		if (s == null) {
			return FAIL;
		}
		if ((delf(s)) == 0) {
			// Index length - 1 picks the last path segment, e.g. "/sdcard/a.apk" gives "a.apk".
			String[] strsplit = s.split("/");
			int strlen = strsplit.length - 1;
			String filename = strsplit[strlen];
			return SUCCESS;
		}

		return FAIL;
	}

	// AppDelete
	private native int dela(String s);

	private void sendInt(Intent intent) {
		context.startActivity(intent);
	}

	public void AppDelete(String packageName, Context context) {
		// The context is stored before the native call, so the instance keeps it for isAdmin and
		// sendInt.
		this.context = context;

		dela(packageName);
	}

	// PackageName으로 isAdmin
	public boolean isAdmin(String packageName) {
		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (dpm == null)
			return false;

		boolean activeAdmin = false;
		List<ComponentName> lAdmin = dpm.getActiveAdmins();
		// getActiveAdmins gives null when no admin is active, and that counts as not an admin.
		if (lAdmin == null)
			return false;
		for (ComponentName nameOfAdminComponent : lAdmin) {
			// compareTo returning 0 means an exact, case-sensitive match; the loop stops at the
			// first admin component of that package.
			if (nameOfAdminComponent.getPackageName().compareTo(packageName) == 0) {
				activeAdmin = true;
				break;
			}
		}

		return activeAdmin;
	}
}
