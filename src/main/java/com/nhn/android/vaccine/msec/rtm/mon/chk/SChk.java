/*
 * Reports whether the foreground apps lack the SMS-sending permission. schk walks up to 100
 * running tasks from ActivityManager. It skips tasks with no top activity and consecutive tasks
 * from the same package, and it inspects at most two distinct packages. It returns false as soon
 * as one of them requests android.permission.SEND_SMS, and true otherwise.
 */
package com.nhn.android.vaccine.msec.rtm.mon.chk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

public class SChk {

	public static boolean schk(Context context) {
		String foregroundPackageName = null;
		String prePackageName = null;
		int fgCnt = 0;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		int MAX = 100;
		List<ActivityManager.RunningTaskInfo> tasks = activityManager
				.getRunningTasks(MAX);
		Iterator i = tasks.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) i
					.next();

			if (task.topActivity == null)
				continue;

			ComponentName cn = task.topActivity;
			final String packageName = cn.getPackageName();

			// Only a repeat of the immediately preceding package is skipped, so a package that
			// comes back after another one is counted again.
			if (prePackageName == null) {
			} else if (packageName.compareTo(prePackageName) == 0) {
				continue;
			}

			fgCnt++;
			prePackageName = packageName;

			// fgCnt rises before the check. For packages A, A, B, C the counts are 1, 1, 2, 3, so
			// C breaks the loop without being inspected.
			if (fgCnt > 2)
				break;

			String requestedPermissions[] = null;
			PackageInfo pinfo;
			if (packageName != null) {
				try {
					pinfo = context.getPackageManager().getPackageInfo(
							packageName, PackageManager.GET_PERMISSIONS);
					requestedPermissions = pinfo.requestedPermissions;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				// A package that is not found, or that requests no permissions, is skipped and
				// does not fail the check.
				if (requestedPermissions == null)
					continue;

				boolean bBreak = false;
				for (String temp : requestedPermissions) {
					if (temp.compareTo("android.permission.SEND_SMS") == 0) {
						foregroundPackageName = packageName;
						bBreak = true;
						break;
					}
				}
				if (bBreak)
					break;
			}
		}

		return (foregroundPackageName == null);
	}

}
