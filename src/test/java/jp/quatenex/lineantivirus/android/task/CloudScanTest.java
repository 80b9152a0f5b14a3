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
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Base64;
import android.widget.TextView;

import com.belmevik.cloudvaccine.CloudVaccine;
import com.nhn.android.vaccine.msec.manager.MgrSrv;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineResultActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubs.cloud.CloudScanServer;
import unnamed.ApiScanRequestV2OuterClass$ApiScanRequestV2;

/**
 * Cloud scan from the scan screen with a network: the installed apps' dex hashes go to the
 * stand-in cloud server, and the app whose hash is in the server's list is stored and counted like
 * a local detection. Without a reachable server the scan falls back to the offline engine.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudScanTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final byte[] badDex = "dex\n035\0bad code".getBytes();
	private final byte[] goodDex = "dex\n035\0good code".getBytes();
	private ServiceController<MgrSrv> service;
	private CloudScanServer server;

	@After
	public void tearDown() {
		CloudVaccine.serverUrl = null;
		if (server != null) server.stop();
		if (service != null) service.destroy();
	}

	private static String hash(String algorithm, byte[] data) throws Exception {
		return Base64.encodeToString(MessageDigest.getInstance(algorithm).digest(data), Base64.NO_WRAP);
	}

	/**
	 * Two installed apps, an engine whose pattern file names the bad dex by its SHA-1 (as in
	 * QuickScanTest), then the first launch. Robolectric's default network is connected.
	 */
	private void setUpDeviceAndEngine() throws Exception {
		for (String table : new String[] { "tbl_report_info", "tbl_scan_history_info", "tbl_package_info" }) {
			storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM " + table);
		}
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		ShadowEnvironment.addExternalDir("sdcard");
		installApp(app, "com.example.bad", badDex);
		installApp(app, "com.example.good", goodDex);
		// an engine built today: with a network the scan screen would otherwise update it first
		installEngine(app, new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "01", badDex);
		service = bindEngineService(app);
		// the first launch: the splash stores the installed apps, binds the engine and opens home
		Robolectric.buildActivity(lv_VaccineSplashActivity.class).setup();
		Intent home = waitForStartedActivity(app);
		assertEquals(lv_MainActivity.class.getName(), home.getComponent().getClassName());
	}

	/** Opens the scan screen as the home button does and waits for the result screen it opens. */
	private Intent scanFromTheScanScreen(lv_VaccineActionActivity[] screen) throws InterruptedException {
		screen[0] = Robolectric.buildActivity(lv_VaccineActionActivity.class,
				new Intent(app, lv_VaccineActionActivity.class)).setup().get();
		return waitForStartedActivity(app, lv_VaccineResultActivity.class);
	}

	private String storedDetection() {
		try (Cursor reports = storage.DatabaseHelper.getInstance(app).getReadableDatabase()
				.rawQuery("SELECT package_name, monitor_etc1 FROM tbl_report_info", null)) {
			assertEquals(1, reports.getCount());
			reports.moveToFirst();
			return reports.getString(0) + " " + reports.getString(1);
		}
	}

	@Test
	public void cloudScanStoresTheServersDetection() throws Exception {
		setUpDeviceAndEngine();
		// the server lists the good app's dex, which the engine's pattern file does not know
		server = CloudScanServer.start(new String[] { hash("SHA-256", goodDex), "Cloud.Listed", "5" });
		CloudVaccine.serverUrl = server.url();

		lv_VaccineActionActivity[] screen = new lv_VaccineActionActivity[1];
		Intent result = scanFromTheScanScreen(screen);
		assertNotNull(result);
		assertEquals(app.getString(R.string.scan_kind_cloud), ((TextView) screen[0].findViewById(R.id.scan_text_one)).getText().toString());
		assertEquals(1, result.getIntExtra("malware_count", -1));
		assertEquals(2, result.getIntExtra("totalAppCount", -1));
		assertEquals("com.example.good Cloud.Listed", storedDetection());
		lv_VaccineResultActivity resultScreen = Robolectric.buildActivity(lv_VaccineResultActivity.class, result).setup().get();
		for (int i = 0; i < 100 && "0".equals(resultScreen.malwareCountText.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertEquals("1", resultScreen.malwareCountText.getText().toString());
		assertEquals(app.getString(R.string.scan_text_danger), resultScreen.resultStatusText.getText().toString());

		// one request carrying both apps' dex hashes, under the device's id
		assertEquals(1, server.requests.size());
		Set<String> sent = new HashSet<>();
		for (ApiScanRequestV2OuterClass$ApiScanRequestV2.Hash h : server.requests.get(0).getHashlistList()) {
			sent.add(h.getSource() + " " + h.getDexhash());
		}
		assertTrue(sent.contains("com.example.bad " + hash("SHA-256", badDex)));
		assertTrue(sent.contains("com.example.good " + hash("SHA-256", goodDex)));
		byte[] md5 = MessageDigest.getInstance("MD5").digest("0123456789abcdef".getBytes());
		assertEquals(String.format("%032x", new java.math.BigInteger(1, md5)), server.requests.get(0).getUdid().toLowerCase());
	}

	@Test
	public void unreachableServerFallsBackToTheOfflineScanOnce() throws Exception {
		setUpDeviceAndEngine();
		server = CloudScanServer.start();
		CloudVaccine.serverUrl = server.url();
		server.stop();

		lv_VaccineActionActivity[] screen = new lv_VaccineActionActivity[1];
		Intent result = scanFromTheScanScreen(screen);
		assertNotNull(result);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.cloud_network_error_toast), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.scan_kind_offline), ((TextView) screen[0].findViewById(R.id.scan_text_one)).getText().toString());
		// the engine's own pattern finds the bad app
		assertEquals(1, result.getIntExtra("malware_count", -1));
		assertEquals("com.example.bad Android.Test.BadApp", storedDetection());
	}
}
