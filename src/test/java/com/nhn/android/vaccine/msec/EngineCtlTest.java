/*
 * Checks EngineCtl against a bound MgrSrv: binding, a malware scan, refused scans, deletion,
 * configuration, real-time monitoring and the engine version. Before each test, setUp installs two
 * apps and an engine built from the bad app's bytes, binds the service, then binds EngineCtl with
 * a handler. The handler sorts each incoming message into bind results or scan records. Those
 * messages arrive only when a test idles the main looper. tearDown must stop the real-time scan,
 * unbind, and only then destroy the service.
 */
package com.nhn.android.vaccine.msec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.installApp;
import static testhost.TestHost.installEngine;
import static testhost.TestHost.write;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.manager.RMgr;
import com.nhn.android.vaccine.msec.smgr.SMger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's jobs through EngineCtl, with the real MgrSrv bound the way Robolectric binds.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineCtlTest {
	private Application app;
	private ServiceController<MgrSrv> service;
	private EngineCtl ctl;
	/**
	 * One entry per bind message; element 0 is the result code, "0" after a successful bind.
	 */
	private final List<ArrayList<String>> bindInfo = new ArrayList<>();
	/**
	 * One entry per scan message; tests read element 0 as the status ("200" a detection, "73" the
	 * end of the scan), 1 as the package, 3 as the file path and 4 as the malware name.
	 */
	private final List<ArrayList<String>> scanRecords = new ArrayList<>();
	/**
	 * Bound to the main looper, so messages posted from the engine's threads reach these lists
	 * only while a test idles that looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			ArrayList<String> bind = msg.getData().getStringArrayList("EngineBindInfo");
			if (bind != null) bindInfo.add(bind);
			ArrayList<String> scan = msg.getData().getStringArrayList("MalScanInfo");
			if (scan != null) scanRecords.add(scan);
		}
	};
	private byte[] badDex;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The same bytes go to the bad app and to the engine, so only the bad app's code matches;
		// the good app differs after the shared header.
		badDex = "dex\n035\0bad code".getBytes("UTF-8");
		installApp(app, "com.example.bad", badDex);
		installApp(app, "com.example.good", "dex\n035\0good code".getBytes("UTF-8"));
		installEngine(app, "1.0", badDex);
		service = bindEngineService(app);
		ctl = new EngineCtl();
		// The bind result message is queued here and only delivered by the idle on the next line,
		// so every test starts with bindInfo holding one entry.
		assertEquals(0, ctl.bindEngine(handler, app));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		// Stopped before unbinding so the monitors are not left running against a service about to
		// be destroyed.
		ctl.stopRealtimeScan();
		ctl.unbindEngine(app);
		service.destroy();
	}

	@Test
	public void bindDeliversBindInfoAndCheckBindReportsBound() {
		assertEquals(1, bindInfo.size());
		assertEquals("0", bindInfo.get(0).get(0));
		assertEquals(0, ctl.isEnable());
		// already bound: a second bind is refused
		assertEquals(5001, ctl.bindEngine(handler, app));
	}

	@Test
	public void malwareScanReportsEachFileAndDetectsOnlyTheMatchingApp() throws Exception {
		// At least the two installed apps count towards the total; other files may add to it.
		assertTrue(ctl.getTotalMalwareScanCount(0) >= 2);
		assertEquals(0, ctl.malwareScan(handler, 0));
		// Polls up to 250 rounds of 20 ms, about 5 s, until the newest record has the end status
		// "73". Each round idles the looper so the records posted by the scan thread are handled.
		for (int i = 0; i < 250 && (scanRecords.isEmpty() || !"73".equals(last().get(0))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("73", last().get(0));
		int detected = 0;
		boolean goodSeen = false;
		// Each record is either a detection, which must be the bad app, or an ordinary record; for
		// the good app's apk the last such record decides goodSeen, which needs status "0".
		for (ArrayList<String> record : scanRecords) {
			if ("200".equals(record.get(0))) {
				detected++;
				assertEquals("com.example.bad", record.get(1));
				assertEquals("Android.Test.BadApp", record.get(4));
			} else if (record.get(3) != null && record.get(3).endsWith("com.example.good.apk")) {
				goodSeen = "0".equals(record.get(0));
			}
		}
		assertEquals(1, detected);
		assertTrue(goodSeen);
	}

	@Test
	public void scanWithoutALoadedEngineIsRefused() {
		// With the engine file gone, LoadEngine reports 1 and a scan is refused with 8 instead of
		// starting.
		new File(app.getFilesDir(), "engine.mvd").delete();
		assertEquals(1, SMger.LoadEngine(app));
		assertEquals(8, ctl.malwareScan(handler, 0));
	}

	private ArrayList<String> last() {
		return scanRecords.get(scanRecords.size() - 1);
	}

	@Test
	public void deleteRemovesTheFileAndAsksToUninstallTheApp() throws Exception {
		File file = new File(app.getCacheDir(), "detected.bin");
		write(file, new byte[] { 1, 2, 3 });
		assertEquals(0, ctl.deleteMalFile(file.getAbsolutePath()));
		assertFalse(file.exists());
		// A second delete of the same path gives 1, since the file no longer exists.
		assertEquals(1, ctl.deleteMalFile(file.getAbsolutePath()));

		// Deleting an app only asks the system to uninstall it, so the result is an ACTION_DELETE
		// activity for the package URI.
		ctl.deleteMalApp("com.example.bad", app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.example.bad", intent.getDataString());
	}

	@Test
	public void configurationIsStoredEncodedAndRealtimeStartsAndStopsTheMonitors() {
		assertEquals(1, ctl.getConfigurationValue(app, "AntiSmishing")); // off until set
		assertEquals(0, ctl.setConfigurationValue(app, "AntiSmishing", true));
		assertEquals(0, ctl.getConfigurationValue(app, "AntiSmishing"));
		// The value is kept in the "Config" preferences under the option's name, in a form other
		// than the plain "true".
		String stored = app.getSharedPreferences("Config", Context.MODE_PRIVATE).getString("AntiSmishing", null);
		assertNotNull(stored);
		assertNotEquals("true", stored);

		assertEquals(0, ctl.startRealtimeScan());
		assertTrue(RMgr.isRTMrunning());
		// Starting real-time scanning registers a receiver for incoming SMS.
		assertTrue(shadowOf(app).getRegisteredReceivers().stream()
				.anyMatch(w -> w.getIntentFilter().hasAction("android.provider.Telephony.SMS_RECEIVED")));
		assertEquals(0, ctl.stopRealtimeScan());
		assertFalse(RMgr.isRTMrunning());
		// After the stop, "RealTime" reads 1, the same value an unset option gives.
		assertEquals(1, ctl.getConfigurationValue(app, "RealTime"));
	}

	@Test
	public void engineVersionComesFromTheInstalledMetaFile() {
		// "1.0" is the version passed to installEngine in setUp.
		assertEquals("1.0", ctl.getEngineVersion(app));
	}
}
