/*
 * Hosts the home screen widgets through Robolectric's app widget shadow, extended by
 * ShadowProviderUpdate so that a provider-wide update also redraws each widget created for that
 * provider. Tests create widgets, click their buttons and read the intent each started from the
 * shadow application; WidgetActionActivity and WidgetEventActionActivity are also built directly
 * from intents whose data string names the action. setUp clears static singletons and the report
 * table and accepts both terms. Tests that need protection call bindEngine first, and tearDown
 * stops the real-time scan, unbinds and destroys the service only when it ran.
 */
package jp.quatenex.lineantivirus.android.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.write;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.EngineCtl;
import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.manager.RMgr;
import com.nhn.android.vaccine.msec.rtm.mon.BMon26;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import app.vaccine.engine.VaccineEngineAgent;
import callback.BindCallback;
import engine.AppContextHolder;
import entity.AlertInfo;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_ServiceUseTermsActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The home-screen widgets as the launcher hosts them: each update is drawn into the widget's view,
 * and its buttons send their PendingIntents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ShadowProviderUpdate.class)
public class WidgetTest {
	/** Android draws a provider-wide update into each of its widgets; Robolectric's shadow lacks that call. */
	@Implements(AppWidgetManager.class)
	public static class ShadowProviderUpdate extends ShadowAppWidgetManager {
		/**
		 * Forwards the provider-wide update to the per-id overload with every id created for that
		 * provider; a provider with no widgets gets an empty array.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reassigned in each setUp from AppWidgetManager.getInstance(app).
	 */
	private ShadowAppWidgetManager widgets;
	/**
	 * Stays null unless bindEngine ran; tearDown uses that to skip engine shutdown.
	 */
	private ServiceController<MgrSrv> service;

	@After
	public void tearDown() {
		// Shutdown runs in order: stop the real-time scan, unbind the engine, then destroy the
		// service.
		if (service != null) {
			AppContextHolder.engine.stopRealtimeScan();
			AppContextHolder.engine.unbindEngine(app);
			service.destroy();
		}
	}

