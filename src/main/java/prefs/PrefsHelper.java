package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;

/**
 * The app's preference helper. Plain keys (Wi-Fi state, DNS check results, first-run values) live in
 * the app_config_pref file, the same one lv_MainActivity writes through editor and
 * android.support.v4.media.AppConfigFlags.isSet reads. The app's own key_* flags (terms, scan mode,
 * delete guides, notified report) live in vaccine_preferences, beside the ones the screens read
 * directly.
 */
public class PrefsHelper {
	/**
	 * Editor of app_config_pref, opened by the caller when it writes several values in one commit.
	 */
	public static SharedPreferences.Editor editor;

	private static final String KEY_DELETE_GUIDE_SHOWN = "key_delete_guide_shown";
	private static final String KEY_DELETE_DIALOG_SHOWN = "key_delete_dialog_shown";
	private static final String KEY_UNINSTALL_GUIDE_SHOWN = "key_uninstall_guide_shown";
	private static final String KEY_MAIN_RUNNING = "key_main_running";

	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences(PreferenceConstatns.APP_PREF_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences vaccine(Context context) {
		return context.getSharedPreferences(PreferenceConstatns.VACCINE_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Empty when the key was never stored.
	 */
	public static String getString(Context context, String key) {
		return config(context).getString(key, "");
	}

	public static String read(Context context, String key) {
		return getString(context, key);
	}

	public static void putString(Context context, String key, String value) {
		config(context).edit().putString(key, value).commit();
	}

	public static void setString(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		config(context).edit().putBoolean(key, value).commit();
	}

	public static void setBoolean(Context context, String key, boolean value) {
		putBoolean(context, key, value);
	}

	/**
	 * Reads one of the key_* flags; false when never set.
	 */
	public static boolean getBoolean(Context context, String key) {
		return vaccine(context).getBoolean(key, false);
	}

	public static void putTrue(Context context, String key) {
		vaccine(context).edit().putBoolean(key, true).commit();
	}

	/**
	 * The simple (default) scan is chosen until the user picks the detailed one.
	 */
	public static boolean isSimpleScan(Context context) {
		return vaccine(context).getBoolean(PreferenceConstatns.KEY_IS_SIMPLE_SCAN, true);
	}

	public static boolean isSimpleScanMode(Context context) {
		return isSimpleScan(context);
	}

	public static void setSimpleScanMode(Context context, boolean simple) {
		vaccine(context).edit().putBoolean(PreferenceConstatns.KEY_IS_SIMPLE_SCAN, simple).commit();
	}

	public static boolean getScanMode(Context context) {
		return isSimpleScan(context);
	}

	public static void setScanMode(Context context, boolean simple) {
		setSimpleScanMode(context, simple);
	}

	public static boolean isDefaultScan(Context context) {
		return isSimpleScan(context);
	}

	public static void setDefaultScan(Context context, boolean enabled) {
		setSimpleScanMode(context, enabled);
	}

	public static void setDetailScan(Context context, boolean enabled) {
		setSimpleScanMode(context, !enabled);
	}

	/**
	 * The detailed scan covers every installed app; the simple one does not.
	 */
	public static boolean isScanAllApps(Context context) {
		return !isSimpleScan(context);
	}

	public static void setNotibarAlertEnabled(Context context, boolean enabled) {
		vaccine(context).edit().putBoolean(PreferenceConstatns.KEY_REALTIMEALERT_NOTIBAR, enabled).commit();
	}

	/**
	 * Id of the report the monitor notification was last posted for; -1 when none.
	 */
	public static long getNotifiedReportId(Context context) {
		return vaccine(context).getLong(PreferenceConstatns.KEY_NOTI_REPORT_ID, -1);
	}

	public static long getMonitorId(Context context) {
		return getNotifiedReportId(context);
	}

	/**
	 * App detail screen: the first delete tap shows the explanation dialog, later taps delete.
	 */
	public static boolean isDeleteAllowed(Context context) {
		return vaccine(context).getBoolean(KEY_DELETE_GUIDE_SHOWN, false);
	}

	public static void recordDeleteAttempt(Context context) {
		vaccine(context).edit().putBoolean(KEY_DELETE_GUIDE_SHOWN, true).commit();
	}

	/**
	 * Real-time popup: true once a delete was chosen there before.
	 */
	public static boolean isDirectDeleteEnabled(Context context) {
		return vaccine(context).getBoolean(KEY_DELETE_DIALOG_SHOWN, false);
	}

	public static void onAppDeleteSelected(Context context) {
		vaccine(context).edit().putBoolean(KEY_DELETE_DIALOG_SHOWN, true).commit();
	}

	/**
	 * Event detail screen: true once the uninstall guide (dialog 1003) was shown.
	 */
	public static boolean isDeviceAdminEnabled(Context context) {
		return vaccine(context).getBoolean(KEY_UNINSTALL_GUIDE_SHOWN, false);
	}

	/**
	 * Records that the uninstall guide was shown, so the next tap goes to the system uninstall.
	 */
	public static void openDeviceAdminSettings(Context context) {
		vaccine(context).edit().putBoolean(KEY_UNINSTALL_GUIDE_SHOWN, true).commit();
	}

	public static void setMainRunning(Context context, boolean running) {
		vaccine(context).edit().putBoolean(KEY_MAIN_RUNNING, running).commit();
	}

	/**
	 * Empty when the package info cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getJsonString(JSONObject json, String key) throws JSONException {
		return json.getString(key);
	}
}
