package jp.quatenex.lineantivirus.android.util;

import android.util.Log;

/**
 * Debug log of the other version's screens; tag is the class name the screen passes in.
 */
public class Logger {
	public final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	/**
	 * Logs the calling class and method at debug level, e.g. tag AppHeaderView, text onClick.
	 */
	public static void debug() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String className = caller.getClassName();
		Log.d(className.substring(className.lastIndexOf('.') + 1), caller.getMethodName());
	}

	/**
	 * Like debug(), at verbose level: the calling class and method.
	 */
	public static void trace() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		String className = caller.getClassName();
		Log.v(className.substring(className.lastIndexOf('.') + 1), caller.getMethodName());
	}
}
