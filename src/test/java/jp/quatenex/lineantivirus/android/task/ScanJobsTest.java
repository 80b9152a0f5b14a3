/*
 * Exercises the scan screen's full scan, delete, stop and engine-update paths under Robolectric
 * against a bound engine service. setUp resets the report and history tables, makes a cache folder
 * with a Download directory the mounted external storage, takes the network away and writes the
 * engine's config file. Each test then writes the engine's pattern file through startEngine, and
 * the update cases first call serveEngine2 to bring up an update server and a connected Wi-Fi
 * network. Scans run by building lv_VaccineActionActivity and waiting for the result intent; two
 * tests swap the AsyncTask executor for a list so they can step background work by hand and catch
 * the screen mid-run.
 */
package jp.quatenex.lineantivirus.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.installApp;
import static testhost.TestHost.waitForStartedActivity;
import static testhost.TestHost.write;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.smgr.SMger;
import com.nhn.android.vaccine.msec.umgr.UMger;
import com.nhn.android.vaccine.msec.umgr.edwn.EUr;

import app.model.Notice;

import engine.AppContextHolder;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.common.NoDeleteDescriptionActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineResultActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineSplashActivity;
import jp.quatenex.lineantivirus.android.ui.scan.activity.lv_ScanResultListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.PrefsHelper;

import storage.DatabaseHelper;

import stubs.engineupdate.EngineUpdateServer;

