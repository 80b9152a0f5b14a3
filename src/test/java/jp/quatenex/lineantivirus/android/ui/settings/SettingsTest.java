/*
 * Tests the settings screen as home's drawer opens it, covering scan mode, network, engine
 * updates, real-time protection and its notices, and reserved scans with their alarms. It also
 * covers the permission screens that come first when something is missing. Each choice is checked
 * twice: in the stored settings, and again on a newly opened screen whose switches are read from
 * the resource their backgrounds were created from. Statics that outlive a test in the shared JVM
 * are reset in setUp, and the engine service is destroyed in tearDown when a test bound it.
 * fromDrawer is also used by other settings tests.
 */
package jp.quatenex.lineantivirus.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.EngineCtl;
import com.nhn.android.vaccine.msec.manager.MgrSrv;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.HomeTest;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;


import app.ui.vaccine.VaccineTabFragment;
import engine.AppContextHolder;
import java.text.SimpleDateFormat;
import java.util.Date;

import prefs.PrefsHelper;
import settings.ScanSettings;

/**
 * The settings screen as the drawer opens it: each choice is stored and drawn again when the screen
 * is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MgrSrv> service;

	@Before
	public void setUp() throws Exception {
		// a new process: the agents and the engine link outlive each test's app in this JVM
		java.lang.reflect.Field agents = AgentManager.class.getDeclaredField("instance");
		agents.setAccessible(true);
		agents.set(null, null);
		AppContextHolder.context = null;
		// Unlinks the engine from any service bound in an earlier test.
		EngineCtl.setService(AppContextHolder.engine, null);
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
	}

	@After
	public void tearDown() {
		if (service != null) service.destroy();
	}

	/** The intent home's drawer item starts. */
	static Intent fromDrawer(Application app, int item) throws InterruptedException {
		// Home is built afresh on every call, so each call starts from a new main screen.
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		main.findViewById(item).performClick();
		Intent started = null;
		// Polls up to 100 rounds for the first intent the click started, returning null if none
		// came.
		for (int i = 0; i < 100 && started == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		// Any further intents are dropped, so the tests' own getNextStartedActivity checks see
		// only what happens afterwards.
		shadowOf(app).clearNextStartedActivities();
		return started;
	}

	static lv_SettingsActivity openFromDrawer(Application app) throws InterruptedException {
		return Robolectric.buildActivity(lv_SettingsActivity.class, fromDrawer(app, R.id.btn_menu_setting)).setup().get();
	}

	static int drawn(lv_SettingsActivity screen, int id) {
		View view = screen.findViewById(id);
		// These switches show their state by background rather than by a checked flag, so the
		// drawable's source resource is compared.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void eachChoiceIsStoredAndDrawnAgainOnReturn() throws Exception {
		// Granting both up front keeps real-time from asking for them, so its click turns it on at
		// once.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		ShadowSettings.setCanDrawOverlays(true);
		service = bindEngineService(app);
		ScanSettings stored = AgentManager.getInstance().getSettingsAgent(app);
		// Starting with real-time off and the service marked as not running makes the later true
		// values prove that the click did both.
		stored.setRealtimeEnabled(false);
		MonitoringService.running = false;
		// The starting value is whatever the stored settings hold, so the test checks that the
		// click flipped it.
		boolean autoUpdate = stored.isEngineAutoUpdate();

		lv_SettingsActivity screen = openFromDrawer(app);
		screen.findViewById(R.id.detail_scan).performClick();
		screen.findViewById(R.id.wifi_3g_setting).performClick();
		screen.findViewById(R.id.engine_auto_setting).performClick();
		screen.findViewById(R.id.realtime_setting).performClick();
		// Turning real-time on runs while requesting is set, so the loop waits up to 100 rounds
		// for it to clear before reading the switches.
		for (int i = 0; i < 100 && screen.settingsView.requesting; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// real-time on turns its result notice on; the notice box then turns it off again
		assertEquals(R.drawable.lv_checkbox_select_btn, drawn(screen, R.id.realtime_notice_setting));
		screen.findViewById(R.id.realtime_notice_setting).performClick();

		assertFalse(PrefsHelper.isSimpleScanMode(app));
		assertTrue(stored.isOnlyWifi());
		assertEquals(!autoUpdate, stored.isEngineAutoUpdate());
		assertTrue(stored.isRealtimeEnabled());
		assertTrue(MonitoringService.running);
		assertFalse(stored.isNoticeEnabled());

		lv_SettingsActivity again = openFromDrawer(app);
		// The new screen draws each radio pair and switch from the stored values.
		assertEquals(R.drawable.lv_radiobtn_on, drawn(again, R.id.detail_scan));
		assertEquals(R.drawable.lv_radio_off, drawn(again, R.id.simple_scan));
		assertEquals(R.drawable.lv_radiobtn_on, drawn(again, R.id.wifi_3g_setting));
		assertEquals(R.drawable.lv_radio_off, drawn(again, R.id.only_wifi_setting));
		assertEquals(R.drawable.lv_slidebutton_on, drawn(again, R.id.realtime_setting));
		assertEquals(R.drawable.lv_checkbox_default_btn, drawn(again, R.id.realtime_notice_setting));
		assertEquals(autoUpdate ? R.drawable.lv_checkbox_default_btn : R.drawable.lv_checkbox_select_btn,
				drawn(again, R.id.engine_auto_setting));

		// the excluded-apps row opens the exclusion screen with the list
		again.findViewById(R.id.exclude_app).performClick();
		Intent exclude = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_AppPersonalAccessActivity.class.getName(), exclude.getComponent().getClassName());
		// The app list travels as a serializable extra.
		assertNotNull(exclude.getSerializableExtra("app_list"));

		again.findViewById(R.id.setting_closeImg).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void aReservedScanTurnedOnFromHomeIsShownBySettings() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		// Home's vaccine tab turns on a reserved scan through its own inner switch, and the
		// settings screen must pick that up.
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		HomeTest.waitForTabs(main).getTabAt(VaccineTabFragment.tabNames.indexOf("VACCINE")).select();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.vaccine_setting_inner_reserved).performClick();
		// The alarm home scheduled gives the time the settings screen should show.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();

		lv_SettingsActivity screen = openFromDrawer(app);
		assertEquals(R.drawable.lv_slidebutton_on, drawn(screen, R.id.reservation_scan_setting));
		// The next run is shown as the alarm's trigger time in HH:mm MM/dd/yyyy, formatted in the
		// default time zone.
		assertEquals(new SimpleDateFormat("HH:mm MM/dd/yyyy").format(new Date(alarm.getTriggerAtMs())),
				((TextView) screen.findViewById(R.id.lv_set_reservescan_time)).getText().toString());
	}

	@Test
	public void aReservedScanSetsTheAlarmAndShowsTheNextRun() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		lv_SettingsActivity screen = openFromDrawer(app);
		// The default schedule is daily, so the alarm repeats every INTERVAL_DAY.
		screen.findViewById(R.id.reservation_scan_setting).performClick();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm fires a PendingIntent whose saved intent carries the reserve_scan action.
		assertEquals("jp.quatenex.lineantivirus.android.action.reserve_scan", shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		TextView next = screen.findViewById(R.id.lv_set_reservescan_time);
		SimpleDateFormat shown = new SimpleDateFormat("HH:mm MM/dd/yyyy");
		assertEquals(shown.format(new Date(alarm.getTriggerAtMs())), next.getText().toString());

		// every week at 05:00
		((Spinner) screen.findViewById(R.id.sp_interval)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) screen.findViewById(R.id.sp_times)).setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		alarm = alarms.peekNextScheduledAlarm();
		// Changing the schedule replaces the alarm rather than adding one, so there is still
		// exactly one.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertTrue(next.getText().toString().startsWith("05:00 "));
		assertEquals(shown.format(new Date(alarm.getTriggerAtMs())), next.getText().toString());

		screen.findViewById(R.id.reservescan_notice_setting).performClick();
		assertTrue(app.getSharedPreferences("vaccine_preferences", 0).getBoolean("key_reserve_scan_notibar", false));

		lv_SettingsActivity again = openFromDrawer(app);
		assertEquals(R.drawable.lv_slidebutton_on, drawn(again, R.id.reservation_scan_setting));
		assertEquals(R.drawable.lv_checkbox_select_btn, drawn(again, R.id.reservescan_notice_setting));
		assertEquals(5, ((Spinner) again.findViewById(R.id.sp_times)).getSelectedItemPosition());
		// The shown next run matches on the new screen.
		assertEquals(next.getText().toString(), ((TextView) again.findViewById(R.id.lv_set_reservescan_time)).getText().toString());

		// turned off, the alarm is gone
		again.findViewById(R.id.reservation_scan_setting).performClick();
		// Turning the switch off cancels the alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void missingPermissionsAreAskedForFirst() throws Exception {
		// Neither the notification nor the overlay permission is granted, so each switch that
		// needs one asks for it first.
		service = bindEngineService(app);
		AgentManager.getInstance().getSettingsAgent(app).setRealtimeEnabled(false);
		lv_SettingsActivity screen = openFromDrawer(app);
		ShadowActivity shadow = shadowOf(screen);

		// a reserved scan without notification permission opens its screen; back without it, it stays off
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		screen.findViewById(R.id.reservation_scan_setting).performClick();
		ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, asked.intent.getAction());
		// Each request uses its own request code, which the screen matches when the result comes
		// back.
		assertEquals(2006, asked.requestCode);
		// Result 0 is RESULT_CANCELED, and the permission is still missing, so the switch stays
		// off.
		shadow.receiveResult(asked.intent, 0, null);
		assertFalse(AgentManager.getInstance().getSettingsAgent(app).isReservedScanEnabled());

		// real-time without notification and overlay permissions: step 1/2 asks for notifications
		screen.findViewById(R.id.realtime_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Two permissions are missing, so the dialog is numbered as step 1 of 2.
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString().endsWith("(1/2)"));
		dialog.findViewById(R.id.dialog_right_layout).performClick();
		asked = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, asked.intent.getAction());
		assertEquals(2005, asked.requestCode);
		// The permission is granted while the system screen is open, so on return the screen finds
		// it and goes on.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		shadow.receiveResult(asked.intent, 0, null);
		for (int i = 0; i < 100 && screen.settingsView.requesting; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Real-time turns on once notifications are granted, before the overlay step is done.
		assertEquals(R.drawable.lv_slidebutton_on, drawn(screen, R.id.realtime_setting));
		// step 2/2 asks for the overlay
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString().endsWith("(2/2)"));
		dialog.findViewById(R.id.dialog_right_layout).performClick();
		// The overlay screen is started plainly, not for a result.
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.getNextStartedActivity().getAction());

		// a reserved scan without exact alarms opens their screen; back without them, it stays off
		ShadowAlarmManager.setCanScheduleExactAlarms(false);
		// Notifications are granted by now, so turning the switch on asks only for exact alarms.
		screen.findViewById(R.id.reservation_scan_setting).performClick();
		asked = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, asked.intent.getAction());
		assertEquals(2007, asked.requestCode);
		shadow.receiveResult(asked.intent, 0, null);
		assertFalse(AgentManager.getInstance().getSettingsAgent(app).isReservedScanEnabled());
		// The switch is drawn off as well as stored off.
		assertEquals(R.drawable.lv_slidebutton_off, drawn(screen, R.id.reservation_scan_setting));

		// the notification-bar widget: the dialog leads to the system notification settings
		screen.findViewById(R.id.realtime_alert_notibar_setting).performClick();
		// The dialog's right-hand button leads to the system screen, as in the real-time steps.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_layout).performClick();
		asked = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, asked.intent.getAction());
		assertEquals(1103, asked.requestCode);
		// The return is checked with the notification permission granted earlier in this test.
		shadow.receiveResult(asked.intent, 0, null);
		// notifications are on (the app made its channel): the widget is stored on
		assertEquals(R.drawable.lv_slidebutton_on, drawn(screen, R.id.realtime_alert_notibar_setting));
		assertTrue(app.getSharedPreferences(PreferenceConstatns.VACCINE_PREFERENCES, 0)
				.getBoolean(PreferenceConstatns.KEY_REALTIMEALERT_NOTIBAR, false));
	}
}
