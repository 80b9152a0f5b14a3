/*
 * Drives the app manager screen, reached from the main activity's menu button or from home's apps
 * tab, over two apps placed in Robolectric's package manager: "fresh", installed now and last used
 * ten seconds ago, and "old", installed 400 days ago with no usage record and 12,000,000 bytes.
 * setUp empties the stored package table, installs both apps, registers a storage stats binder
 * that answers from the sizes map, stores the installed apps through the scan facade and grants
 * usage access. Each test builds the screen, then reads the list through titles, which polls until
 * the background load fills it. The last test also binds the engine service so package broadcasts
 * reach it.
 */
package jp.quatenex.lineantivirus.android.ui.appmanage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.IStorageStatsManager;
import android.app.usage.StorageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.rtm.mon.BMon26;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.appmanage.activity.lv_AppManagerActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.HomeTest;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.model.AccountRecord;
import app.network.NetworkCheckTask;
import app.network.WifiArpScanTask;
import prefs.PrefsHelper;

/**
 * The drawer's app manager on apps installed through Robolectric's package manager, with the run
 * times Robolectric's usage stats report once usage access is granted and the sizes a storage
 * service the test registers reports.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** App, data and cache bytes per uid, as the host's storage service reports them. */
	private final HashMap<Integer, Long> sizes = new HashMap<Integer, Long>();

	/**
	 * Puts the uid's byte count into sizes before installing, because queryStatsForUid unboxes
	 * sizes.get(uid) and would throw for a uid it lacks; first install and last update share the
	 * same time.
	 */
	private void install(String packageName, int uid, long updated, long bytes) throws Exception {
		sizes.put(uid, bytes);
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.firstInstallTime = updated;
		info.lastUpdateTime = updated;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.uid = uid;
		info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
		// The APK path is only named under the cache dir; install never creates the file.
		info.applicationInfo.sourceDir = new File(app.getCacheDir(), packageName + ".apk").getPath();
		// The label drops the first 12 characters, "com.example.", so "com.example.fresh" is
		// listed as "fresh" and "com.example.old" as "old".
		info.applicationInfo.nonLocalizedLabel = packageName.substring(12);
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** The titles the list shows once the current tab has loaded. */
	private ArrayList<String> titles(ListView list, int expected) throws InterruptedException {
		ArrayList<String> titles = new ArrayList<String>();
		// Polls at most 100 rounds: each advances the main looper 100 ms of simulated time and
		// sleeps 20 ms of real time so background loads can finish, then rereads the rows; it
		// stops once the count equals expected. After 100 misses it returns the last read, so the
		// assertion prints what the list really held.
		for (int i = 0; i < 100 && titles.size() != expected; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			titles.clear();
			ListAdapter adapter = list.getAdapter();
			// A null adapter counts as an empty list instead of failing.
			for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
				// Each row is inflated fresh with no recycled view, and only its app_title text is
				// read.
				titles.add(((TextView) adapter.getView(j, null, list).findViewById(R.id.app_title)).getText().toString());
			}
		}
		return titles;
	}

	@Before
	public void setUp() throws Exception {
		// Empties the stored package table, so insertAppPackageInfo below refills it from just the
		// packages this setUp installs.
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_package_info");
		// home's Wi-Fi page checks the network through the same serial task queue as the app list's
		// load: it stays on this machine, as in the start run, so it can't hold the load up
		File none = new File(app.getCacheDir(), "empty");
		none.createNewFile();
		NetworkCheckTask.hostsFile = none.getAbsolutePath();
		WifiArpScanTask.arpPath = none.getAbsolutePath();
		// The network sweep targets only the loopback address.
		NetworkCheckTask.sweepAddress = "127.0.0.1";
		// Maps Process.myUid() to this app's package in the shadow package manager; the app-ops
		// modes set below use the same uid and package pair.
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		long now = System.currentTimeMillis();
		install("com.example.fresh", 10001, now, 1000000);
		// 400 days is 34,560,000,000 ms; the L suffix keeps the product in long, since it is far
		// past int's limit of 2,147,483,647.
		install("com.example.old", 10002, now - 400L * 24 * 60 * 60 * 1000, 12000000);
		// Splits each uid's bytes into halves and quarters: 12,000,000 for old gives 6,000,000
		// code, 3,000,000 data and 3,000,000 cache, summing back to 12,000,000.
		ShadowServiceManager.addBinderService(Context.STORAGE_STATS_SERVICE, IStorageStatsManager.class, new IStorageStatsManager.Default() {
			@Override
			public StorageStats queryStatsForUid(String volumeUuid, int uid, String callingPackage) {
				StorageStats stats = new StorageStats();
				stats.codeBytes = sizes.get(uid) / 2;
				stats.dataBytes = sizes.get(uid) / 4;
				stats.cacheBytes = sizes.get(uid) / 4;
				return stats;
			}
		});
		// the first launch stores the installed apps
		AgentManager.getInstance().getScanFacade(app).insertAppPackageInfo();
		// Usage access starts granted; the second test sets it back to MODE_DEFAULT before opening
		// the screen.
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// Only fresh gets a usage record, last used ten seconds ago; old has none.
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
				ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.fresh")
						.setFirstTimeStamp(now - 20000).setLastTimeStamp(now - 10000).setLastTimeUsed(now - 10000).build());
	}

	@Test
	public void theTabsListThisMonthsAppsTheAppsNotRunForAMonthAndThoseOf10MBOrMore() throws Exception {
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_menu_app).performClick();
		// Robolectric doesn't launch started activities, so the test pops the intent the menu
		// button started and builds the activity from it by hand.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_AppManagerActivity.class.getName(), started.getComponent().getClassName());
		lv_AppManagerActivity screen = Robolectric.buildActivity(lv_AppManagerActivity.class, started).setup().get();
		// All three tabs are read through this single list view; a tab click reloads it rather
		// than showing another list.
		ListView list = screen.findViewById(R.id.app_manage_tab1_list);
		assertEquals("[fresh]", titles(list, 1).toString());

		screen.findViewById(R.id.app_manage_tab2).performClick();
		// Old alone fills the second tab: it has no usage record, while fresh ran ten seconds ago.
		assertEquals("[old]", titles(list, 1).toString());
		screen.findViewById(R.id.app_manage_tab3).performClick();
		// Only old reaches 10 MB; fresh's 1,000,000 bytes is under 1 MB.
		assertEquals("[old]", titles(list, 1).toString());
		// The size is shown in units of 1,048,576 bytes: 12,000,000 / 1,048,576 = 11.444…, shown
		// with two decimals as 11.44.
		assertEquals("Size 11.44 MB", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.running_time)).getText().toString());
	}

	@Test
	public void withoutUsageAccessTheAppManagerStillListsThisMonthsApps() throws Exception {
		// first run: the user has not granted usage access yet
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_menu_app).performClick();
		lv_AppManagerActivity screen = Robolectric.buildActivity(lv_AppManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ListView list = screen.findViewById(R.id.app_manage_tab1_list);
		// Fresh is listed even though the usage stats behind the other tabs are not readable.
		assertEquals("[fresh]", titles(list, 1).toString());
	}

	@Test
	public void theHomeAppsTabShowsTheAppManagerView() throws Exception {
		// the file manager page next to it needs the primary external storage volume
		ShadowEnvironment.addExternalDir("sdcard");
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		// The home tab intent is only sent once HomeTest.waitForTabs returns.
		HomeTest.waitForTabs(main);
		// The app manager is shown inside the main activity here, so its list is found on main
		// rather than on a separate screen.
		main.onNewIntent(new Intent("jp.quatenex.lineantivirus.android.action.hometab").putExtra("main_tab_name", "APP_MANAGING"));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = main.findViewById(R.id.app_manage_tab1_list);
		assertEquals("[fresh]", titles(list, 1).toString());

		main.findViewById(R.id.app_manage_tab3).performClick();
		assertEquals("[old]", titles(list, 1).toString());
	}

	@Test
	public void anAppInstalledWhileTheProgramRunsIsListedKeepsItsExclusionAndLeavesTheOpenListWhenUninstalled() throws Exception {
		// the engine's service hears the host's package broadcasts, with protection off as well
		ReflectionHelpers.setStaticField(BMon26.class, "registered", null);
		// Binds the engine service after BMon26's static registered field is cleared, so its
		// package receivers are registered for this test's app.
		ServiceController<MgrSrv> service = bindEngineService(app);
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_menu_app).performClick();
		lv_AppManagerActivity screen = Robolectric.buildActivity(lv_AppManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ListView list = screen.findViewById(R.id.app_manage_tab1_list);
		assertEquals("[fresh]", titles(list, 1).toString());
		// Installed after the list first loaded, with its own uid and size, so only the broadcast
		// can bring it into the list.
		install("com.example.newbie", 10003, System.currentTimeMillis(), 2000000);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newbie")));
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking the first tab again reloads it; newbie, installed after fresh, is expected
		// first.
		screen.findViewById(R.id.app_manage_tab1).performClick();
		assertEquals("[newbie, fresh]", titles(list, 2).toString());

		// Exclude on its event is kept: Settings' excluded apps list it
		AgentManager.getInstance().getScanSettings(app).setNoticeEnabled(true);
		// With notices enabled, the event naming com.example.newbie is stored, and the detail
		// screen below opens it by the report id PrefsHelper keeps.
		new Rtnf().sendBroadCastRTEvent(app, new ArrayList<>(Arrays.asList("1", "Malicious app found: newbie", "0", "0",
				"Malicious app", "newbie was found to be malicious.", "0", "2", "com.example.newbie", "newbie", "1", "Android.Test.BadApp")));
		shadowOf(Looper.getMainLooper()).idle();
		lv_EventDetailActivity detail = Robolectric.buildActivity(lv_EventDetailActivity.class, new Intent(app, lv_EventDetailActivity.class)
				.putExtra("report_id", PrefsHelper.getNotifiedReportId(app))).setup().get();
		TextView loaded = detail.findViewById(R.id.ed_bottom_button_text);
		// Waits, for at most 100 rounds of 20 ms simulated and 10 ms real time, until the bottom
		// button shows the delete text, the sign that the detail has loaded; clicking exclude
		// earlier could act on nothing.
		for (int i = 0; i < 100 && !loaded.getText().toString().equals(app.getString(R.string.app_delete)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		detail.findViewById(R.id.ed_exclude_text).performClick();
		// Drops every intent started so far, so the next pop returns the settings screen.
		shadowOf(app).clearNextStartedActivities();
		main.findViewById(R.id.btn_menu_setting).performClick();
		Robolectric.buildActivity(jp.quatenex.lineantivirus.android.ui.settings.activity.lv_SettingsActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.exclude_app).performClick();
		// The exclude_app button starts an activity whose app_list extra holds AccountRecord
		// entries, each keeping the package name in token.
		ArrayList<?> excluded = (ArrayList<?>) shadowOf(app).getNextStartedActivity().getSerializableExtra("app_list");
		assertEquals(1, excluded.size());
		assertEquals("com.example.newbie", ((AccountRecord) excluded.get(0)).token);

		// uninstalled while the app manager is open, it leaves the list
		shadowOf(app.getPackageManager()).removePackage("com.example.newbie");
		// The package is removed from the package manager before the broadcast, so any reload no
		// longer finds it.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.newbie")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[fresh]", titles(list, 1).toString());
		service.destroy();
	}
}
