/*
 * Static helpers that start this app's screens, open system settings, send the app's own
 * broadcasts and carry out deletion of detected files and apps. Most calls go through the
 * application context of MobileVirusApplication.instance, so they work without an Activity but
 * need that instance set first. Deletions go through the scan facade from AgentManager. Their
 * results are recorded in the ScanReportStore or in the vaccine_preferences file. The one piece of
 * shared state, dviceAdminComp, is filled by isPackageDeviceAdminEnable and read by
 * goDeviceAdminActivity, so that check must run first.
 */
package jp.quatenex.lineantivirus.android.common;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.List;

import app.scanreport.ScanReportStore;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.ui.common.NoDeleteDescriptionActivity;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineSplashActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTPopupActivity;

public class Intenter {
	public static final String APP_DELETE = "jp.quatenex.lineantivirus.android.action.app_delete";
	/**
	 * NOTI_CLICK and REALTIME_EVENT hold the same strings that broadcastNotiClickEvent and
	 * broadcastToEvent set as literals, so receivers can filter on these constants.
	 */
	public static final String NOTI_CLICK = "jp.quatenex.lineantivirus.android.action.noti_click";
	public static final String REALTIME_EVENT = "jp.quatenex.lineantivirus.android.event_received";
	public static final String REALTIME_POPUP_EVENT = "jp.quatenex.lineantivirus.android.event_popup_received";
	/**
	 * Static and never cleared here: it keeps the last admin component found by
	 * isPackageDeviceAdminEnable, across calls and across packages.
	 */
	public static ComponentName dviceAdminComp;

	public static void broadcastActionVaccineScheduleQuarter() {
		Intent intent = new Intent();
		intent.setAction("jp.quatenex.lineantivirus.android.action.schedule.quarter");
		// setPackage limits delivery to receivers inside this application package.
		intent.setPackage("jp.quatenex.lineantivirus.android");
		MobileVirusApplication.instance.getApplicationContext().sendBroadcast(intent);
	}

	public static void broadcastNotiClickEvent() {
		// Unlike the quarter, intro and widget broadcasts, this one and broadcastToEvent set no
		// package, so delivery is matched on the action alone.
		Intent intent = new Intent();
		intent.putExtra("noti_click", true);
		intent.setAction("jp.quatenex.lineantivirus.android.action.noti_click");
		MobileVirusApplication.instance.getApplicationContext().sendBroadcast(intent);
	}

	public static void broadcastToEvent(long reportId, int eventType,
			int receiveEventFlag) {
		Intent intent = new Intent();
		intent.setAction("jp.quatenex.lineantivirus.android.event_received");
		// report_id is a long, while event_type and is_mapping are ints, so receivers must read
		// them with getLongExtra and getIntExtra respectively.
		intent.putExtra("report_id", reportId);
		intent.putExtra("event_type", eventType);
		intent.putExtra("is_mapping", receiveEventFlag);
		intent.setFlags(268435456);
		MobileVirusApplication.instance.getApplicationContext().sendBroadcast(intent);
	}

	/**
	 * Tells the app's receivers that the intro screen has closed.
	 */
	public static void broadcastToEndIntro() {
		Intent intent = new Intent();
		intent.setAction("jp.quatenex.lineantivirus.android.action.intro.action");
		intent.setPackage("jp.quatenex.lineantivirus.android");
		MobileVirusApplication.instance.getApplicationContext().sendBroadcast(intent);
	}

	public static void broadcastToWidget() {
		Intent intent = new Intent();
		intent.setAction("jp.quatenex.lineantivirus.android.action.monitor_widget");
		intent.setFlags(268500992);
		intent.setPackage("jp.quatenex.lineantivirus.android");
		MobileVirusApplication.instance.getApplicationContext().sendBroadcast(intent);
	}

	public static boolean doDeleteFile(String appName, String delFileName,
			long reportId) {
		// There are three outcomes. Deleted now: the delete is reported with type 2 and true is
		// returned. Failed but the file is already absent: it is reported the same way and true is
		// returned. Failed with the file still present: nothing is reported and false is returned.
		boolean deleteResult = AgentManager.getInstance()
				.getScanFacade(MobileVirusApplication.instance.getApplicationContext())
				.deleteFile(delFileName);
		if (deleteResult) {
			((ScanReportStore) AgentManager.getInstance().getAppListProvider(
					MobileVirusApplication.instance.getApplicationContext()))
					.insertReport(MobileVirusApplication.instance
							.getApplicationContext(), "", -1L, delFileName, 2);
		} else if (!new File(delFileName).exists()) {
			((ScanReportStore) AgentManager.getInstance().getAppListProvider(
					MobileVirusApplication.instance.getApplicationContext()))
					.insertReport(MobileVirusApplication.instance
							.getApplicationContext(), "", -1L, delFileName, 2);
			// A failed delete of a file that no longer exists on disk counts as success.
			deleteResult = true;
		}

		return deleteResult;
	}

	public static void doDetail(Activity activity, String appName,
			String actName) {
		Intent intent = new Intent(MobileVirusApplication
				.instance.getApplicationContext(),
				lv_AppDetailMainActivity.class);
		// appName goes in as the package_name extra, and actName as Previous_Activity.
		intent.putExtra("package_name", appName);
		intent.putExtra("Previous_Activity", actName);
		intent.setFlags(268500992);
		activity.startActivity(intent);
	}

	public static void doEventDetail(Activity activity, long reportId) {
		Intent intent = new Intent(MobileVirusApplication
				.instance.getApplicationContext(),
				lv_EventDetailActivity.class);
		intent.setFlags(268500992);
		intent.putExtra("report_id", reportId);
		activity.startActivity(intent);
	}

