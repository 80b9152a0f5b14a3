/*
 * Loads the "ildr" native library when the class initializes and exposes its engine through three
 * native calls with thin Java wrappers. ldrInstEng checks that the path is a regular file of at
 * least 64 bytes before it passes the path and length to the native loader. engInstScanFile adds a
 * prefix to any non-null scan result. A failed library load is written as text into
 * EngineCtl.loadLibErrorMsg, and the error is not thrown out of the class.
 */
package com.nhn.android.vaccine.msec.smgr.ildr;


import com.nhn.android.vaccine.msec.EngineCtl;

import java.io.File;

public class Ildr {
	public static final int _ILDR_HASH_TYPE_MD5_ = 0x01;
	public static final int _ILDR_HASH_TYPE_SHA1_ = 0x02;

	public static final int _ILDR_FAIL_NOT_FILE_ = 0x01;
	public static final int _ILDR_FAIL_NOT_EXIST_ = 0x02;
	public static final int _ILDR_FAIL_TOO_SMALL_ = 0x03;
	public static final int _ILDR_FAIL_MALLOC_ = 0x04;
	public static final int _ILDR_FAIL_FILE_OPEN_ = 0x05;
	public static final int _ILDR_FAIL_FILE_READ_ = 0x06;
	public static final int _ILDR_FAIL_INVALID_HEADER_ = 0x07;
	public static final int _ILDR_FAIL_PATTERN_VERIFY_ = 0x08;
	public static final int _ILDR_FAIL_LOAD_MEM_ = 0x09;
	public static final int _ILDR_FAIL_PTN_PARSING_ = 0x0A;
	public static final int _ILDR_FAIL_INTERNAL_ = 0x10;

	static {
		// Load attempts run in a fixed order: the library name, then fixed absolute paths, then
		// the nativeLibraryDir of EngineCtl.mContext. Each attempt runs only if the one before it
		// threw UnsatisfiedLinkError.
		try {
			System.loadLibrary("ildr");
		} catch (UnsatisfiedLinkError e) {
			try {
				System.load("//data//data//jp.quatenex.lineantivirus.android//lib//libildr.so");
			} catch (UnsatisfiedLinkError ee) {
				// The first failure assigns loadLibErrorMsg and replaces any earlier text; later
				// failures append lines that start with a newline.
				if (true == new File("//data//data//jp.quatenex.lineantivirus.android//lib//libildr.so").exists())
					EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//libildr.so is exists. UnKnwon Error";
				else
					EngineCtl.loadLibErrorMsg = "//data//data//jp.quatenex.lineantivirus.android//lib//libildr.so is NOT exists";

				try {
					System.load("//data//app-lib//jp.quatenex.lineantivirus.android-1//libildr.so");
				} catch (UnsatisfiedLinkError eee) {
					try {
						if (true == new File("//data//app-lib//jp.quatenex.lineantivirus.android-1//libildr.so").exists())
							EngineCtl.loadLibErrorMsg += "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//libildr.so is exists. UnKnwon Error";
						else
							EngineCtl.loadLibErrorMsg += "\n//data//app-lib//jp.quatenex.lineantivirus.android-1//libildr.so is NOT exists";

						System.load("//data//app-lib//jp.quatenex.lineantivirus.android-2//libildr.so");
					} catch (UnsatisfiedLinkError eeee) {
						String errPath = null;

						try {
							// With no context the last attempt is skipped and nothing more is
							// recorded.
							if (EngineCtl.mContext != null) {
								errPath = EngineCtl.mContext.getApplicationInfo().nativeLibraryDir;
								errPath += "/libildr.so";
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

	public static native int jniLdrInstEng(String sInstEngPath, int len);

	public static native int jniUnLdrInstEng();

	public static native String jniInstEngScanFile(int kind, byte[] file);

	public static int ldrInstEng(String path) {
		int len;
		File file = new File(path);

		// Return codes 1 to 3 come from these Java checks; any other result is what the native
		// loader returns.
		if (!file.isFile())
			return _ILDR_FAIL_NOT_FILE_;
		if (!file.exists())
			return _ILDR_FAIL_NOT_EXIST_;

		len = (int) file.length();
		// A 63-byte file returns _ILDR_FAIL_TOO_SMALL_ (3); a file of 64 bytes or more reaches the
		// native call.
		if (0x40 > len)
			return _ILDR_FAIL_TOO_SMALL_;

		return jniLdrInstEng(path, len);
	}

	public static int UnldrInstEng() {
		return jniUnLdrInstEng();
	}

	public static String engInstScanFile(int kind, byte[] file) {
		// A native result "X" becomes "Android.X"; null is returned unchanged.
		String version = jniInstEngScanFile(kind, file);
		if (version != null) {
			String strVersion = "Android.";
			strVersion += version;
			version = strVersion;
		}
		return version;
	}
}
