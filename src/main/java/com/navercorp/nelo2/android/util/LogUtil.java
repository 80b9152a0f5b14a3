package com.navercorp.nelo2.android.util;

import android.util.Log;

/**
 * Debug logging that only speaks when the caller's debug setting is on (null counts as off).
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void printDebugLog(Boolean debug, String tag, String message) {
        if (debug != null && debug) {
            Log.d(tag, message);
        }
    }
}