	/**
	 * The optimize action: this version has no optimizer screen, so it opens the home screen, from
	 * the application context, hence NEW_TASK (with CLEAR_TOP).
	 */
	public static void doOptimizeMainActivity() {
		Intent intent = new Intent(MobileVirusApplication
				.instance.getApplicationContext(),
				lv_MainActivity.class);
		intent.setFlags(335544320);
		MobileVirusApplication.instance.getApplicationContext().startActivity(intent);
	}

	public static void doScanMainActivity() {
		Intent intent = new Intent(MobileVirusApplication
				.instance.getApplicationContext(),
				lv_VaccineActionActivity.class);
		intent.setFlags(335544320);
		MobileVirusApplication.instance.getApplicationContext().startActivity(intent);
	}

	public static void goAndroidWiFiSetting() {
		// Unlike goWifiSetting there is no try block, so if no activity handles this action the
		// start throws to the caller.
		Intent intent = new Intent("android.settings.WIFI_SETTINGS");
		intent.setFlags(268435456);
		MobileVirusApplication.instance.getApplicationContext().startActivity(intent);
	}

	public static void goDeviceAdminActivity(Activity activity) {
		// Does nothing until isPackageDeviceAdminEnable has stored a component. The same intent is
		// set as the caller's result with code -1 and then started.
		if (dviceAdminComp != null) {
			Intent i = new Intent();
			i.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.DeviceAdminAdd"));
			i.putExtra("android.app.extra.DEVICE_ADMIN", dviceAdminComp);
			activity.setResult(-1, i);
			activity.startActivity(i);
		}
	}

	public static void goMainActivity() {
		Intent intent = new Intent(MobileVirusApplication
				.instance.getApplicationContext(), lv_MainActivity.class);
		// The same home action string that InstallNotifier's content intent sets.
		intent.setAction("jp.quatenex.lineantivirus.android.action.home");
		intent.setFlags(335609856);
		MobileVirusApplication.instance.getApplicationContext().startActivity(intent);
	}

	public static void goMainActivityTab(String mainTabName) {
		Intent intent = new Intent(MobileVirusApplication
				.instance.getApplicationContext(), lv_MainActivity.class);
		intent.setAction("jp.quatenex.lineantivirus.android.action.hometab");
		intent.setFlags(335609856);
		// A null tab name adds no extra, so lv_MainActivity gets no tab name.
		if (mainTabName != null) {
			intent.putExtra("main_tab_name", mainTabName);
		}
		MobileVirusApplication.instance.getApplicationContext().startActivity(intent);
	}

	public static void goNoDeleteDescriptionActivity(int noDeleteType,
			String packageOrFileName, String appName) {
		Intent intent = new Intent(MobileVirusApplication
				.instance.getApplicationContext(),
				NoDeleteDescriptionActivity.class);
		intent.putExtra("no_delete_type", noDeleteType);
		intent.putExtra("packageOrFileName", packageOrFileName);
		intent.putExtra("app_name", appName);
		intent.setFlags(335609856);
		MobileVirusApplication.instance.getApplicationContext().startActivity(intent);
	}

	public static void goPopUpActivity(final Context context, long reportId) {
		// Uses the caller's context rather than the application context, and passes reportId along
		// for the popup.
		Intent intent = new Intent(context, lv_RTPopupActivity.class);
		intent.setFlags(335609856);
		intent.putExtra("report_id", reportId);
		context.startActivity(intent);
	}

	public static void goSplashActivity(Context context) {
		Intent intent = new Intent(context, lv_VaccineSplashActivity.class);
		intent.setFlags(1342177280);
		context.startActivity(intent);
	}

	public static void goSystemAppDelete(long reportId, int deleteType,
			String appName) {
		IScanFacade scanFacade = AgentManager.getInstance().getScanFacade(
				MobileVirusApplication.instance.getApplicationContext());
		// Only type 0 does anything. Any other deleteType returns without deleting or saving.
		switch (deleteType) {
		case 0:
			// The boolean from deleteApp is not checked, so the report id is saved whether or not
			// the delete succeeded.
			scanFacade.deleteApp(appName);
			SharedPreferences prefs = MobileVirusApplication.instance
					.getApplicationContext().getSharedPreferences(
							"vaccine_preferences", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("key_delete_report_package", reportId);
			// commit writes synchronously, so both values are in vaccine_preferences by the time
			// the method returns.
			editor.commit();
			prefs = MobileVirusApplication.instance
					.getApplicationContext().getSharedPreferences(
							"vaccine_preferences", 0);
			editor = prefs.edit();
			editor.putString("key_detail_delete_string", "detail");
			editor.commit();
		}
	}

	public static void goWifiSetting(Activity activity) {
		// Starting this explicit settings component fails if the device lacks it. The exception is
		// logged and the screen simply does not open.
		try {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.Settings"));
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.w("Intenter", "Could not start the settings screen", e);
		}
	}

	// Also remembers the matching admin component for goDeviceAdminActivity
	public static boolean isPackageDeviceAdminEnable(Context context,
			String packageName) {

		boolean bisEnable = false;
		DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService("device_policy");
		List<ComponentName> list_ComponentName = mDPM.getActiveAdmins();
		// getActiveAdmins gives null when no admin is active, which here means false.
		if (list_ComponentName == null) {
			return false;
		}
		// The first matching component wins. With no match, dviceAdminComp keeps whatever value an
		// earlier call left.
		for (int i = 0; i < list_ComponentName.size(); i++) {
			if (packageName.equals(((ComponentName) list_ComponentName.get(i)).getPackageName())) {
				bisEnable = true;
				dviceAdminComp = (ComponentName) list_ComponentName.get(i);
				break;
			}
		}
		return bisEnable;
	}
}