/**
 * The scan screen's other jobs with the engine's service bound: full scan of the mounted storage,
 * delete from the results and stop of a running scan (offline), and the engine update from a
 * stand-in update server (online), before a scan and at a fresh install's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
	/**
	 * The Robolectric application shared by storage, system services, preferences and the
	 * started-activity checks.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MgrSrv> service;
	/**
	 * Root of the cache-folder tree that setUp makes the primary external storage; full-scan tests
	 * drop files into its Download folder.
	 */
	private File mounted;
	/**
	 * Set only by serveEngine2, so it is null in offline tests and tearDown skips the stop.
	 */
	private EngineUpdateServer updateServer;

	@Before
	public void setUp() throws Exception {
		// The database helper comes from getInstance and is shared across tests, so rows left by
		// earlier tests would otherwise change the counts below.
		DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_report_info");
		DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_scan_history_info");
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
		// the mounted storage the full scan walks: /proc/mounts names no test folder, so the engine
		// falls back to the primary external storage
		this.mounted = new File(app.getCacheDir(), "storage");
		new File(this.mounted, "Download").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(this.mounted.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Offline by default; only serveEngine2 installs a connected network, so tests that skip
		// it have no network to update over.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Engine config file in files/ that each test starts with; the fresh-install test deletes
		// it so files/ looks like a new install.
		write(new File(app.getFilesDir(), "mvc.mve"), "v=1\nev=1.0\nn=1\nengine.mvd=x\n".getBytes("UTF-8"));
	}

	@After
	public void tearDown() {
		// Restores the static update URL that serveEngine2 overwrote, so later tests in the same
		// JVM read the system property's value again.
		EUr.serverUrl = System.getProperty("engine.update.url");
		if (updateServer != null) updateServer.stop();
		if (service != null) service.destroy();
	}

	/**
	 * Base64 of the MD5 digest with no line wrapping, the hash form that the tests' file pattern
	 * lines (those starting with 8) carry.
	 */
	private static String md5(byte[] bytes) throws Exception {
		return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
	}

	/**
	 * The pattern file is 200 '#' characters and a newline, then the given lines, each a type
	 * number, a tab, a Base64 hash, a tab and a detection name; an empty string writes no pattern
	 * lines. It then binds the service and the engine and idles the main looper so the bind
	 * completes before a screen opens.
	 */
	private void startEngine(String patterns) throws Exception {
		write(new File(app.getFilesDir(), "engine.mvd"), ("#".repeat(200) + "\n" + patterns).getBytes("UTF-8"));
		service = bindEngineService(app);
		// the home screen has bound the engine before the scan screen opens
		AppContextHolder.engine.bindEngine(new Handler(Looper.getMainLooper()), app);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stand-in update server, reachable, publishes engine 2.0 with these patterns. */
	private void serveEngine2(String patterns) throws Exception {
		// Starts the update server and publishes version 2.0, whose engine.mvd uses the same
		// header-and-lines layout that startEngine writes.
		updateServer = new EngineUpdateServer().start();
		updateServer.publish("2.0", "engine.mvd", ("#".repeat(200) + "\n" + patterns).getBytes("UTF-8"));
		EUr.serverUrl = updateServer.url();
		// Switches the device to a connected Wi-Fi network so the update paths have a network to
		// use.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	/** A scan from the scan screen runs to its result, which counts one detection by engine 2.0. */
	private void scanFindsOneWithEngine2() throws InterruptedException {
		Robolectric.buildActivity(lv_VaccineActionActivity.class,
				new Intent(app, lv_VaccineActionActivity.class)).setup();
		Intent result = waitForStartedActivity(app, lv_VaccineResultActivity.class);
		assertNotNull(result);
		assertEquals(1, result.getIntExtra("malware_count", -1));
		// Checking the installed version after the scan ties the single detection to the 2.0
		// engine rather than to the engine the test started with.
		assertEquals("2.0", UMger.getEngineVersion(app));
	}

	/** Opens the detection list from the result screen's confirm, once its rows are loaded. */
	private ListView openDetectionList(Intent result) {
		lv_VaccineResultActivity resultScreen = Robolectric.buildActivity(lv_VaccineResultActivity.class, result).setup().get();
		resultScreen.findViewById(R.id.btn_bottom_confirm_layout).performClick();
		Intent list = shadowOf(app).getNextStartedActivity();
		ListView rows = Robolectric.buildActivity(lv_ScanResultListActivity.class, list).setup().get()
				.findViewById(R.id.sr_scan_result_list);
		// The adapter loads after the screen is built; up to 100 idles of 50 ms wait for a
		// non-empty adapter, and the rows are returned even if it never fills, leaving the
		// caller's count assertion to fail.
		for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return rows;
	}

	/** The delete icon of the list's row for a package or, with a null package, for a file. */
	private View deleteIcon(ListView rows, String packageName) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Notice row = (Notice) rows.getAdapter().getItem(i);
			// File rows have no package name, so a null argument matches the first row whose
			// packageName is null; package rows and file rows use different delete icon ids.
			if (packageName == null ? row.packageName == null : packageName.equals(row.packageName)) {
				View view = rows.getAdapter().getView(i, null, rows);
				return view.findViewById(packageName == null ? R.id.srl_delete_scan_item_for_file : R.id.srl_delete_scan_item);
			}
		}
		// No matching row gives null, so a caller's performClick on the result throws.
		return null;
	}

	@Test
	public void fullScanWalksTheMountedStorage() throws Exception {
		byte[] bad = "\177ELF bad native code".getBytes("UTF-8");
		File badFile = new File(mounted, "Download/bad.so");
		write(badFile, bad);
		write(new File(mounted, "Download/good.so"), "\177ELF good native code".getBytes("UTF-8"));
		// A line starting with 8 holding the MD5 of bad.so; good.so has different bytes, so only
		// one file is reported.
		startEngine("8\t" + md5(bad) + "\tTest.BadFile\n");
		// Turning simple scan mode off selects the full scan, which the result intent reports as
		// simpleScan false.
		PrefsHelper.setSimpleScanMode(app, false);

		Robolectric.buildActivity(lv_VaccineActionActivity.class,
				new Intent(app, lv_VaccineActionActivity.class)).setup();
		Intent result = waitForStartedActivity(app, lv_VaccineResultActivity.class);
		assertNotNull(result);
		assertEquals(false, result.getBooleanExtra("simpleScan", true));
		assertEquals(1, result.getIntExtra("malware_count", -1));
		try (Cursor reports = DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT detect_app_name, event_type FROM tbl_report_info", null)) {
			assertEquals(1, reports.getCount());
			reports.moveToFirst();
			// A file detection stores the file's absolute path in detect_app_name.
			assertEquals(badFile.getAbsolutePath(), reports.getString(0));
			assertEquals(15, reports.getInt(1));
		}
	}

	@Test
	public void deleteFromTheResultsRemovesTheFileAndSendsAnAdminAppToTheExplanation() throws Exception {
		byte[] badDex = "dex\n035\0bad code".getBytes("UTF-8");
		installApp(app, "com.example.bad", badDex);
		String dexHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(badDex), Base64.NO_WRAP);
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName("com.example.bad", "com.example.bad.Admin"));
		byte[] bad = "\177ELF bad native code".getBytes("UTF-8");
		File badFile = new File(mounted, "Download/bad.so");
		write(badFile, bad);
		// One app pattern (SHA-1 of the dex) and one file pattern (MD5 of bad.so), so the list
		// shows one app row and one file row.
		startEngine("7\t" + dexHash + "\tTest.BadApp\n8\t" + md5(bad) + "\tTest.BadFile\n");
		PrefsHelper.setSimpleScanMode(app, false);
		Robolectric.buildActivity(lv_VaccineActionActivity.class,
				new Intent(app, lv_VaccineActionActivity.class)).setup();
		ListView rows = openDetectionList(waitForStartedActivity(app, lv_VaccineResultActivity.class));
		assertEquals(2, rows.getAdapter().getCount());

		// The file row's delete takes effect on the click itself: the file is gone and its row
		// leaves the list.
		deleteIcon(rows, null).performClick();
		assertFalse(badFile.exists());
		assertEquals(1, rows.getAdapter().getCount());
		try (Cursor reports = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
				"SELECT deal_report FROM tbl_report_info WHERE detect_app_name = ?", new String[] { badFile.getAbsolutePath() })) {
			reports.moveToFirst();
			// The report row stays in the table, now with deal_report 2.
			assertEquals(2, reports.getInt(0));
		}

		// an active device admin can't be uninstalled: the screen that says why opens instead
		deleteIcon(rows, "com.example.bad").performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(NoDeleteDescriptionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("no_delete_type", -1));
		assertEquals("com.example.bad", next.getStringExtra("packageOrFileName"));
	}

	@Test
	public void stopEndsTheRunningScanWithoutAResult() throws Exception {
		byte[] bad = "\177ELF bad native code".getBytes("UTF-8");
		write(new File(mounted, "Download/bad.so"), bad);
		startEngine("8\t" + md5(bad) + "\tTest.BadFile\n");
		PrefsHelper.setSimpleScanMode(app, false);
		// background work waits for the test, so the scan is caught as it starts
		List<Runnable> background = new ArrayList<>();
		// Every AsyncTask is queued in background instead of run, so the loop below can run them
		// one at a time between main-looper tasks.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		lv_VaccineActionActivity screen = Robolectric.buildActivity(lv_VaccineActionActivity.class,
				new Intent(app, lv_VaccineActionActivity.class)).setup().get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each round runs one queued background task, else one main-looper task, else sleeps 10
		// ms, for at most 1000 rounds, until scanState reads 14 and SMger.handler holds no message
		// 10000.
		for (int i = 0; i < 1000 && (lv_VaccineActionActivity.scanState != 14 || SMger.handler.hasMessages(10000)); i++) {
			if (!background.isEmpty()) background.remove(0).run();
			else if (!looper.isIdle()) looper.runOneTask();
			else Thread.sleep(10);
		}
		// Puts the normal executor back before the stop, so the rest of the scan and the next one
		// run without hand-stepping.
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(14, lv_VaccineActionActivity.scanState);

		screen.findViewById(R.id.btn_bottom_pause_layout).performClick();
		// Idles in 100 ms steps, at most 300, while SMger.getScanner().getismalscaning() still
		// returns true.
		for (int i = 0; i < 300 && SMger.getScanner().getismalscaning(); i++) {
			looper.idleFor(Duration.ofMillis(100));
		}
		looper.idle();
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		// The stopped scan goes back to the home tab through this action and starts nothing else,
		// which the null check confirms.
		assertEquals("jp.quatenex.lineantivirus.android.action.hometab", next.getAction());
		assertNull(shadowOf(app).getNextStartedActivity());
		try (Cursor rows = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
				"SELECT (SELECT count(*) FROM tbl_report_info), (SELECT count(*) FROM tbl_scan_history_info)", null)) {
			rows.moveToFirst();
			// The stopped scan leaves neither a detection row nor a history row.
			assertEquals(0, rows.getInt(0));
			assertEquals(0, rows.getInt(1));
		}
		// the engine takes the next scan
		Robolectric.buildActivity(lv_VaccineActionActivity.class, new Intent(app, lv_VaccineActionActivity.class)).setup();
		// The second scan finds bad.so again, showing the engine still runs scans after the stop.
		assertEquals(1, waitForStartedActivity(app, lv_VaccineResultActivity.class).getIntExtra("malware_count", -1));
	}

	@Test
	public void outdatedEngineIsUpdatedFromTheServerBeforeTheScan() throws Exception {
		byte[] badDex = "dex\n035\0new bad code".getBytes("UTF-8");
		installApp(app, "com.example.bad", badDex);
		String dexHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(badDex), Base64.NO_WRAP);
		// the server's engine 2.0 lists the app that the installed 1.0 does not know
		serveEngine2("7\t" + dexHash + "\tTest.NewBadApp\n");
		// The local engine starts with no pattern lines, so any detection must come from the
		// server's 2.0 engine.
		startEngine("");

		scanFindsOneWithEngine2();
		try (Cursor reports = DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT package_name FROM tbl_report_info", null)) {
			reports.moveToFirst();
			assertEquals("com.example.bad", reports.getString(0));
		}
	}

	@Test
	public void aScanScreenOpenedAfterOneClosedDuringItsEngineUpdateRunsItsScan() throws Exception {
		serveEngine2("");
		startEngine("");
		// background work waits for the test, so the screen is caught in its engine update
		List<Runnable> background = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ActivityController<lv_VaccineActionActivity> first = Robolectric.buildActivity(lv_VaccineActionActivity.class,
				new Intent(app, lv_VaccineActionActivity.class)).setup();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Same stepping loop as in the stop test, here run until scanState reads 13, and the first
		// screen is destroyed while it is in that state.
		for (int i = 0; i < 1000 && lv_VaccineActionActivity.scanState != 13; i++) {
			if (!background.isEmpty()) background.remove(0).run();
			else if (!looper.isIdle()) looper.runOneTask();
			else Thread.sleep(10);
		}
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(13, lv_VaccineActionActivity.scanState);
		first.pause().stop().destroy();

		// A second scan screen opened after that destroy must still reach the result screen.
		Robolectric.buildActivity(lv_VaccineActionActivity.class, new Intent(app, lv_VaccineActionActivity.class)).setup();
		assertNotNull(waitForStartedActivity(app, lv_VaccineResultActivity.class));
	}

	@Test
	public void theWeeklyUpdateStillInstallsTheServersEngineAfterAnUpdateWasCancelled() throws Exception {
		serveEngine2("");
		startEngine("");
		// the scan screen closed during its engine update cancels that update
		AgentManager.getInstance().getScanFacade(app).engineUpdateCancel();

		// the weekly alarm starts the engine service with the update action
		service.get().onStartCommand(new Intent("jp.quatenex.lineantivirus.android.action.autoupdatestart"), 0, 1);
		// Polls up to 100 times, idling and sleeping, until the installed version reads 2.0, since
		// the update completes after onStartCommand returns.
		for (int i = 0; i < 100 && !"2.0".equals(UMger.getEngineVersion(app)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals("2.0", UMger.getEngineVersion(app));
	}

	@Test
	public void aFreshInstallGetsTheServersEngineAtTheStartAndItsScanFindsTheFile() throws Exception {
		// nothing in files/, as after installing the app; the server's engine lists a bad file
		new File(app.getFilesDir(), "mvc.mve").delete();
		byte[] bad = "\177ELF bad native code".getBytes("UTF-8");
		write(new File(mounted, "Download/bad.so"), bad);
		serveEngine2("8\t" + md5(bad) + "\tTest.BadFile\n");
		// Preference values for a first launch with both terms flags set; with them the splash is
		// expected to open lv_MainActivity, which the next assertion checks.
		app.getSharedPreferences("vaccine_preferences", 0).edit().putInt("key_SP_db_version", 7)
				.putBoolean("key_is_first_app_loading", true).putBoolean("key_new_use_terms", true)
				.putBoolean("key_new_collect_terms", true).commit();
		service = bindEngineService(app);
		Robolectric.buildActivity(lv_VaccineSplashActivity.class).setup();
		assertEquals(lv_MainActivity.class.getName(), waitForStartedActivity(app).getComponent().getClassName());
		// Waits up to about 5 seconds for SMger to report the engine loaded before the scan
		// starts.
		for (int i = 0; i < 100 && !SMger.isEngineLoaded(); i++) {
			Thread.sleep(50);
		}

		// Full scan mode, so the walk reaches bad.so in the mounted Download folder, which only
		// the server's pattern knows.
		PrefsHelper.setSimpleScanMode(app, false);
		scanFindsOneWithEngine2();
	}
}
