package com.nhn.android.vaccine.msec.rtm.mon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.nhn.android.vaccine.msec.manager.RMgr;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;
import com.nhn.android.vaccine.msec.smgr.SMger;

import java.util.ArrayList;

/**
 * From API 26 on, package broadcasts reach only receivers registered at run time: the service
 * registers this one, which has every newly installed or updated app scanned while real-time
 * protection is on, and tells the app, whether or not protection is on, of each new install
 * (APP_PACKAGE_ADDED with the extras package_name and app_name) and of each uninstall
 * (APP_PACKAGE_REMOVED with the extra package_name). The scan reports only a detection.
 */
public class BMon26 extends BroadcastReceiver {
	public static final String APP_PACKAGE_ADDED = "jp.quatenex.lineantivirus.android.action.package_added";
	public static final String APP_PACKAGE_REMOVED = "jp.quatenex.lineantivirus.android.action.package_removed";
	private static BMon26 registered;

	public boolean startMonitor(Context context) {
		if (registered == null) {
			registered = this;
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");
			context.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
		}
		return true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				context.sendBroadcast(new Intent(APP_PACKAGE_REMOVED).setPackage(context.getPackageName())
						.putExtra("package_name", intent.getData().getSchemeSpecificPart()));
			}
			return;
		}
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		String label = packageName;
		try {
			PackageManager pm = context.getPackageManager();
			label = String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		// A new install (not an update) is passed on to the app whether or not protection is on: the
		// app stores its row, and its install alert follows protection and the real-time notice setting.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			context.sendBroadcast(new Intent(APP_PACKAGE_ADDED).setPackage(context.getPackageName())
					.putExtra("package_name", packageName).putExtra("app_name", label));
		}
		if (!RMgr.isRTMrunning()) {
			return;
		}
		Rtnf rtnf = new Rtnf();
		ArrayList<String> desc = rtnf.makeBroadCastRTDesc("1", label, "");
		ArrayList data = new ArrayList();
		data.add(0, "1");
		data.add(1, desc.get(0));
		data.add(2, "0");
		data.add(3, "0");
		data.add(4, desc.get(1));
		data.add(5, desc.get(2));
		data.add(6, "0");
		data.add(7, "2");
		data.add(8, packageName);
		data.add(9, label);
		data.add(10, "-1");
		SMger.scanAppRequest(packageName, data);
	}
}
