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
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;

/**
 * The drawer's app manager on stored apps, with usage access granted and the usage stats the
 * system keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Application app = RuntimeEnvironment.getApplication();

	private void installAt(String packageName, long time) throws Exception {
		install(app, packageName, Manifest.permission.INTERNET);
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName);
		info.firstInstallTime = time;
		info.lastUpdateTime = time;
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
	public void theTabsListAppsInstalledThisMonthAndAppsRarelyUsed() throws Exception {
		freshInstall(app);
		long now = System.currentTimeMillis();
		installAt("com.example.fresh", now - 1000);
		installAt("com.example.old", now - 90 * DAY);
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
	}
}
