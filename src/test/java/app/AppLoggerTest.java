/*
 * Drives the log reporter through the real Application start against a local collector, then
 * checks what reached the collector and what stayed in the reporter's store. startCollector starts
 * one collector for the whole class, points RuntimeSettings.collectorUrl at it and resets the
 * reporter's process state. tearDown destroys any bound engine service, restores a 200 answer and
 * resets the reporter and watchdog flags. Tests read the store through the app's
 * NeloDataContentProvider URIs (setting, storedEvents) and wait on the collector with sent, which
 * counts only entries carrying this install's ID. nextStart plays a restart by resetting those
 * flags and calling onCreate again on the same Application.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.installApp;
import static testhost.TestHost.installEngine;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.nhn.android.vaccine.msec.manager.MgrSrv;

import anr.AnrManager;
import anr.AnrWatchDog;
import app.cyvevik.CrashStateHolder;
import app.settings.RuntimeSettings;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import stubs.collector.CollectorStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * The log reporter as the Application starts it, sending to the stand-in collector. The reporter
 * is process-wide state that Robolectric keeps between tests: each test's app starts it as a new
 * process would (newProcess), and a "next start" within a test is that plus onCreate again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {
	private static CollectorStub collector;
	/**
	 * Robolectric has already run this Application's onCreate, so the first start's AppInstalled
	 * session is sent without any call to nextStart.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by the scan test; it stays null elsewhere, so tearDown skips destroy.
	 */
	private ServiceController<MgrSrv> service;

	@BeforeClass
	public static void startCollector() throws IOException {
		collector = new CollectorStub().start();
		// Set before any test's Application is created, so the reporter that each app's start
		// brings up sends to this collector.
		RuntimeSettings.collectorUrl = collector.url();
		newProcess();
	}

	@After
	public void tearDown() {
		if (service != null) service.destroy();
		// A test that switched to 503 or 400 would otherwise leave the collector refusing entries
		// in the next test.
		collector.setResponseCode(200);
		newProcess();
		// the watchdog thread outlives the test, and Robolectric drops its pending check with it
		AnrWatchDog watchdog = AnrManager.INSTANCE.getWatchdog();
		// The ticks, the reported flag and the dialog flag go back to their start values, so a
		// stall counted or reported here does not carry into the next test.
		watchdog.getTicks().set(0);
		watchdog.getAnrReported().set(false);
		watchdog.setAnrDialogShowing(false);
	}

	@AfterClass
	public static void stopCollector() {
		RuntimeSettings.collectorUrl = null;
		// Interrupting asks the long-lived watchdog thread to stop before the collector it may
		// report to goes away.
		AnrManager.INSTANCE.getWatchdog().interrupt();
		collector.stop();
	}

	/** The reporter's state as a new process has it. */
	private static void newProcess() {
		// Clears the flags the reporter keeps for the process, so the next Application start sets
		// it up as a fresh process would.
		AppLogger.INSTANCE.getInitialized().set(false);
		AppLogger.INSTANCE.getBuilt().set(false);
		AppLogger.INSTANCE.setNewInstall(false);
		CrashStateHolder.INSTANCE.getInitialized().set(false);
		// the platform's crash handler, before the start puts the reporters in front of it
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	private void nextStart() {
		newProcess();
		// newProcess must run first; otherwise the flags left by the previous start stay set when
		// onCreate runs again.
		app.onCreate();
	}

	private Uri uri(String path) {
		return Uri.parse("content://" + app.getPackageName() + ".NeloDataContentProvider/" + path);
	}

	private String setting(String path, String selection) {
		// The selection goes to the provider as is; for project_version it is the project token,
		// and a token with no stored version answers "NoSavedVersion".
		try (Cursor c = app.getContentResolver().query(uri(path), null, selection, null, null)) {
			// The provider is expected to answer one row, with the value in its first column.
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** Stored events whose data holds text. */
	private int storedEvents(String text) {
		try (Cursor c = app.getContentResolver().query(uri("events"), new String[] { "_id" },
				"data LIKE ?", new String[] { "%" + text + "%" }, null)) {
			return c.getCount();
		}
	}

	/** The entries of this install that reached the collector and match, waiting up to 20 s for count of them. */
	private List<JSONObject> sent(Predicate<JSONObject> match, int count) throws Exception {
		// Read once before waiting; entries from other installs that are left on the shared
		// collector are ignored.
		String installId = setting("install_id", null);
		List<JSONObject> found = Collections.emptyList();
		// Up to 200 rounds of 100 ms, about 20 s, ending once count entries match; found is
		// rebuilt from everything received so far, not only from new bodies.
		for (int i = 0; i < 200 && found.size() < count; i++) {
			found = new ArrayList<>();
			for (String body : collector.received()) {
				JSONObject entry = new JSONObject(body);
				if (installId.equals(entry.optString("NeloInstallID")) && match.test(entry)) found.add(entry);
			}
			// the reporter's delayed flush counts on the clock; the main thread stays busy
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// Exact equality: more matches than asked fail too, e.g. the 400 case asks for 2 to prove
		// the same ulogId went out twice.
		assertEquals(count, found.size());
		return found;
	}

	private static Predicate<JSONObject> has(String key, String value) {
		// optString gives "" for a missing key, so entries without the key never match a non-empty
		// value.
		return entry -> value.equals(entry.optString(key));
	}

	@Test
	public void scanEndDetectLogReachesTheCollectorWithItsAttributes() throws Exception {
		// The scan starts from an empty tbl_report_info.
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_report_info");
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ShadowEnvironment.addExternalDir("sdcard");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The same bytes are the installed app's code and the engine installed at version 1.0; the
		// detect log later names the finding Android.Test.BadApp.
		byte[] badDex = "dex\n035\0bad code".getBytes("UTF-8");
		installApp(app, "com.example.bad", badDex);
		installEngine(app, "1.0", badDex);
		// Kept in the field so tearDown destroys the bound service.
		service = bindEngineService(app);

		// the scan screen; at the scan's end it sends the detect log
		Robolectric.buildActivity(lv_VaccineActionActivity.class, new Intent(app, lv_VaccineActionActivity.class)).setup();
		// Up to 400 rounds of 100 ms of main-looper time, with a 10 ms real sleep so other threads
		// can run; the loop ends as soon as any body holds the detect title.
		for (int i = 0; i < 400 && collector.received().stream().noneMatch(b -> b.contains("NAVER Vaccine Detect")); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		JSONObject entry = sent(has("body", "NAVER Vaccine Detect"), 1).get(0);
		assertEquals("INFO", entry.getString("logLevel"));
		assertEquals("Android", entry.getString("NeloSDK"));
		assertEquals("2.3.3", entry.getString("projectVersion"));
		assertEquals("YOUR_NELO_PROJECT_KEY", entry.getString("txtToken"));
		// Only the length, 32 characters, is checked, not the value.
		assertEquals(32, entry.getString("AndroidId").length());
		assertTrue(entry.getString("DETECT_APP_INFO").contains("\"MalName\":\"Android.Test.BadApp\""));
		assertTrue(entry.getLong("logTime") > 0);
		assertTrue(entry.getString("@ulogId").matches("[0-9a-f]{32}"));
	}

	@Test
	public void anAnswerOtherThan200KeepsTheEntryUnlessTheCollectorRefusedItForGood() throws Exception {
		// The first start's session must be out before the collector turns to 503, or that entry
		// would be held back too.
		sent(has("NeloEvent", "AppInstalled"), 1);
		collector.setResponseCode(503);
		nextStart();
		String ulogId = sent(has("NeloEvent", "SessionCreated"), 1).get(0).getString("@ulogId");
		// At 503 the session was sent but kept: exactly one stored event still holds its ulogId.
		assertEquals(1, storedEvents(ulogId));

		collector.setResponseCode(400);
		nextStart();
		// At 400 the next start sends the kept entry again, giving two receipts of one ulogId, and
		// then drops it; the loop gives the deletion up to 5 s.
		sent(has("@ulogId", ulogId), 2);
		for (int i = 0; i < 50 && storedEvents(ulogId) > 0; i++) Thread.sleep(100);
		assertEquals(0, storedEvents(ulogId));
	}

	@Test
	public void anUncaughtExceptionIsStoredWithItsDumpAndSentOnTheNextStart() throws Exception {
		// Thrown on a thread of its own so the default handler installed by the start catches it,
		// not JUnit.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("worker broke");
		});
		worker.start();
		worker.join();
		// Both asserts run right after join, so the handler has already stored the crash with the
		// device dump (its "MODEL: " line) on the worker thread.
		assertEquals(1, storedEvents("worker broke"));
		assertEquals(1, storedEvents("MODEL: "));

		nextStart();
		JSONObject crash = sent(has("logSource", "CrashDump"), 1).get(0);
		assertEquals("FATAL", crash.getString("logLevel"));
		assertTrue(crash.getString("DmpData").contains("java.lang.IllegalStateException: worker broke"));
		assertTrue(crash.getString("DmpData").contains("PACKAGE: " + app.getPackageName()));
	}

	/** The system reports the app's process as not responding while its main thread has work waiting. */
	@Implements(ActivityManager.class)
	public static class NotRespondingActivityManager extends ShadowActivityManager {
		@Implementation
		protected static IActivityManager getService() {
			// A null proxy answers every other ActivityManager call with default values.
			IActivityManager none = ReflectionHelpers.createNullProxy(IActivityManager.class);
			return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
					new Class<?>[] { IActivityManager.class }, (proxy, method, args) -> {
						if (!method.getName().equals("getProcessesInErrorState")) return method.invoke(none, args);
						// An idle main looper means no stalled work, so no process is in an error
						// state.
						if (shadowOf(Looper.getMainLooper()).isIdle()) return null;
						ActivityManager.ProcessErrorStateInfo state = new ActivityManager.ProcessErrorStateInfo();
						state.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
						state.processName = RuntimeEnvironment.getApplication().getPackageName();
						// Otherwise the app's process is reported as one NOT_RESPONDING entry.
						return Collections.singletonList(state);
					});
		}
	}

	@Test
	@Config(shadows = NotRespondingActivityManager.class)
	public void aStalledMainThreadIsReportedAsAnAnr() throws Exception {
		// the main thread (this test's) runs nothing while it waits, the watchdog's check neither
		JSONObject anr = sent(has("logType", "nelo-anr-log"), 1).get(0);
		assertEquals("ANR detected by NELO", anr.getString("body"));
		assertTrue(anr.getString("Exception").contains("Application Not Responding"));
	}

	@Test
	public void eachStartSendsItsSession() throws Exception {
		// The first start counts as an install.
		assertEquals("SessionCreated > App Installed", sent(has("NeloEvent", "AppInstalled"), 1).get(0).getString("body"));

		nextStart();
		assertEquals("SessionCreated", sent(has("NeloEvent", "SessionCreated"), 1).get(0).getString("body"));

		// an older version was the last to run
		ContentValues older = new ContentValues();
		// Storing 2.3.2 under the same token makes the next start see a change to the current
		// 2.3.3 and send AppUpdated.
		older.put("project_version", "2.3.2");
		older.put("project_token", "YOUR_NELO_PROJECT_KEY");
		app.getContentResolver().insert(uri("project_version"), older);
		nextStart();
		assertEquals("SessionCreated > App Updated : 2.3.2 -> 2.3.3",
				sent(has("NeloEvent", "AppUpdated"), 1).get(0).getString("body"));
	}

	@Test
	public void theProviderServesWhatTheStartStored() throws Exception {
		JSONObject session = sent(has("NeloEvent", "AppInstalled"), 1).get(0);
		assertEquals(session.getString("NeloInstallID"), setting("install_id", null));
		assertEquals("2.3.3", setting("project_version", "YOUR_NELO_PROJECT_KEY"));
		assertEquals("NoSavedVersion", setting("project_version", "another project"));
		// 16 × 1024 × 1024 = 16777216 bytes.
		assertEquals(String.valueOf(16 * 1024 * 1024), setting("events_cache_size", null));
		// the watchdog kept this stall's suspicious ANR for the next start
		String anrs = null;
		// Polls for up to 10 s, because the watchdog writes this value from its own thread.
		for (int i = 0; i < 100 && anrs == null; i++) {
			Thread.sleep(100);
			anrs = setting("suspicious_anr", null);
		}
		assertNotNull(anrs);
	}
}
