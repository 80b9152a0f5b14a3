/*
 * Drives real-time protection end to end under Robolectric. Each test starts from reset
 * process-wide singletons, empty report and scan-history tables, and an engine whose two patterns
 * match the bytes in badFile and BAD_DEX; the splash then binds the engine service and opens home.
 * Tests raise events through the live monitors (the file observer, package broadcasts, the
 * reserve-scan alarm) or by handing an event list straight to Rtnf. They check the notifications,
 * the stored rows, and the popup, report-list and detail screens. Background work is awaited with
 * bounded loops that idle the main looper, so a slow path fails an assertion rather than hanging.
 */
package jp.quatenex.lineantivirus.android.ui.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.installApp;
import static testhost.TestHost.waitForStartedActivity;
import static testhost.TestHost.write;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.manager.RMgr;
import com.nhn.android.vaccine.msec.rtm.mon.BMon26;
import com.nhn.android.vaccine.msec.rtm.mon.rsv.FRsv;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import engine.AppContextHolder;
import prefs.PrefsHelper;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.InstallNotifier;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineSplashActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTPopupActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Real-time protection: the home switch, the monitors' events to the report, alert, popup, report
 * list and event detail, the reserved scan, the install alert and an uninstall from an event. The
 * engine service is bound the way the splash binds it; its file monitor watches the external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {
	/**
	 * The one application every helper goes through: the database, the preferences, the
	 * notification manager and the started-activity queue are all read from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controller for the engine service bound in setUp; tearDown destroys it, and the file-monitor
	 * test reaches its RMgr through get().
	 */
	private ServiceController<MgrSrv> service;
	/**
	 * Assigned in setUp; its MD5 is the file pattern written to engine.mvd, so writing exactly
	 * these bytes anywhere gives a file that matches.
	 */
	private byte[] badFile;
	/**
	 * The intent the splash started, kept so the bar-widget test can build lv_MainActivity from
	 * the same intent.
	 */
	private Intent home;
	/**
	 * Installed as an app's code by several tests; its SHA-1 is the app pattern, so any package
	 * installed with these bytes is reported with Test.BadApp.
	 */
	private static final byte[] BAD_DEX = "dex\n035\0bad code".getBytes(java.nio.charset.StandardCharsets.UTF_8);

	/**
	 * Resets, table clears and engine files all come before the service is bound and the splash
	 * runs, so both start against this engine and these preferences.
	 */
	@Before
	public void setUp() throws Exception {
		// a fresh install: the process-wide agents and notifiers outlive earlier tests' apps
		ReflectionHelpers.setStaticField(AgentManager.class, "instance", null);
		// Cleared by reflection like AgentManager's instance, because these static fields are not
		// reachable directly and would otherwise carry an earlier test's state.
		ReflectionHelpers.setStaticField(BMon26.class, "registered", null);
		// The notifier singletons are dropped so that each one is rebuilt against this test's
		// application the first time it is used.
		MonitorNotifier.instance = null;
		InstallNotifier.instance = null;
		RealTimeIconNotifier.instance = null;
		// Reset so a monitoring service from an earlier test does not count as already running.
		MonitoringService.running = false;
		// Rows left by earlier tests would break the exact row counts and the moveToFirst reads
		// below, which take the first row as the test's own.
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_report_info");
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_scan_history_info");
		// Maps this process's uid to the app's own package, so package lookups by uid resolve
		// instead of returning nothing.
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		// Gives the shadow environment an external storage directory; the file-monitor test writes
		// bad.bin under it.
		ShadowEnvironment.addExternalDir("sdcard");
		// the engine: an ELF pattern (Base64 of the file's MD5) and an app pattern (its dex digest)
		badFile = "\177ELF bad payload".getBytes("UTF-8");
		// NO_WRAP keeps the digest on one line, so it stays a single tab-separated field in
		// engine.mvd.
		String hash = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(badFile), Base64.NO_WRAP);
		// The app pattern is built the same way but with SHA-1 over BAD_DEX rather than MD5 over a
		// file.
		String dexHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(BAD_DEX), Base64.NO_WRAP);
		// A small key=value manifest whose last entry names engine.mvd; it is written beside that
		// file in the files directory.
		write(new File(app.getFilesDir(), "mvc.mve"), "v=1\nev=1.0\nn=1\nengine.mvd=x\n".getBytes("UTF-8"));
		// A line of 200 '#' comes first, then two tab-separated lines of a number, a digest and a
		// name. The names come back in the assertions prefixed with "Android.", as in
		// Android.Test.BadApp.
		write(new File(app.getFilesDir(), "engine.mvd"), ("#".repeat(200) + "\n8\t" + hash + "\tTest.BadFile\n7\t"
				+ dexHash + "\tTest.BadApp\n").getBytes("UTF-8"));
		// commit() writes synchronously, so these values are already stored when the splash reads
		// the same preference file a few lines later.
		app.getSharedPreferences("vaccine_preferences", 0).edit().putInt("key_SP_db_version", 7)
				.putBoolean("key_is_first_app_loading", true).putBoolean("key_new_use_terms", true)
				.putBoolean("key_new_collect_terms", true).commit();

		// Bound before the splash is built, so the splash finds the engine service already
		// available.
		service = bindEngineService(app);
		// the program's start binds the engine, then opens home
		Robolectric.buildActivity(lv_VaccineSplashActivity.class).setup();
		// Polls for the activity the splash starts; a null result means nothing was started in
		// time, which the next assertion turns into a failure.
		home = waitForStartedActivity(app);
		assertNotNull(home);
		assertEquals(lv_MainActivity.class.getName(), home.getComponent().getClassName());
	}

	@After
	public void tearDown() {
		// The real-time scan is stopped and the engine unbound before the service is destroyed, so
		// the service goes down with no client still attached.
		AppContextHolder.engine.stopRealtimeScan();
		AppContextHolder.engine.unbindEngine(app);
		service.destroy();
	}

	/**
	 * Makes at most 50 passes, each advancing the main looper's clock by 50 ms (2.5 s of looper
	 * time, no real sleep), and stops once RMgr reports the wanted state; the final assertEquals
	 * turns a timeout into a failure.
	 */
	private static void waitForRealtime(boolean running) {
		for (int i = 0; i < 50 && RMgr.isRTMrunning() != running; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(running, RMgr.isRTMrunning());
	}

	@Test
	public void theBarWidgetShowsProtectionOnFromTheStart() {
		// The tests that read the ongoing notification 3000 grant this permission first.
		shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
		waitForRealtime(true);
		// Built from the splash's own intent; afterwards notification 3000 must already say
		// protection is on.
		Robolectric.buildActivity(lv_MainActivity.class, home).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(app.getString(R.string.widget_realtime_on),
				shadowOf(shadowOf(nm).getNotification(3000)).getContentText().toString());
	}

	@Test
	public void theHomeSwitchTurnsRealtimeOffAndOn() {
		shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
		// the engine starts with real-time protection on
		waitForRealtime(true);
		// This local shadows the home field; it is a fresh lv_VaccineActivity, not the splash's
		// intent.
		lv_VaccineActivity home = Robolectric.buildActivity(lv_VaccineActivity.class).setup().get();
		TextView state = home.findViewById(R.id.vaccine_realtime_state_text);
		assertEquals(app.getString(R.string.vaccine_realtime_on), state.getText().toString());
		// Opens the quick-setting panel, which holds the real-time toggle clicked next.
		home.findViewById(R.id.vaccine_quick_setting_layout).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		home.findViewById(R.id.vaccine_setting_inner_realtime).performClick();
		waitForRealtime(false);
		// With protection off, the stored RealTime value is 1, the reverse of what the word
		// suggests; the next block sees 0 once it is back on.
		assertEquals(1, new CMgr().getConfigurationValue(app, "RealTime"));
		assertEquals(app.getString(R.string.vaccine_realtime_off), state.getText().toString());
		assertEquals(app.getString(R.string.widget_realtime_off),
				shadowOf(shadowOf(nm).getNotification(3000)).getContentText().toString());

		home.findViewById(R.id.vaccine_setting_inner_realtime).performClick();
		waitForRealtime(true);
		// Back on, the stored value is 0, matching the engine's state from setUp.
		assertEquals(0, new CMgr().getConfigurationValue(app, "RealTime"));
		assertEquals(app.getString(R.string.vaccine_realtime_on), state.getText().toString());
		assertEquals(app.getString(R.string.widget_realtime_on),
				shadowOf(shadowOf(nm).getNotification(3000)).getContentText().toString());
		// the next start shows the stored state
		home = Robolectric.buildActivity(lv_VaccineActivity.class).setup().get();
		assertEquals(app.getString(R.string.vaccine_realtime_on),
				((TextView) home.findViewById(R.id.vaccine_realtime_state_text)).getText().toString());
	}

	@Test
	public void aMaliciousFileInAWatchedFolderRaisesAReportAndAnAlertThatOpensTheReportList() throws Exception {
		// real-time on (the engine's default) with its result notice on
		AgentManager.getInstance().getScanSettings(app).setNoticeEnabled(true);
		waitForRealtime(true);
		// The file goes under external storage, where the file monitor watches, unlike the
		// cache-dir files used by the direct-event tests.
		File file = new File(Environment.getExternalStorageDirectory(), "bad.bin");
		write(file, badFile);
		// Robolectric's file observer reports the create and the writes but not the close the
		// kernel reports when the writer is done: the host's part, handed to the file monitor here
		Object fileMonitor = ((List<?>) ReflectionHelpers.getField(service.get().findMgr(RMgr.class), "mons")).get(1);
		FRsv observer = ReflectionHelpers.getField(fileMonitor, "observer");
		// it hands the close only after the host's create and write events have arrived
		for (int i = 0; i < 250 && !(observer.eventSteps.containsKey(file.getPath())
				&& ((int[]) observer.eventSteps.get(file.getPath()))[1] == FileObserver.MODIFY); i++) {
			Thread.sleep(20);
		}
		// Delivered on this thread, straight to the same observer, once its create and write steps
		// are recorded.
		observer.onEvent(FileObserver.CLOSE_WRITE, file.getPath());
		Notification alert = realtimeAlert();
		assertNotNull(alert);
		// Detections go on the high-priority channel; the install and reserve-scan tests check the
		// same id.
		assertEquals("NAVER_Antivirus_HIGH", alert.getChannelId());
		// Exactly one report row, typed 8 — the same first field fileEvent uses for a file event.
		try (Cursor row = storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT event_type, detect_app_name FROM tbl_report_info", null)) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals(8, row.getInt(0));
		}
		// The saved intent of the alert's pending intent shows which screen a tap opens.
		Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
		assertEquals(lv_RTReportMainActivity.class.getName(), tap.getComponent().getClassName());
	}

	/** The real-time alert (notification 1000), once it is posted within 5 s. */
	private Notification realtimeAlert() throws InterruptedException {
		// Up to 100 rounds of a 50 ms real sleep plus 50 ms of looper time, about 5 s. The result
		// is null on timeout, so callers assert it is not null.
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification alert = null;
		for (int i = 0; i < 100 && alert == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			alert = shadowOf(nm).getNotification(1000);
		}
		return alert;
	}

	/** The engine's event list for a malicious file, as the file monitor and the scanner build it. */
	private static ArrayList<String> fileEvent(String path) {
		// Eleven fields. The tests check field 4 as the list row title and the detail's event
		// type, field 9 as the file path, and field 10 as the malware name in the popup. A test
		// replaces field 10 to tell a second event apart.
		return new ArrayList<>(Arrays.asList("8", "Malicious file found: Android.Test.BadFile", "1", "1", "Malicious file",
				"A malicious file was found.", "0", "2", null, path, "Android.Test.BadFile"));
	}

	/**
	 * Inserts one history row with fixed start and finish times of 1000 and 2000 ms; only the scan
	 * type and the counts vary between calls.
	 */
	private static void addScan(int type, int total, int detected) {
		ContentValues row = new ContentValues();
		row.put("scan_type", type);
		row.put("scan_start_date", 1000L);
		row.put("scan_finish_date", 2000L);
		row.put("scan_result_total_count", total);
		row.put("scan_result_detect_count", detected);
		// The method is static, so it takes the application from RuntimeEnvironment rather than
		// from the app field.
		storage.DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.insert("tbl_scan_history_info", null, row);
	}

	/** The texts of the list's rows once it shows count rows. */
	private static List<String> rows(ListView list, int count, int textId) throws InterruptedException {
		// Up to 100 rounds of 20 ms of looper time plus a 10 ms real sleep, until the adapter
		// exists and holds count rows. After that it reads whatever rows there are, so the
		// caller's assertion reports a wrong count.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != count); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh row for each index, so no view is
			// recycled between rows.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	@Test
	public void theReportListShowsAlertsAndScanHistoryAndDeletesThem() throws Exception {
		// Bypasses the monitors entirely; idling the looper lets the event's broadcast reach its
		// receivers before the tables are read.
		new Rtnf().sendBroadCastRTEvent(app, fileEvent("/sdcard/bad.bin"));
		shadowOf(Looper.getMainLooper()).idle();
		addScan(1, 40, 0);
		addScan(5, 12, 2);
		lv_RTReportMainActivity screen = Robolectric.buildActivity(lv_RTReportMainActivity.class,
				new Intent(app, lv_RTReportMainActivity.class)).setup().get();
		ListView list = screen.findViewById(R.id.report_list);
		// The first tab lists the alert, titled with field 4 of the event.
		assertEquals(Arrays.asList("Malicious file"), rows(list, 1, R.id.rtl_app_title));

		// The second tab switches the same ListView to scan history, so the same list and text id
		// are read again.
		screen.findViewById(R.id.report_tab2).performClick();
		assertEquals(Arrays.asList(app.getString(R.string.reserve_scan_title), app.getString(R.string.simple_scan)),
				rows(list, 2, R.id.rtl_app_title));
		String found = rows(list, 2, R.id.rtl_realtime_content).get(0);
		// The message argument shows the actual text if the prefix check fails.
		assertTrue(found, found.startsWith(app.getString(R.string.mal_code_discovery) + " ("));
		// one history row, then all of them
		list.getAdapter().getView(1, null, list).findViewById(R.id.rtl_delete_image).performClick();
		assertEquals(Arrays.asList(app.getString(R.string.reserve_scan_title)), rows(list, 1, R.id.rtl_app_title));
		// Delete-all on the history tab clears only tbl_scan_history_info; the alert is still
		// listed when tab 1 is reopened below.
		screen.findViewById(R.id.all_delete_item_txt).performClick();
		// Called only to wait until the list has emptied.
		rows(list, 0, R.id.rtl_app_title);
		assertEquals(0, storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT _id FROM tbl_scan_history_info", null).getCount());

		screen.findViewById(R.id.report_tab1).performClick();
		rows(list, 1, R.id.rtl_app_title);
		screen.findViewById(R.id.all_delete_item_txt).performClick();
		assertEquals(0, rows(list, 0, R.id.rtl_app_title).size());
		assertEquals(0, storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT _id FROM tbl_report_info", null).getCount());
	}

	@Test
	public void theEventDetailDeletesTheFileStoresTheActionAndCompletesTheAlert() throws Exception {
		AgentManager.getInstance().getScanSettings(app).setNoticeEnabled(true);
		// The cache directory is not watched, so this file is reported only through the event sent
		// by hand.
		File file = new File(app.getCacheDir(), "bad.bin");
		write(file, badFile);
		new Rtnf().sendBroadCastRTEvent(app, fileEvent(file.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1000));

		// the report list's row opens the detail
		lv_RTReportMainActivity list = Robolectric.buildActivity(lv_RTReportMainActivity.class,
				new Intent(app, lv_RTReportMainActivity.class)).setup().get();
		ListView rows = list.findViewById(R.id.report_list);
		rows(rows, 1, R.id.rtl_app_title);
		// The click goes through the ListView with position 0, so the list activity, not the
		// application, records the started detail intent.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(lv_EventDetailActivity.class.getName(), open.getComponent().getClassName());
		lv_EventDetailActivity detail = Robolectric.buildActivity(lv_EventDetailActivity.class, open).setup().get();
		TextView first = detail.findViewById(R.id.ed_bottom_button_text);
		// The report loads in the background; the bottom label turning to delete_file shows it has
		// arrived.
		for (int i = 0; i < 100 && !first.getText().toString().equals(app.getString(R.string.delete_file)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertEquals(app.getString(R.string.delete_file), first.getText().toString());
		assertEquals("Malicious file", ((TextView) detail.findViewById(R.id.event_type_data)).getText().toString());

		// Deleting the file stores deal_report 2 and cancels alert 1000 before the confirmation
		// dialog is read.
		detail.findViewById(R.id.ed_bottom_button_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		try (Cursor row = storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT deal_report FROM tbl_report_info", null)) {
			row.moveToFirst();
			assertEquals(2, row.getInt(0));
		}
		assertNull(shadowOf(nm).getNotification(1000));
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dia_delete_file_msg), shadowOf(done).getMessage().toString());
	}

	@Test
	public void aNewFileEventOpensThePopupWhoseDeleteRemovesTheFile() throws Exception {
		// Overlay permission granted is what lets a new event open lv_RTPopupActivity, as the next
		// assertions require.
		ShadowSettings.setCanDrawOverlays(true);
		File file = new File(app.getCacheDir(), "bad.bin");
		write(file, badFile);
		new Rtnf().sendBroadCastRTEvent(app, fileEvent(file.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_RTPopupActivity.class.getName(), open.getComponent().getClassName());
		// A positive id shows a report row was inserted before the popup was started; -1 would
		// mean the extra is missing.
		long reportId = open.getLongExtra("report_id", -1);
		assertTrue(reportId > 0);

		lv_RTPopupActivity popup = Robolectric.buildActivity(lv_RTPopupActivity.class, open).setup().get();
		assertEquals(reportId, popup.reportInfo.id);
		Dialog alert = popup.customDialog;
		assertTrue(alert.isShowing());
		assertEquals("Android.Test.BadFile", ((TextView) alert.findViewById(R.id.rt_dialog_malname)).getText().toString());
		// The dialog's right button is the delete action; the file is gone once the looper has
		// run.
		alert.findViewById(R.id.rt_dialog_right_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dia_delete_mal_msg), shadowOf(done).getMessage().toString());
		// The neutral button of the confirmation closes the popup too.
		done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void aSecondFileEventWhileThePopupIsUpShowsTheSecondReport() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		// This file is never written: this test checks only which report the popup shows.
		new Rtnf().sendBroadCastRTEvent(app, fileEvent(new File(app.getCacheDir(), "first.bin").getPath()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		lv_RTPopupActivity popup = Robolectric.buildActivity(lv_RTPopupActivity.class, open).setup().get();

		// a second malicious file is found while the first one's popup is still up
		ArrayList<String> second = fileEvent(new File(app.getCacheDir(), "second.bin").getPath());
		// Only the malware name differs, so the popup's text shows which report it holds.
		second.set(10, "Android.Test.OtherFile");
		new Rtnf().sendBroadCastRTEvent(app, second);
		shadowOf(Looper.getMainLooper()).idle();
		// The second intent is never delivered to the existing popup, yet the popup must have
		// switched to the new report id and name on its own.
		long secondId = shadowOf(app).getNextStartedActivity().getLongExtra("report_id", -1);
		// Report ids grow with each insert, so the second event's id is the larger one.
		assertTrue(secondId > open.getLongExtra("report_id", -1));
		assertEquals(secondId, popup.reportInfo.id);
		assertTrue(popup.customDialog.isShowing());
		assertEquals("Android.Test.OtherFile",
				((TextView) popup.customDialog.findViewById(R.id.rt_dialog_malname)).getText().toString());
	}

	@Test
	public void theReservedScanSetOnHomeRunsWhenItsAlarmGoesOffAndPostsItsResult() throws Exception {
		shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
		// Allowing exact alarms lets home register the reserve-scan alarm that the filter below
		// finds.
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		app.getSharedPreferences("vaccine_preferences", 0).edit().putBoolean("key_reserve_scan_notibar", true).commit();
		// Installed before the scan is set, so the scan finds one malicious app and the history
		// row records one detection.
		installApp(app, "com.example.bad", BAD_DEX);
		lv_VaccineActivity home = Robolectric.buildActivity(lv_VaccineActivity.class).setup().get();
		home.findViewById(R.id.vaccine_quick_setting_layout).performClick();
		home.findViewById(R.id.vaccine_setting_inner_reserved).performClick();
		// Enabled reads as 0, the same stored convention as RealTime.
		assertEquals(0, new CMgr().getConfigurationValue(app, "ReserveScan"));
		// The alarm is picked out by its action string, then expected to repeat once a day.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().stream().filter(a -> "jp.quatenex.lineantivirus.android.action.reserve_scan"
						.equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().get();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// Firing the pending intent directly runs the scan now instead of waiting for the alarm's
		// time.
		alarm.operation.send();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification result = null;
		// Up to 300 rounds of 50 ms of looper time and a 10 ms real sleep, since the scan finishes
		// in the background.
		for (int i = 0; i < 300 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
			result = shadowOf(nm).getNotification(MonitorNotifier.ONGOING_RESERVESCAN_ID);
		}
		assertNotNull(result);
		assertEquals(app.getString(R.string.widget_2), shadowOf(result).getContentText().toString());
		assertEquals("NAVER_Antivirus_HIGH", result.getChannelId());
		assertEquals(lv_RTReportMainActivity.class.getName(),
				shadowOf(result.contentIntent).getSavedIntent().getComponent().getClassName());
		try (Cursor history = storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT scan_type, scan_result_detect_count FROM tbl_scan_history_info", null)) {
			history.moveToFirst();
			// Scan type 6 with one detection, for the one bad app installed above.
			assertEquals(6, history.getInt(0));
			assertEquals(1, history.getInt(1));
		}
		// The detection is stored against the package, with the reserve-scan text as its event
		// name.
		try (Cursor report = storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT event_name FROM tbl_report_info WHERE package_name = 'com.example.bad'", null)) {
			report.moveToFirst();
			assertEquals(app.getString(R.string.type_detect_reserve_scan), report.getString(0));
		}
	}

	@Test
	public void aNewlyInstalledAppRaisesTheInstallAlertOnlyWithTheNoticeOn() throws Exception {
		waitForRealtime(true);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice has not been turned on in this test, so this first install must post no
		// install alert.
		installApp(app, "com.example.quiet", "dex\n035\0quiet code".getBytes("UTF-8"));
		// installApp does not send the package broadcast here; it is sent by hand for each
		// install.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.quiet")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(nm).getNotification(InstallNotifier.ONGOING_INSTALL_ID));

		AgentManager.getInstance().getScanSettings(app).setNoticeEnabled(true);
		installApp(app, "com.example.fresh", "dex\n035\0fresh code".getBytes("UTF-8"));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")));
		shadowOf(Looper.getMainLooper()).idle();
		Notification alert = shadowOf(nm).getNotification(InstallNotifier.ONGOING_INSTALL_ID);
		assertNotNull(alert);
		// The title is the realtime name in brackets, then the app's name.
		assertEquals("[" + app.getString(R.string.realtime_name) + "] fresh", shadowOf(alert).getContentTitle().toString());
		assertEquals("NAVER_Antivirus_HIGH", alert.getChannelId());
		// the notice's text is a whole sentence, with no placeholder left in it
		String text = shadowOf(alert).getContentText().toString();
		// A leftover %s or %d in the sentence would fail this check.
		assertTrue(text, text.endsWith(".") && !text.contains("%"));
	}

	@Test
	public void aMaliciousAppInstalledRaisesAnAlertNamingTheAppAndThenItsMalware() throws Exception {
		AgentManager.getInstance().getScanSettings(app).setNoticeEnabled(true);
		waitForRealtime(true);
		installApp(app, "com.example.bad", BAD_DEX);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")));
		Notification alert = realtimeAlert();
		assertNotNull(alert);
		// the app's name ("bad") and the malware's name stand apart in the alert's sentence
		String text = shadowOf(alert).getContentText().toString();
		// The spaces around "bad" show the app's name was set into the sentence on its own, not
		// joined to the next word.
		assertTrue(text, text.contains(" bad ") && text.endsWith(": Android.Test.BadApp") && !text.contains("%"));
	}

	/**
	 * Opens the detail straight from a report id and waits until the bottom button shows
	 * firstLabel, which shows the report has loaded.
	 */
	private lv_EventDetailActivity detailOf(long reportId, int firstLabel) throws InterruptedException {
		lv_EventDetailActivity detail = Robolectric.buildActivity(lv_EventDetailActivity.class,
				new Intent(app, lv_EventDetailActivity.class).putExtra("report_id", reportId)).setup().get();
		TextView first = detail.findViewById(R.id.ed_bottom_button_text);
		for (int i = 0; i < 100 && !first.getText().toString().equals(app.getString(firstLabel)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertEquals(app.getString(firstLabel), first.getText().toString());
		return detail;
	}

	/** The engine's event for the installed malicious app "bad", notice on; its report id. */
	private long badAppEvent() throws Exception {
		// Twelve fields: first 1, package at index 8, app name at 9, malware name last; the
		// returned id is the one recorded for the notified report.
		AgentManager.getInstance().getScanSettings(app).setNoticeEnabled(true);
		installApp(app, "com.example.bad", BAD_DEX);
		new Rtnf().sendBroadCastRTEvent(app, new ArrayList<>(Arrays.asList("1", "Malicious app found: bad", "0", "0",
				"Malicious app", "bad was found to be malicious.", "0", "2", "com.example.bad", "bad", "1", "Android.Test.BadApp")));
		shadowOf(Looper.getMainLooper()).idle();
		return PrefsHelper.getNotifiedReportId(app);
	}

	@Test
	public void anAppEventsDetailGuidesOnceThenUninstallsAndAConfirmedEventIsStored() throws Exception {
		long badApp = badAppEvent();
		// A malicious app's event offers app_delete first, with app_detail on the right.
		lv_EventDetailActivity detail = detailOf(badApp, R.string.app_delete);
		assertEquals(app.getString(R.string.app_detail), ((TextView) detail.findViewById(R.id.ed_right_text)).getText().toString());
		// the first uninstall shows the guide, whose delete asks the system to uninstall
		detail.findViewById(R.id.ed_bottom_button_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dia_delete_app_msg), shadowOf(guide).getMessage().toString());
		// The guide's positive button starts an activity whose data names the bad package.
		guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("package:com.example.bad", shadowOf(app).getNextStartedActivity().getDataString());
		// The guide is shown only once: the second click goes straight to the uninstall request.
		detail.findViewById(R.id.ed_bottom_button_layout).performClick();
		assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
		// exclude, then include again: each click is stored against the event and swaps the label
		TextView exclude = detail.findViewById(R.id.ed_exclude_text);
		exclude.performClick();
		// Each exclude click updates deal_report, to 7 and then to 10, and swaps the label between
		// exclude and no-exclude.
		assertEquals(7, dealOf("deal_report", badApp));
		assertEquals(app.getString(R.string.app_detail_no_exclude), exclude.getText().toString());
		exclude.performClick();
		assertEquals(10, dealOf("deal_report", badApp));
		assertEquals(app.getString(R.string.app_detail_exclude), exclude.getText().toString());

		// an event with no app: its confirm is stored and completes the alert
		new Rtnf().sendBroadCastRTEvent(app, new ArrayList<>(Arrays.asList("6", "The device is rooted", "1", "2", "Rooting",
				"The device has been rooted.", "0", "2")));
		shadowOf(Looper.getMainLooper()).idle();
		long rooting = PrefsHelper.getNotifiedReportId(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1000));
		detail = detailOf(rooting, R.string.app_scan);
		// For this event the right text is the confirm: it finishes the detail, clears alert 1000
		// and stores 3.
		detail.findViewById(R.id.ed_right_text).performClick();
		assertTrue(detail.isFinishing());
		assertNull(shadowOf(nm).getNotification(1000));
		assertEquals(3, dealOf("deal_report_no_mapping", rooting));
	}

	/** The uninstall the program asked for: the system removes the bad app and tells of the removal. */
	private void uninstallBadApp() {
		// Expects the uninstall request, then acts as the system: the package is removed and
		// PACKAGE_REMOVED is broadcast with a uid extra.
		assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
		shadowOf(app.getPackageManager()).removePackage("com.example.bad");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bad"))
				.putExtra(Intent.EXTRA_UID, 10123));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void anAppUninstalledFromItsFirstPopupIsStoredAsDealtWith() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		long badApp = badAppEvent();
		Intent open = shadowOf(app).getNextStartedActivity();
		lv_RTPopupActivity popup = Robolectric.buildActivity(lv_RTPopupActivity.class, open).setup().get();
		// On an app popup the right button requests the uninstall, which uninstallBadApp checks.
		popup.customDialog.findViewById(R.id.rt_dialog_right_layout).performClick();
		uninstallBadApp();
		// The removal broadcast marks the event dealt with, as 1.
		assertEquals(1, dealOf("deal_report", badApp));
	}

	@Test
	public void anAppUninstalledFromItsEventIsShownDeletedInTheListAndTheDetail() throws Exception {
		long badApp = badAppEvent();
		PrefsHelper.openDeviceAdminSettings(app);
		detailOf(badApp, R.string.app_delete).findViewById(R.id.ed_bottom_button_layout).performClick();
		uninstallBadApp();
		assertEquals(1, dealOf("deal_report", badApp));
		// No pending-delete package is left in the preferences once the removal has been handled.
		assertFalse(app.getSharedPreferences("vaccine_preferences", 0).contains("key_delete_report_package"));

		lv_RTReportMainActivity list = Robolectric.buildActivity(lv_RTReportMainActivity.class,
				new Intent(app, lv_RTReportMainActivity.class)).setup().get();
		// dealt with, it leaves the list of open events
		TextView empty = list.findViewById(R.id.emptyText);
		// Up to 100 rounds until the empty text reads realtime_no_report, because dealt-with
		// events leave the open list.
		for (int i = 0; i < 100 && !empty.getText().toString().equals(app.getString(R.string.realtime_no_report)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue(empty.isShown());
		assertEquals(app.getString(R.string.realtime_no_report), empty.getText().toString());
		assertEquals(0, ((ListView) list.findViewById(R.id.report_list)).getAdapter().getCount());
		lv_EventDetailActivity detail = Robolectric.buildActivity(lv_EventDetailActivity.class,
				new Intent(app, lv_EventDetailActivity.class).putExtra("report_id", badApp)).setup().get();
		TextView dealt = detail.findViewById(R.id.deal_report_delete_text);
		// Waits until the dealt-with note is visible, since the detail fills in after loading.
		for (int i = 0; i < 100 && !dealt.isShown(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertEquals(app.getString(R.string.deal_report_descript_delete), dealt.getText().toString());
		assertTrue(dealt.isShown());
		// A dealt-with event can't be acted on again: its bottom button is disabled.
		assertFalse(detail.findViewById(R.id.ed_bottom_button_layout).isEnabled());
	}

	@Test
	public void closingTheDetailOfAMissingReportGoesBackToTheReportList() {
		// No report exists with this id, because the tables are emptied in setUp.
		lv_EventDetailActivity detail = Robolectric.buildActivity(lv_EventDetailActivity.class,
				new Intent(app, lv_EventDetailActivity.class).putExtra("report_id", 12345L)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// no report is loaded: exclude does nothing and close goes back to the list's second tab
		detail.findViewById(R.id.ed_exclude_text).performClick();
		detail.findViewById(R.id.closeImg).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(lv_RTReportMainActivity.class.getName(), back.getComponent().getClassName());
		// Tab 1 is the second tab, counted from zero.
		assertEquals(1, back.getIntExtra("tab_key", -1));
		assertTrue(detail.isFinishing());
	}

	/**
	 * The column name is joined into the SQL while the id is bound as a parameter; callers pass
	 * only literal column names. The first row is read without checking that one exists.
	 */
	private int dealOf(String column, long reportId) {
		try (Cursor row = storage.DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
				"SELECT " + column + " FROM tbl_report_info WHERE _id = ?", new String[] { Long.toString(reportId) })) {
			row.moveToFirst();
			return row.getInt(0);
		}
	}
}
