package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.BackgroundTask;

import db.AdNetworkInsertIndex;
import db.AppDataStore;

import entity.ActionRecord;
import entity.AdNetworkRecord;
import entity.PackageRecord;

import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActionActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActivity;

import listener.ScanListener;

import storage.DatabaseHelper;
import storage.SqliteStatement;

/**
 * The personal scan: for each installed app (third-party and updated system apps) the permission
 * categories it requests (300 to 312) go to tbl_personal_info and the ad networks found in its
 * APK to tbl_adnetwork_info, replacing what an earlier scan stored for it. Progress goes to the
 * static listener; once every app is done the privacy screen opens with the new counts.
 */
public final class PersonalScanTask extends BackgroundTask {

	/**
	 * Shared by all tasks; set before execute.
	 */
	public static ScanListener listener;

	/**
	 * Ad network libraries looked up in each APK: name, class, and the categories it stands for.
	 */
	public static final String AD_NETWORKS = "["
			+ "{\"ADNAME\":\"AdMob\",\"ADCLASS\":\"com.google.android.gms.ads.AdView\",\"ADCATEGORYCOUNT\":\"1\",\"ADCATEGORY1\":\"ads\"},"
			+ "{\"ADNAME\":\"AppLovin\",\"ADCLASS\":\"com.applovin.sdk.AppLovinSdk\",\"ADCATEGORYCOUNT\":\"1\",\"ADCATEGORY1\":\"ads\"},"
			+ "{\"ADNAME\":\"InMobi\",\"ADCLASS\":\"com.inmobi.sdk.InMobiSdk\",\"ADCATEGORYCOUNT\":\"1\",\"ADCATEGORY1\":\"ads\"},"
			+ "{\"ADNAME\":\"StartApp\",\"ADCLASS\":\"com.startapp.sdk.adsbase.StartAppAd\",\"ADCATEGORYCOUNT\":\"1\",\"ADCATEGORY1\":\"ads\"},"
			+ "{\"ADNAME\":\"Airpush\",\"ADCLASS\":\"com.airpush.android.Airpush\",\"ADCATEGORYCOUNT\":\"2\",\"ADCATEGORY1\":\"Push\",\"ADCATEGORY2\":\"Icon\"}"
			+ "]";

	public lv_PrivacyActionActivity activity;

	public PersonalScanTask(Activity activity) {
		super(activity);
	}

	@Override
	public final Object doInBackground(Object thiz, Object[] params) {
		Context context = this.activity.getApplicationContext();
		// The counts join tbl_package_info, so the installed apps are stored there first.
		this.activity.scanFacade.insertAppPackageInfo();
		ArrayList apps = BaseInformationHelper.getInstalledAppInfos(context);
		if (apps == null) {
			return null;
		}
		JSONArray adNetworks;
		try {
			adNetworks = new JSONArray(AD_NETWORKS);
		} catch (JSONException e) {
			adNetworks = new JSONArray();
		}
		// The smishing and call-spy API lists the dex search reads.
		String smishingPattern = new File(context.getFilesDir(), "smishing_api_list").getPath();
		String callSpyPattern = new File(context.getFilesDir(), "callspy_api_list").getPath();

		SQLiteDatabase database = DatabaseHelper.getInstance(context).getWritableDatabase();
		AppDataStore store = new AppDataStore(database, false, 1);
		synchronized (AdNetworkInsertIndex.class) {
			if (AdNetworkInsertIndex.instance == null) {
				AdNetworkInsertIndex.instance = new AdNetworkInsertIndex(database);
			}
		}
		int total = apps.size();
		for (int i = 0; i < total; i++) {
			// Back on the scan screen stops the scan after the app in hand.
			if (lv_PrivacyActionActivity.scanCancelled) {
				return null;
			}
			PackageRecord app = (PackageRecord) apps.get(i);
			ArrayList risks = BaseInformationHelper.getPermissionRisks(context, app.packageName, app.uid, null,
					new ArrayList(), "", smishingPattern, callSpyPattern);
			ArrayList ads = null;
			try {
				ads = BaseInformationHelper.collectAdRecords(context, app.packageName, adNetworks, 0);
			} catch (Exception e) {
			}

			String[] args = new String[] { app.packageName };
			database.delete("tbl_personal_info", "package_name = ?", args);
			for (int j = 0; risks != null && j < risks.size(); j++) {
				ActionRecord risk = (ActionRecord) risks.get(j);
				risk.versionCode = app.versionCode;
				store.insertPersonalRecord(risk);
			}
			database.delete("tbl_adnetwork_info", "package_name = ?", args);
			if (ads != null && ads.size() > 0) {
				SqliteStatement statement = new SqliteStatement(database, "tbl_adnetwork_info");
				try {
					for (int j = 0; j < ads.size(); j++) {
						AdNetworkRecord ad = (AdNetworkRecord) ads.get(j);
						ad.versionCode = app.versionCode;
						AppDataStore.insertAdNetworkRow(statement, AdNetworkInsertIndex.instance, ad);
					}
				} finally {
					statement.close();
				}
			}
			listener.sendMessage(listener.obtainMessage((i + 1) * 100 / total, i + 1, total, app.appTitle));
		}
		return null;
	}

	/**
	 * A cancelled scan leaves the screen to Back. A finished one stops the timer and shows the
	 * privacy screen in its place: the one it was started from when there is one, since that
	 * screen's fragment is shared and shows on one screen only.
	 */
	@Override
	public final void onPostExecute(Object thiz, Object result) {
		if (lv_PrivacyActionActivity.scanCancelled) {
			return;
		}
		if (this.activity.elapsedTimer != null) {
			this.activity.elapsedTimer.cancel();
		}
		this.activity.startActivity(new Intent(this.activity, lv_PrivacyActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		this.activity.finish();
	}
}