	@Before
	public void setUp() {
		// Nulls static singletons that outlive each test's app in this JVM.
		ReflectionHelpers.setStaticField(AgentManager.class, "instance", null);
		MonitorNotifier.instance = null;
		RealTimeIconNotifier.instance = null;
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_report_info");
		// Both terms start accepted; two tests set one of them to false to reach the terms screen.
		app.getSharedPreferences("vaccine_preferences", 0).edit().putBoolean("key_new_use_terms", true)
				.putBoolean("key_new_collect_terms", true).commit();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	/** The activity the widget button starts. */
	private Intent click(View widget, int id) {
		// Clicking a view inflated from RemoteViews sends its PendingIntent; idling lets it run,
		// and the popped intent is null if nothing was started.
		widget.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void anUpdateDrawsEachWidgetWithTheRealtimeStateTheLastEventAndItsButtons() {
		// Protection is recorded as on and an event is sent before any widget exists, so each
		// widget's first draw already carries both.
		new CMgr().setConfigurationValue(app, "RealTime", true);
		new Rtnf().sendBroadCastRTEvent(app, new ArrayList<>(Arrays.asList("8", "Malicious file found", "1", "1",
				"Malicious file", "A malicious file was found.", "0", "2", null, "/sdcard/bad.bin", "Android.Test.BadFile")));
		shadowOf(Looper.getMainLooper()).idle();

		// createWidget runs the provider's update for a new id, and getViewFor returns the view it
		// drew.
		View big = widgets.getViewFor(widgets.createWidget(VaccineWidgetActivity.class, R.layout.vaccine_widget_layout));
		assertEquals(app.getString(R.string.widget_realtime_on), text(big, R.id.widget_realtimescan_button_txt));
		assertEquals(View.VISIBLE, big.findViewById(R.id.widget_event_icon).getVisibility());
		Intent scan = click(big, R.id.widget_scan_button);
		assertEquals(WidgetActionActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("0", scan.getDataString());
		assertTrue(scan.getBooleanExtra("detail_out_scan", false));
		// The event button's data is "2", the same data that opens the report list in the action
		// test below.
		assertEquals("2", click(big, R.id.widget_event_button).getDataString());

		View wide = widgets.getViewFor(widgets.createWidget(VaccineWidgetActivity_3x1.class, R.layout.vaccine_widget_layout_3x1));
		assertEquals(app.getString(R.string.widget_realtime_on), text(wide, R.id.widget_realtimescan_button_txt));
		assertEquals(View.VISIBLE, wide.findViewById(R.id.widget_event_icon).getVisibility());
		// The optimize button on the 3x1 and 2x1 widgets sends data "3".
		assertEquals("3", click(wide, R.id.widget_optimize_button).getDataString());

		View two = widgets.getViewFor(widgets.createWidget(VaccineWidgetActivity_2x1.class, R.layout.vaccine_widget_layout_2x1));
		assertEquals("3", click(two, R.id.widget_optimize_button).getDataString());
		View one = widgets.getViewFor(widgets.createWidget(VaccineWidgetActivity_1x1.class, R.layout.vaccine_widget_layout_1x1));
		Intent home = click(one, R.id.widget_title_button);
		assertNotNull(home);
		// The 1x1 title button sends "1", the data that opens the main activity.
		assertEquals("1", home.getDataString());
	}

	/** The engine service bound the way each screen binds it; real-time protection starts on. */
	private void bindEngine() {
		// Maps Process.myUid() to this app's package in the shadow package manager.
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
		ReflectionHelpers.setStaticField(BMon26.class, "registered", null);
		// a new process: the engine link outlives each test's app in this JVM
		AppContextHolder.context = null;
		// Clears the engine's service link before binding anew.
		EngineCtl.setService(AppContextHolder.engine, null);
		service = bindEngineService(app);
		((VaccineEngineAgent) AgentManager.getInstance().getMonitor(app)).bindVaccineEngine(new BindCallback() {
			@Override
			public void onEngineBound(boolean bound) {
			}
		});
		// Idles the main looper so the binding and its callback complete before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The button's broadcast names its provider. Robolectric hands an explicit broadcast to every
	 * receiver whose filter has its action, Android only to the named one: meanwhile the other
	 * provider gets only the widget broadcast.
	 */
	private void clickRealtimeButton(View widget, Class<?> provider) {
		// Collects every registered receiver that listens for realtime_on, except an instance of
		// the clicked provider's class.
		List<ShadowApplication.Wrapper> others = shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.getIntentFilter().hasAction("jp.quatenex.lineantivirus.android.action.realtime_on")
						&& w.getBroadcastReceiver().getClass() != provider)
				.collect(Collectors.toList());
		// While the button is clicked, those receivers hear only monitor_widget, so just the
		// clicked provider handles the switch and the others can still redraw.
		others.forEach(w -> app.unregisterReceiver(w.getBroadcastReceiver()));
		others.forEach(w -> app.registerReceiver(w.getBroadcastReceiver(),
				new IntentFilter("jp.quatenex.lineantivirus.android.action.monitor_widget"), Context.RECEIVER_NOT_EXPORTED));
		widget.findViewById(R.id.widget_realtimescan_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Restores each receiver's own filter so the next click finds them as before.
		others.forEach(w -> app.unregisterReceiver(w.getBroadcastReceiver()));
		others.forEach(w -> app.registerReceiver(w.getBroadcastReceiver(), w.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED));
	}

	@Test
	public void theRealtimeButtonSwitchesProtectionAndRedrawsEveryWidget() throws Exception {
		bindEngine();
		shadowOf(Looper.getMainLooper()).idle();
		// Protection is already running right after binding.
		assertTrue(RMgr.isRTMrunning());
		View big = widgets.getViewFor(widgets.createWidget(VaccineWidgetActivity.class, R.layout.vaccine_widget_layout));
		View wide = widgets.getViewFor(widgets.createWidget(VaccineWidgetActivity_3x1.class, R.layout.vaccine_widget_layout_3x1));
		assertEquals(app.getString(R.string.widget_realtime_on), text(wide, R.id.widget_realtimescan_button_txt));

		clickRealtimeButton(big, VaccineWidgetActivity.class);
		assertFalse(RMgr.isRTMrunning());
		assertEquals(1, new CMgr().getConfigurationValue(app, "RealTime"));
		assertEquals(app.getString(R.string.widget_realtime_off), text(big, R.id.widget_realtimescan_button_txt));
		// The wide widget was never clicked, yet its text also turns off, so the switch redraws
		// every widget.
		assertEquals(app.getString(R.string.widget_realtime_off), text(wide, R.id.widget_realtimescan_button_txt));

		clickRealtimeButton(wide, VaccineWidgetActivity_3x1.class);
		assertTrue(RMgr.isRTMrunning());
		// Switching back through the other provider turns protection on again and redraws both
		// widgets.
		assertEquals(app.getString(R.string.widget_realtime_on), text(wide, R.id.widget_realtimescan_button_txt));
		assertEquals(app.getString(R.string.widget_realtime_on), text(big, R.id.widget_realtimescan_button_txt));
	}

	@Test
	public void widgetActionsOpenTheirScreensOnceTheTermsAreAccepted() {
		String[] data = { "0", "1", "2", "3" };
		// Parallel to data: data[i] opens screens[i].
		Class<?>[] screens = { lv_VaccineActionActivity.class, lv_MainActivity.class, lv_RTReportMainActivity.class, lv_MainActivity.class };
		for (int i = 0; i < data.length; i++) {
			// Only create() runs; the activity starts its screen and finishes itself during
			// onCreate.
			WidgetActionActivity action = Robolectric.buildActivity(WidgetActionActivity.class,
					new Intent(app, WidgetActionActivity.class).setData(Uri.parse(data[i]))).create().get();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertTrue(action.isFinishing());
		}
		// the reserved-scan notice opens this screen with the scan
		MonitorNotifier.getInstance().onReserveScanCompleteNotification(1);
		// Reads the intent saved in the reserved-scan notification's content PendingIntent.
		Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(MonitorNotifier.ONGOING_RESERVESCAN_ID).contentIntent).getSavedIntent();
		assertEquals(WidgetActionActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("0", tap.getDataString());

		// With collect terms no longer accepted, the same intent opens the terms screen instead.
		app.getSharedPreferences("vaccine_preferences", 0).edit().putBoolean("key_new_collect_terms", false).commit();
		Robolectric.buildActivity(WidgetActionActivity.class, tap).create();
		assertEquals(lv_ServiceUseTermsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private WidgetEventActionActivity eventAction(String action, AlertInfo event) {
		// The data string names the action, and the eventInfo extra carries the event.
		Intent intent = new Intent(app, WidgetEventActionActivity.class).setData(Uri.parse(action)).putExtra("eventInfo", event);
		return Robolectric.buildActivity(WidgetEventActionActivity.class, intent).create().get();
	}

	@Test
	public void widgetEventActionsHandleTheEventTheyCarry() throws Exception {
		bindEngine();
		File file = new File(app.getCacheDir(), "bad.bin");
		// A small file in the cache dir; its path is the file the event reports.
		write(file, new byte[] { 0x7f, 'E', 'L', 'F' });
		new Rtnf().sendBroadCastRTEvent(app, new ArrayList<>(Arrays.asList("8", "Malicious file found", "1", "1",
				"Malicious file", "A malicious file was found.", "0", "2", null, file.getPath(), "Android.Test.BadFile")));
		shadowOf(Looper.getMainLooper()).idle();
		// The latest stored report is the event just sent.
		AlertInfo event = AgentManager.getInstance().getReportStore(app).getLatestScanReport();

		// scan: the file is deleted and the dialog tells so
		WidgetEventActionActivity screen = eventAction("scan", event);
		// Creating the activity for "scan" already deletes the file.
		assertFalse(file.exists());
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.dia_delete_mal_msg), shadowOf(done).getMessage().toString());
		// The neutral button closes the dialog, and the screen then finishes.
		done.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// realtimescan: the event's detail
		eventAction("realtimescan", event);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_EventDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened by the event's id; -1 only marks a missing extra.
		assertEquals(event.id, detail.getLongExtra("report_id", -1));
		// an event of another type: optimize opens home, then the report list (latest first)
		event.eventType = 13;
		// The type is changed only on the local AlertInfo and is not stored.
		eventAction("optimize", event);
		assertEquals(lv_RTReportMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(lv_MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		app.getSharedPreferences("vaccine_preferences", 0).edit().putBoolean("key_new_use_terms", false).commit();
		// With use terms no longer accepted, the activity finishes at once and opens the terms
		// screen.
		assertTrue(eventAction("report", event).isFinishing());
		assertEquals(lv_ServiceUseTermsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
