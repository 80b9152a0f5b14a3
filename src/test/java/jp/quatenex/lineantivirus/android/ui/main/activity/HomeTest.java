/*
 * Runs the start chain with Robolectric: the splash activity, the home activity with its tab bar
 * and drawer, and back handling. Before each test, setUp gives the package manager the app's own
 * uid and adds external storage. The tests that go through the splash bind the engine service
 * first, and tearDown destroys it. The splash tests read the intent the splash starts and the
 * preferences and package table it writes. The home tests wait through waitForTabs for the tab
 * bar, which fills in the background; EditTabTest also uses that helper.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.waitForStartedActivity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.Process;

import com.google.android.material.tabs.TabLayout;
import com.nhn.android.vaccine.msec.manager.MgrSrv;

import app.ui.vaccine.VaccineTabFragment;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.appmanage.activity.lv_AppManagerActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.lv_FileManagerActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_InformationActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_ServiceTermsRemind;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_SettingsActivity;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * Splash, home, drawer: the program's own start chain with the engine service bound the way
 * Robolectric binds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ServiceController<MgrSrv> service;

	@Before
	public void setUp() {
		// the host's part: the package manager knows the app's own uid
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		// and the primary external storage volume
		ShadowEnvironment.addExternalDir("sdcard");
	}

	@After
	public void tearDown() {
		// Only the splash tests set service; the rest leave it null.
		if (service != null) service.destroy();
	}

	@Test
	public void firstLaunchLoadsThePackagesThenBindsTheEngineAndOpensHome() throws Exception {
		service = bindEngineService(app);
		Robolectric.buildActivity(lv_VaccineSplashActivity.class).setup();
		Intent next = waitForStartedActivity(app);
		assertNotNull(next);
		assertEquals(lv_MainActivity.class.getName(), next.getComponent().getClassName());
		// After the first launch the flag reads true; the false passed here is only the default
		// for a missing key.
		assertTrue(app.getSharedPreferences("vaccine_preferences", 0).getBoolean("key_is_first_app_loading", false));
	}

	@Test
	public void aFirstLaunchEndedBeforeItsPackageLoadRanLoadsThePackagesAtTheNextLaunch() throws Exception {
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		notes.applicationInfo.sourceDir = new File(app.getCacheDir(), "notes.apk").getPath();
		shadowOf(app.getPackageManager()).installPackage(notes);
		service = bindEngineService(app);
		// the process ends before the load's background work runs
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Robolectric.buildActivity(lv_VaccineSplashActivity.class).setup();
		ShadowPausedAsyncTask.overrideExecutor(null);
		Robolectric.buildActivity(lv_VaccineSplashActivity.class).setup();
		assertEquals(lv_MainActivity.class.getName(), waitForStartedActivity(app).getComponent().getClassName());
		// The second launch must have loaded the package the first one skipped, so at least one
		// tbl_package_info row names com.example.notes.
		assertTrue(DatabaseUtils.queryNumEntries(storage.DatabaseHelper.getInstance(app).getReadableDatabase(),
				"tbl_package_info", "package_name = ?", new String[] { "com.example.notes" }) > 0);
	}

	/** The tab bar appears once the first run has filled the TabInfo table in the background. */
	public static TabLayout waitForTabs(lv_MainActivity main) throws InterruptedException {
		// Runs up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s of real
		// time, and returns as soon as the bar exists and holds a tab. Past that limit it returns
		// whatever the last lookup finds, possibly null or empty, for the caller's assertion to
		// fail on.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			TabLayout tabs = main.findViewById(R.id.lv_fragment_tab_tabs);
			if (tabs != null && tabs.getTabCount() > 0) return tabs;
			Thread.sleep(50);
		}
		return main.findViewById(R.id.lv_fragment_tab_tabs);
	}

	@Test
	public void laterLaunchesBindTheEngineAndOpenHome() throws Exception {
		// Seeds the preferences that a finished first launch leaves, so the splash takes the
		// later-launch path.
		app.getSharedPreferences("vaccine_preferences", 0).edit().putInt("key_SP_db_version", 7)
				.putBoolean("key_is_first_app_loading", true).commit();
		service = bindEngineService(app);
		Robolectric.buildActivity(lv_VaccineSplashActivity.class).setup();
		Intent next = waitForStartedActivity(app);
		assertNotNull(next);
		assertEquals(lv_MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void homeShowsTheTabsFromTheTabTableAndTheDrawerOpensEachScreen() throws Exception {
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		TabLayout tabs = waitForTabs(main);
		assertEquals(5, tabs.getTabCount());
		assertEquals("VACCINE", VaccineTabFragment.tabNames.get(0));

		// ids and screens are parallel arrays of 11 entries each: the drawer item at index i must
		// start the screen at the same index.
		int[] ids = { R.id.btn_menu_scan, R.id.btn_menu_board, R.id.btn_menu_help, R.id.btn_menu_wifi_scan, R.id.btn_menu_delete, R.id.btn_menu_app_permission, R.id.btn_menu_app,
				R.id.btn_menu_report, R.id.btn_menu_about, R.id.btn_menu_terms, R.id.btn_menu_setting };
		Class<?>[] screens = { lv_VaccineActivity.class, lv_NoticeActivity.class, lv_FAQActivity.class, lv_WifiActivity.class, lv_FileManagerActivity.class, lv_PrivacyActivity.class,
				lv_AppManagerActivity.class, lv_RTReportMainActivity.class, lv_InformationActivity.class,
				lv_ServiceTermsRemind.class, lv_SettingsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			Intent started = waitForStartedActivity(app);
			assertNotNull("menu item " + i, started);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The raw Class cast lets one buildActivity call serve every screen type.
			android.app.Activity screen = (android.app.Activity) Robolectric.buildActivity((Class) screens[i], started).setup().get();
			if (screen instanceof lv_VaccineActivity) {
				// the scan screen's quick settings open over the start button and close again
				screen.findViewById(R.id.vaccine_quick_setting_layout).performClick();
				assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.vaccine_quick_setting_popup).getVisibility());
				screen.findViewById(R.id.vaccine_btn_bottom_popup_close_layout).performClick();
				assertEquals(android.view.View.GONE, screen.findViewById(R.id.vaccine_quick_setting_popup).getVisibility());
			}
		}
	}

	@Test
	public void homesQuickSettingsStillOpenAfterTheDrawersScanScreen() throws Exception {
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		// The VACCINE tab is selected so that its quick-setting views are in home's view hierarchy
		// for the lookups below.
		waitForTabs(main).getTabAt(VaccineTabFragment.tabNames.indexOf("VACCINE")).select();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_menu_scan).performClick();
		// The scan screen opened from the drawer is built and then backed out of, after which
		// home's own quick settings must still open.
		Robolectric.buildActivity(lv_VaccineActivity.class, waitForStartedActivity(app)).setup().get().onBackPressed();
		main.findViewById(R.id.vaccine_quick_setting_layout).performClick();
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.vaccine_quick_setting_popup).getVisibility());
		// With the popup open, back closes the popup instead of leaving home.
		main.onBackPressed();
		assertEquals(android.view.View.GONE, main.findViewById(R.id.vaccine_quick_setting_popup).getVisibility());
	}

	@Test
	public void aNewReportShowsTheBadgeAndTheHomeTabActionSelectsItsTab() throws Exception {
		android.content.ContentValues row = new android.content.ContentValues();
		row.put("event_type", 8);
		row.put("package_name", "com.example.bad");
		// A report row inserted before home is built makes the new-report badge visible once the
		// main looper idles.
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().insert("tbl_report_info", null, row);
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.newReportAlert).getVisibility());

		TabLayout tabs = waitForTabs(main);
		// The hometab action with main_tab_name WIFI must select the tab at WIFI's index in
		// tabNames, whatever the tab order is.
		main.onNewIntent(new Intent("jp.quatenex.lineantivirus.android.action.hometab").putExtra("main_tab_name", "WIFI"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(VaccineTabFragment.tabNames.indexOf("WIFI"), tabs.getSelectedTabPosition());
	}

	@Test
	public void backTwiceLeavesHome() {
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		// The first back does not finish home; only the second one does.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
