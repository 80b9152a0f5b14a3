package jp.quatenex.lineantivirus.android.util;

import java.util.Calendar;

/**
 * The app manager's tab rules: installed (or last updated) in the current month, and not run for
 * 30 days (an app never seen running has last run time 0).
 */
public final class AppUsageFilter {
    public static final long RARELY_USED_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public static boolean isInstalledThisMonth(long installTime) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(installTime);
        return time.get(Calendar.YEAR) == now.get(Calendar.YEAR) && time.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    public static boolean isRarelyUsed(long lastRunningTime) {
        return lastRunningTime < System.currentTimeMillis() - RARELY_USED_MILLIS;
    }
}
