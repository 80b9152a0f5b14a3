/*
 * Drives the app detail screen for one scanned app through Robolectric. setUp empties the stores,
 * installs com.example.maps requesting fine location and runs the personal scan, so each test
 * starts from that one stored app. openDetail reaches the screen the way the program does:
 * Intenter.doDetail starts an intent from a live home activity, and the detail activity is built
 * from that intent. The tests check the permission rows and the trust toggle against
 * tbl_package_info, the uninstall paths through a caution dialog or a device-admin guide, and how
 * package-removed broadcasts close the screen. Only the uninstall test binds the engine service,
 * which tearDown destroys.
 */
package jp.quatenex.lineantivirus.android.ui.detail;

import static jp.quatenex.lineantivirus.android.ui.individuals.PrivacyTest.freshInstall;
import static jp.quatenex.lineantivirus.android.ui.individuals.PrivacyTest.install;
import static jp.quatenex.lineantivirus.android.ui.individuals.PrivacyTest.personalScan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.installEngine;
import static testhost.TestHost.waitForStartedActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.rtm.mon.BMon26;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_SettingsActivity;
import jp.quatenex.lineantivirus.android.ui.common.NoDeleteDescriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The app detail screen as Intenter.doDetail opens it, on an app the personal scan has stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MgrSrv> service;

	@Before
	public void setUp() throws Exception {
		// freshInstall must run before install and personalScan. It clears the tables the scan
		// writes and the static fragment left by earlier tests, so the scan stores only this app.
		freshInstall(app);
		install(app, "com.example.maps", Manifest.permission.ACCESS_FINE_LOCATION);
		personalScan(app);
	}

	@After
	public void tearDown() {
		// Only the uninstall test sets service; the other tests leave it null and skip the
		// destroy.
		if (service != null) service.destroy();
	}

	private lv_AppDetailMainActivity openDetail() throws Exception {
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		// Cleared so the read below returns the intent doDetail starts, not one the home screen
		// started while being set up.
		shadowOf(app).clearNextStartedActivities();
		Intenter.doDetail(main, "com.example.maps", "EventDetailFooterView");
		Intent detail = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(lv_AppDetailMainActivity.class, detail).setup().get();
	}

	private int excluded() {
		// Reads the trust flag that the safe button toggles, and the try-with-resources closes the
		// cursor. The read relies on the scan in setUp having stored a row for the app, since
		// getInt needs the cursor on a row.
		try (Cursor c = storage.DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
				"SELECT is_exclude FROM tbl_package_info WHERE package_name = ?", new String[] { "com.example.maps" })) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void theDetailShowsTheAppAndItsPermissionsAndTrustListsItAsExcludedUntilUndone() throws Exception {
		lv_AppDetailMainActivity screen = openDetail();
		ListView permissions = screen.findViewById(R.id.permission_list);
		// Waits for the permission list to fill, for up to 100 rounds. Each round advances the
		// main looper 50 ms and sleeps 20 ms, so the wait gives up after about 2 s of wall clock
		// and 5 s of looper time.
		for (int i = 0; i < 100 && permissions.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals("maps", ((TextView) screen.findViewById(R.id.app_title)).getText().toString());
		StringBuilder drawn = new StringBuilder();
		for (int i = 0; i < permissions.getAdapter().getCount(); i++) {
			View row = permissions.getAdapter().getView(i, null, permissions);
			// Marks a row + when its require image uses lv_path_3 and - otherwise. With only
			// location requested, the string must be --+ followed by minuses only, which the two
			// assertions below check.
			drawn.append(shadowOf(row.findViewById(R.id.require_image).getBackground()).getCreatedFromResId() == R.drawable.lv_path_3 ? "+" : "-");
		}
		// the third category is the location
		assertEquals("--+", drawn.substring(0, 3));
		assertEquals(-1, drawn.indexOf("+", 3));

		// This first click marks the app trusted and closes the screen. The click at the end of
		// the test, on a newly opened detail, sets the flag back to 0, so the same button toggles.
		screen.findViewById(R.id.app_safe_layout).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(1, excluded());
		// the settings' excluded-apps entry lists it
		lv_SettingsActivity settings = Robolectric.buildActivity(lv_SettingsActivity.class).setup().get();
		// Cleared so the read below gets the intent of the excluded-apps click.
		shadowOf(app).clearNextStartedActivities();
		settings.findViewById(R.id.exclude_app).performClick();
		Intent exclusions = shadowOf(app).getNextStartedActivity();
		lv_AppPersonalAccessActivity list = Robolectric.buildActivity(lv_AppPersonalAccessActivity.class, exclusions).setup().get();
		ListView apps = list.findViewById(R.id.pa_access_list);
		for (int i = 0; i < 100 && apps.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals(1, apps.getAdapter().getCount());
		assertEquals("maps", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.app_title)).getText().toString());
		openDetail().findViewById(R.id.app_safe_layout).performClick();
		assertEquals(0, excluded());
	}

	@Test
	public void uninstallGoesThroughTheCautionOrTheDeviceAdminGuideAndOnlyItsRemovalClosesTheDetail() throws Exception {
		installEngine(app, "1.0");
		// Resets a static field so that state left by an earlier test in this JVM does not carry
		// into the engine started here.
		ReflectionHelpers.setStaticField(BMon26.class, "registered", null);
		service = bindEngineService(app);
		lv_AppDetailMainActivity screen = openDetail();
		screen.findViewById(R.id.app_delete_layout).performClick();
		AlertDialog caution = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.app_detail_delete_caution), shadowOf(caution).getMessage().toString());
		caution.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete intent is waited for rather than read at once, and it must ask to uninstall
		// exactly this package.
		Intent delete = waitForStartedActivity(app);
		assertNotNull(delete);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.maps", delete.getDataString());

		// an active device admin can't be uninstalled: the guide explains it
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName("com.example.maps", "com.example.maps.Admin"));
		// With the app now an active admin, the same button starts the guide directly, with
		// no_delete_type 1, instead of showing the caution dialog.
		screen.findViewById(R.id.app_delete_layout).performClick();
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(NoDeleteDescriptionActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(1, guide.getIntExtra("no_delete_type", 0));

		// another app's removal leaves the detail open, its own app's closes it
		install(app, "com.example.other");
		// Removing an unrelated package first shows that the screen reacts only to its own package
		// name.
		removeApp("com.example.other");
		assertFalse(screen.isFinishing());
		removeApp("com.example.maps");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deletingAnAppRemovedWhileItsDetailIsOpenOnlySaysItIsNotInstalled() throws Exception {
		lv_AppDetailMainActivity screen = openDetail();
		removeApp("com.example.maps");
		// Cleared so the assertNull below shows that the delete click started nothing.
		shadowOf(app).clearNextStartedActivities();
		screen.findViewById(R.id.app_delete_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the not-installed dialog is the last one: no caution follows it
		AlertDialog notInstalled = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.app_not_installed), shadowOf(notInstalled).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void removeApp(String packageName) {
		// The package leaves the package manager before the broadcast goes out, so receivers that
		// look it up find it gone. Idling the main looper then runs them.
		shadowOf(app.getPackageManager()).removePackage(packageName);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
