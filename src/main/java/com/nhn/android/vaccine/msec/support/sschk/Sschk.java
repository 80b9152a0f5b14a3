/*
 * Loads the sschk native library when the class loads and offers the SMS location list it
 * supplies. It tries the system library path first, then fixed app-data and app-lib paths, and
 * last the app's nativeLibraryDir from EngineCtl.mContext. On each failure it records in
 * EngineCtl.loadLibErrorMsg whether the file exists. No error escapes the static block; if every
 * load fails, a later getSmsLocations call throws UnsatisfiedLinkError.
 */
package com.nhn.android.vaccine.msec.support.sschk;

import com.nhn.android.vaccine.msec.EngineCtl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Sschk {

	static {

		try {
			System.loadLibrary("sschk");
		} catch (java.lang.UnsatisfiedLinkError ule) {
			try {
				System.load("//data//data//jp.quatenex.lineantivirus.android//lib//libsschk.so");
			} catch (java.lang.UnsatisfiedLinkError ule1) {
				// The first failure replaces the message, and later failures add lines to it.
				EngineCtl.loadLibErrorMsg = true ==  (new File("//data//data//jp.quatenex.lineantivirus.android//lib//libsschk.so")).exists() ? "//data//data//jp.quatenex.lineantivirus.android//lib//libsschk.so is exists. UnKnwon Error" : "//data//data//jp.quatenex.lineantivirus.android//lib//libsschk.so is NOT exists";
				try {
					System.load("//data//app-lib//jp.quatenex.lineantivirus.android-1//libsschk.so");
				} catch (java.lang.UnsatisfiedLinkError ule3) {
					try {
						EngineCtl.loadLibErrorMsg = true == (new File("//data//app-lib//jp.quatenex.lineantivirus.android-1//libsschk.so")).exists() ?
								EngineCtl.loadLibErrorMsg + "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//libsschk.so is exists. UnKnwon Error" :
									EngineCtl.loadLibErrorMsg + "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//libsschk.so is NOT exists";
						System.load("//data//app-lib//jp.quatenex.lineantivirus.android-2//libsschk.so");

					} catch (java.lang.UnsatisfiedLinkError ule4) {
						String nativeLibDir = null;
						try {
							 // Skipped when mContext is not set, which leaves the message
							 // unchanged.
							 if(null != EngineCtl.mContext) {
								nativeLibDir = EngineCtl.mContext.getApplicationInfo().nativeLibraryDir + "/libsschk.so";
							 	System.load(nativeLibDir);
							 }
						} catch(java.lang.UnsatisfiedLinkError ule5) {
							if(null != nativeLibDir) {
								EngineCtl.loadLibErrorMsg = true == (new File(nativeLibDir)).exists() ?
										EngineCtl.loadLibErrorMsg + "\n" + nativeLibDir + "is exists. UnKnwon Error" :
											EngineCtl.loadLibErrorMsg + "\n" + nativeLibDir + "is NOT exists";
							} 
						}
					}
				}
			}
		}

	}

	// Fetches the SMS table locations from the native library
	static native SmsLocation[] getSmsLocations();

	/**
	 * Copies the array from the native side into a new list in the same order, so the native side
	 * must return a non-null array.
	 */
	public List<SmsLocation> getListSmsLocation() {
		List<SmsLocation> list = new ArrayList<SmsLocation>();
		SmsLocation[] smsLocations = getSmsLocations(); 
		for(SmsLocation location : smsLocations) {
			list.add(location);
		}
		return list;
	}

}
