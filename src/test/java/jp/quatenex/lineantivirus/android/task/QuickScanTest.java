/*
 * Drives one offline quick scan end to end under Robolectric. It empties the report and history
 * tables, installs two apps and an engine whose pattern matches one app's dex, binds the engine
 * service and opens the scan screen. The result intent and the stored rows are checked, then that
 * same intent feeds the result screen, whose confirm leads to the detection list and its uninstall
 * request. Last, the report screen's history tab is read for a sentence built from the total the
 * scan stored, so each screen depends on state the earlier steps left in the shared database.
 */
package jp.quatenex.lineantivirus.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.installApp;
import static testhost.TestHost.installEngine;
import static testhost.TestHost.waitForStartedActivity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.manager.MgrSrv;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineResultActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;
import jp.quatenex.lineantivirus.android.ui.scan.activity.lv_ScanResultListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * Quick scan from the scan screen, offline: the engine finds the one installed app whose dex is in
 * its pattern file; the detection and a scan-history row are stored, the report list shows the row
 * and the result screen opens with the counts.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickScanTest {
	/**
	 * The Robolectric application that every helper, database lookup and started-activity check in
	 * the test shares.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Held so tearDown can destroy the bound engine service; it stays null if the test fails
	 * before binding, and tearDown then skips it.
	 */
	private ServiceController<MgrSrv> service;

	@After
	public void tearDown() {
		if (service != null) service.destroy();
	}

	@Test
	public void quickScanStoresTheDetectionAndItsResultOffersTheUninstall() throws Exception {
		// a fresh install: the database object outlives earlier tests of this JVM
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_report_info");
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_scan_history_info");
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
		// A null active network takes the device offline, so the counts checked below come from
		// the installed engine's own pattern and no server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		byte[] badDex = "dex\n035\0bad code".getBytes("UTF-8");
		installApp(app, "com.example.bad", badDex);
		installApp(app, "com.example.good", "dex\n035\0good code".getBytes("UTF-8"));
		// The engine is built from badDex, so only com.example.bad can match; com.example.good's
		// dex differs only in its last bytes.
		installEngine(app, "1.0", badDex);
		service = bindEngineService(app);

		Robolectric.buildActivity(lv_VaccineActionActivity.class,
				new Intent(app, lv_VaccineActionActivity.class)).setup();
		// Waits until the scan screen starts the result screen and returns that intent; the next
		// line asserts that it arrived.
		Intent result = waitForStartedActivity(app, lv_VaccineResultActivity.class);
		assertNotNull(result);
		// One detection out of the two installed apps, carried to the result screen as
		// malware_count.
		assertEquals(1, result.getIntExtra("malware_count", -1));
		try (Cursor reports = storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT package_name FROM tbl_report_info", null)) {
			assertEquals(1, reports.getCount());
			reports.moveToFirst();
			assertEquals("com.example.bad", reports.getString(0));
		}
		// Kept from the history row so the report sentence below is checked against whatever total
		// the scan stored, without fixing that number here.
		int total;
		try (Cursor history = storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT scan_result_total_count FROM tbl_scan_history_info", null)) {
			assertEquals(1, history.getCount());
			history.moveToFirst();
			total = history.getInt(0);
		}

		// the result screen's confirm opens the detection list; its delete icon asks to uninstall
		lv_VaccineResultActivity resultScreen = Robolectric.buildActivity(lv_VaccineResultActivity.class, result).setup().get();
		resultScreen.findViewById(R.id.btn_bottom_confirm_layout).performClick();
		// Under Robolectric the confirm click only records the intent, so the list screen is then
		// built by hand from it.
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_ScanResultListActivity.class.getName(), list.getComponent().getClassName());
		lv_ScanResultListActivity listScreen = Robolectric.buildActivity(lv_ScanResultListActivity.class, list).setup().get();
		ListView rows = listScreen.findViewById(R.id.sr_scan_result_list);
		Intent delete = null;
		// The list adapter fills later, so this idles the main looper in 50 ms steps, up to 100
		// times, clicks the first row's delete icon once a row exists, and stops as soon as that
		// click starts an activity.
		for (int i = 0; i < 100 && delete == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (rows.getAdapter() != null && rows.getAdapter().getCount() > 0) {
				View row = rows.getAdapter().getView(0, null, rows);
				row.findViewById(R.id.srl_delete_scan_item).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				delete = shadowOf(app).getNextStartedActivity();
			}
		}
		assertNotNull(delete);
		// The uninstall is requested through the system's ACTION_DELETE with a package: URI that
		// names the detected app.
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.bad", delete.getDataString());

		// the report list's history row reads as a sentence with the scan's counts in place
		lv_RTReportMainActivity report = Robolectric.buildActivity(lv_RTReportMainActivity.class,
				new Intent(app, lv_RTReportMainActivity.class)).setup().get();
		report.findViewById(R.id.report_tab2).performClick();
		ListView historyList = report.findViewById(R.id.report_list);
		// Waits for exactly one history row, the one this scan stored, and sleeps between idles so
		// loading done off the main looper can finish.
		for (int i = 0; i < 100 && (historyList.getAdapter() == null || historyList.getAdapter().getCount() != 1); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		String row = ((TextView) historyList.getAdapter().getView(0, null, historyList)
				.findViewById(R.id.rtl_realtime_content)).getText().toString();
		// The row must hold the stored total followed by a comma, the detection count 1 between
		// spaces, and no % left over from an unfilled format.
		assertTrue(row, row.contains(" " + total + ", ") && row.contains(" 1 ") && !row.contains("%"));
	}
}
