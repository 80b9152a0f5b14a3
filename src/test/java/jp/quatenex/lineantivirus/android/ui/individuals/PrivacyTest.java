/*
 * Tests the privacy area: the personal scan's counts per category, the category rows that list
 * apps, and the ad-network category down to the SDK description. Its static helpers are shared
 * with other tests: freshInstall resets the stores, install adds an app with chosen requested
 * permissions, personalScan runs the scan to its end, and fromDrawer returns the intent a home
 * drawer item starts. The order is freshInstall, then install for each app, then personalScan,
 * because the scan reads the installed packages and the screens read what it stored. The polling
 * helpers pump the main looper until a list's background worker has produced rows.
 */
package jp.quatenex.lineantivirus.android.ui.individuals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.installApp;
import static testhost.TestHost.waitForStartedActivity;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_ADNetworkDetailClickActivity;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActionActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import privacy.PrivacyFragment;

/**
 * The privacy area as the drawer opens it, on apps installed with chosen permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		freshInstall(app);
	}

	/** The database and the privacy screen's fragment outlive earlier tests of this JVM. */
	public static void freshInstall(Application app) throws Exception {
		// Deletes rows rather than dropping tables, so the schema the shared helper created stays
		// in place for the next test.
		SQLiteDatabase db = storage.DatabaseHelper.getInstance(app).getWritableDatabase();
		for (String table : new String[] { "tbl_personal_info", "tbl_adnetwork_info", "tbl_package_info", "tbl_report_info" }) {
			db.execSQL("DELETE FROM " + table);
		}
		// Cleared for the same reason as the tables: the field is static and would otherwise keep
		// an earlier test's fragment.
		PrivacyFragment.instance = null;
		// Registers the app's own package for its uid and adds an external storage directory, as
		// HomeTest's setUp also does, before any screen is built.
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
	}

	/** Installs an app that requests these permissions. */
	public static void install(Application app, String packageName, String... permissions) throws Exception {
		installApp(app, packageName, "dex\n035\0code".getBytes("UTF-8"));
		// Overwrites the requested permissions on the package manager's own PackageInfo, so the
		// scan sees exactly these. When no permissions are passed, the varargs array is empty and
		// the app requests none.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName).requestedPermissions = permissions;
	}

	/** The intent home's drawer item starts. */
	public static Intent fromDrawer(Application app, int item) throws InterruptedException {
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		main.findViewById(item).performClick();
		Intent started = waitForStartedActivity(app);
		// Cleared so that a later getNextStartedActivity reads only what the returned screen
		// starts.
		shadowOf(app).clearNextStartedActivities();
		return started;
	}

	/** The rows of the list once the fragment's worker has filled it. */
	private ListView filled(lv_PrivacyActivity screen, int list) throws InterruptedException {
		ListView rows = screen.findViewById(list);
		// Polls like the other list waits, for at most 100 rounds of 50 ms looper time and 20 ms
		// sleep. It returns the list whether or not rows arrived and leaves the check to the
		// caller.
		for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return rows;
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void personalScanCountsTheAppsOfEachPermissionCategory() throws Exception {
		install(app, "com.example.maps", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
		install(app, "com.example.chat", Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET);

		Intent privacy = fromDrawer(app, R.id.btn_menu_app_permission);
		assertEquals(lv_PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<lv_PrivacyActivity> first =
				Robolectric.buildActivity(lv_PrivacyActivity.class, privacy).setup();
		lv_PrivacyActivity screen = first.get();
		// The scan button starts the scan screen, and its intent is replayed into a built activity
		// below.
		screen.findViewById(R.id.privacy_scan_button).performClick();
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_PrivacyActionActivity.class.getName(), scan.getComponent().getClassName());

		// The privacy screen is paused and stopped before the scan screen is built, as it would be
		// once covered by it.
		first.pause().stop();
		lv_PrivacyActionActivity action = Robolectric.buildActivity(lv_PrivacyActionActivity.class, scan).setup().get();
		// The scan's end is marked by its start of the privacy screen. At that point appCountText
		// shows the two installed apps.
		Intent done = waitForStartedActivity(app, lv_PrivacyActivity.class);
		assertNotNull(done);
		assertEquals("2", action.appCountText.getText().toString());

		// the privacy screen beneath comes back to the top with the new counts
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
				done.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		// Delivers the end intent to the stopped first screen as a clear-top, single-top start
		// would: restart, then onNewIntent, then resume.
		first.restart().newIntent(done).resume();
		// 310-312 first, then contacts (both apps), calendar, location (the maps app) ...
		String expected = "0 0 0 2 0 1 0 0 0 0 ";
		String counts = "";
		// The counts string is rebuilt from every row on each round until it matches or 100 rounds
		// pass, and the final assert reports the last string seen. In the expected string, the 2
		// at index 3 counts both contacts apps and the 1 at index 5 counts the maps app's
		// location. Chat's INTERNET adds to no row.
		for (int n = 0; n < 100 && !counts.equals(expected); n++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			ListView rows = screen.findViewById(R.id.personal_access_list);
			counts = "";
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				counts += text(rows.getAdapter().getView(i, null, rows), R.id.personal_access_count) + " ";
			}
		}
		assertEquals(expected, counts);
	}

	/** Runs the personal scan the privacy screen's button starts, to its end. */
	public static void personalScan(Application app) throws Exception {
		// Built without an intent, the scan screen starts scanning at once, and its start of the
		// privacy screen marks the end. The scan activity is then torn down and the
		// started-activity queue cleared for the caller.
		org.robolectric.android.controller.ActivityController<lv_PrivacyActionActivity> scan =
				Robolectric.buildActivity(lv_PrivacyActionActivity.class).setup();
		assertNotNull(waitForStartedActivity(app, lv_PrivacyActivity.class));
		scan.pause().stop().destroy();
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void aCategoryRowListsItsAppsAndARowOpensTheAppDetail() throws Exception {
		install(app, "com.example.maps", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
		install(app, "com.example.chat", Manifest.permission.READ_CONTACTS);
		personalScan(app);

		lv_PrivacyActivity screen = Robolectric.buildActivity(lv_PrivacyActivity.class, fromDrawer(app, R.id.btn_menu_app_permission)).setup().get();
		ListView categories = filled(screen, R.id.personal_access_list);
		// Row 5 is the category whose count is 1 in the counts test. Only maps requests location,
		// so the intent carries personal_type 302 and app_count 1, and the list below holds maps
		// alone.
		categories.performItemClick(categories.getAdapter().getView(5, null, categories), 5, 5);
		Intent access = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_AppPersonalAccessActivity.class.getName(), access.getComponent().getClassName());
		assertEquals(302, access.getIntExtra("personal_type", 0));
		assertEquals(1, access.getIntExtra("app_count", 0));

		lv_AppPersonalAccessActivity list = Robolectric.buildActivity(lv_AppPersonalAccessActivity.class, access).setup().get();
		ListView apps = list.findViewById(R.id.pa_access_list);
		// Unlike filled, this wait also covers a list whose adapter is not yet set.
		for (int i = 0; i < 100 && (apps.getAdapter() == null || apps.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals(1, apps.getAdapter().getCount());
		android.view.View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("maps", text(row, R.id.app_title));
		// A row click opens the detail for that row's package, passed in the package_name extra.
		apps.performItemClick(row, 0, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_AppDetailMainActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("com.example.maps", detail.getStringExtra("package_name"));
	}

	/** The list once its adapter holds rows. */
	private static ListView rows(ListView list) throws InterruptedException {
		// Uses the same bound as the other waits but tolerates a null adapter, and returns the
		// list either way.
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		return list;
	}

	@Test
	public void anAdNetworkCategoryListsItsAppsAndTheAppsDetailDescribesTheSdk() throws Exception {
		install(app, "com.example.game", Manifest.permission.INTERNET);
		install(app, "com.example.notes", Manifest.permission.INTERNET);
		// the game has a launcher entry, so the scan looks into its code for ad SDK classes
		ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
		// Both apps request INTERNET, but only the game gets a launcher activity, and the list
		// below shows the game alone.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		personalScan(app);

		lv_PrivacyActivity screen = Robolectric.buildActivity(lv_PrivacyActivity.class, fromDrawer(app, R.id.btn_menu_app_permission)).setup().get();
		ListView categories = filled(screen, R.id.personal_adnetwork_list);
		// Row 1 of the ad-network list is the Push category, passed as a string personal_type
		// rather than a number.
		categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
		Intent push = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_AppADNetworkListActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("Push", push.getStringExtra("personal_type"));

		lv_AppADNetworkListActivity list = Robolectric.buildActivity(lv_AppADNetworkListActivity.class, push).setup().get();
		ListView apps = rows(list.findViewById(R.id.pa_access_list));
		assertEquals(1, apps.getAdapter().getCount());
		android.view.View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("game", text(row, R.id.app_title));
		assertEquals("Uses Airpush", text(row, R.id.running_time));
		apps.performItemClick(row, 0, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.game", detail.getStringExtra("package_name"));

		lv_AppDetailMainActivity detailScreen = Robolectric.buildActivity(lv_AppDetailMainActivity.class, detail).setup().get();
		ListView ads = rows(detailScreen.findViewById(R.id.adnetwork_list));
		// The detail's first ad-network row opens the SDK screen, which must show one row,
		// Airpush, with its description resource.
		ads.performItemClick(ads.getAdapter().getView(0, null, ads), 0, 0);
		Intent sdk = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_ADNetworkDetailClickActivity.class.getName(), sdk.getComponent().getClassName());
		lv_ADNetworkDetailClickActivity sdkScreen = Robolectric.buildActivity(lv_ADNetworkDetailClickActivity.class, sdk).setup().get();
		ListView sdks = rows(sdkScreen.findViewById(R.id.adnetwork_detail_click_list));
		assertEquals(1, sdks.getAdapter().getCount());
		android.view.View sdkRow = sdks.getAdapter().getView(0, null, sdks);
		assertEquals("Airpush", text(sdkRow, R.id.adnetwork_detail_header_text));
		assertEquals(app.getString(R.string.ads_airpush_desc), text(sdkRow, R.id.adnetwork_detail_description_text));
	}
}
