package jp.quatenex.lineantivirus.android.ui.appmanage;

import static jp.quatenex.lineantivirus.android.ui.individuals.PrivacyTest.freshInstall;
import static jp.quatenex.lineantivirus.android.ui.individuals.PrivacyTest.fromDrawer;
import static jp.quatenex.lineantivirus.android.ui.individuals.PrivacyTest.install;
import static jp.quatenex.lineantivirus.android.ui.individuals.PrivacyTest.personalScan;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.appmanage.activity.lv_AppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The drawer's app manager on stored apps, with usage access granted and the usage stats the
 * system keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppManagerTest.StorageStatsByUid.class)
public class AppManagerTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();

	/** The system's storage stats per uid, which Robolectric only keeps per package. */
	@Implements(StorageStatsManager.class)
	public static class StorageStatsByUid extends ShadowStorageStatsManager {
		static final Map<Integer, StorageStats> BY_UID = new HashMap<>();

		@Implementation
		protected StorageStats queryStatsForUid(UUID storageUuid, int uid) {
			return BY_UID.get(uid);
		}
	}

	private void installAt(String packageName, long time, long bytes) throws Exception {
		install(app, packageName, Manifest.permission.INTERNET);
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName);
		info.firstInstallTime = time;
		info.lastUpdateTime = time;
		info.applicationInfo.uid = 10100 + StorageStatsByUid.BY_UID.size();
		StorageStats stats = new StorageStats();
		stats.codeBytes = bytes;
		StorageStatsByUid.BY_UID.put(info.applicationInfo.uid, stats);
	}

	private String titles(ListView list) throws InterruptedException {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < 100 && titles.length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
			for (int j = 0; j < list.getAdapter().getCount(); j++) {
				View row = list.getAdapter().getView(j, null, list);
				titles.append(((TextView) row.findViewById(R.id.app_title)).getText()).append(' ');
			}
		}
		return titles.toString();
	}

	@Test
	public void theTabsListAppsInstalledThisMonthRarelyUsedAndOfTenMegabytesOrMore() throws Exception {
		freshInstall(app);
		long now = System.currentTimeMillis();
		installAt("com.example.fresh", now - 1000, 3L << 20);
		installAt("com.example.old", now - 90 * DAY, 12L << 20);
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
				.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
				UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName("com.example.fresh")
						.setFirstTimeStamp(now - 2 * DAY).setLastTimeStamp(now - DAY).setLastTimeUsed(now - DAY).build());
		personalScan(app);

		lv_AppManagerActivity screen = Robolectric.buildActivity(lv_AppManagerActivity.class, fromDrawer(app, R.id.btn_menu_app)).setup().get();
		ListView list = screen.findViewById(R.id.app_manage_tab1_list);
		assertEquals(View.GONE, screen.findViewById(R.id.app_manage_permission).getVisibility());
		assertEquals("fresh ", titles(list));
		screen.findViewById(R.id.app_manage_tab2).performClick();
		assertEquals("old ", titles(list));
		screen.findViewById(R.id.app_manage_tab3).performClick();
		assertEquals("old ", titles(list));
	}
}
