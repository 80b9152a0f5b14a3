/*
 * Returns exit records for every process of the calling package, with no count limit, because pid
 * 0 and maxNum 0 mean all; the API needs Android 11.
 */
package app.process;

import android.app.ActivityManager;

import java.util.List;

public abstract class ProcessExitReasons {
    public static List getProcessExitReasons(ActivityManager manager) {
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
