/*
 * Schedules and cancels a repeating wakeup alarm that starts a service with this package's
 * auto-update action intent. Both methods build the same intent with request code 0. The
 * PendingIntent they look up with FLAG_NO_CREATE therefore records whether an update schedule
 * exists: start returns early when it exists, and stop returns false when it doesn't. Each method
 * returns false when any exception is thrown.
 */
package com.nhn.android.vaccine.msec.umgr;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.util.Random;

public class USche {
    private static final long Interval = 604800000; //24 * 7 hours

    public boolean startUpdateSchedule(Context context, long RepeatInv, boolean IsBootSche) {
        boolean ret = false;

        try {
            long interval;

            if (0 >= RepeatInv) { // a zero or negative interval is replaced by the weekly default
                interval = this.Interval;
            } else interval = RepeatInv;

			Intent autoupdateIntent = new Intent("jp.quatenex.lineantivirus.android.action.autoupdatestart").setPackage(context.getPackageName());

            // An existing schedule is kept as it is and counts as success, so a different
            // RepeatInv or IsBootSche passed now has no effect until stopUpdateSchedule has
            // cancelled it.
            if (PendingIntent.getService(context, 0, autoupdateIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
                return true;
            }

            PendingIntent autoupdate = PendingIntent.getService(context, 0,
                    autoupdateIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);

            if (null == am) {
                return false;
            }

            if (true == IsBootSche) {
                long now = System.currentTimeMillis();
                Random gen = new Random(now + (long) (Math.random() * (double) now));

                // The first run is offset by a random hour, minute and second, at most 86,399,000
                // ms; for example, draws of 5, 30 and 10 give 18,000,000 + 1,800,000 + 10,000 =
                // 19,810,000 ms.
                long cal = 0;
                cal += gen.nextInt(24) * (1000 * 60 * 60);	// hour
                cal += gen.nextInt(60) * (1000 * 60);		// minute
                cal += gen.nextInt(60) * (1000);			// seconds

                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + cal,
                        interval, autoupdate);
            } else {
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 1000,
                        interval, autoupdate);
            }
            ret = true;
        } catch (Exception e) {
        }

        return ret;
    }

    public boolean stopUpdateSchedule(Context context) {
        boolean ret = false;

        try {
            Log.v("LineAntivirus", "STPS");
            Intent autoupdateIntent = new Intent("jp.quatenex.lineantivirus.android.action.autoupdatestart").setPackage(context.getPackageName());

            if (PendingIntent.getService(context, 0, autoupdateIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
                return false;
            }

            PendingIntent autoupdate = PendingIntent.getService(context, 0,
                    autoupdateIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (am != null) {
                am.cancel(autoupdate);
            }
            // Cancelling the PendingIntent itself makes the FLAG_NO_CREATE lookups return null
            // again, so a later startUpdateSchedule schedules afresh.
            autoupdate.cancel();

            ret = true;
        } catch (Exception e) {
        }

        return ret;
    }

}
