/*
 * Exercises NeloLog end to end against local collectors: HTTPS through NeloCollectorServer and
 * Thrift through NeloThriftServer. setUp installs a no-op default crash handler, starts the HTTPS
 * collector and swaps in its client socket factory; tearDown clears NeloLog's options and undoes
 * each of these JVM-wide changes so the next test starts clean. Tests wait with the collectors'
 * awaitReceived or with waitFor, which idles the main looper between polls. The crash test also
 * swaps in a SecurityManager and an AsyncTask executor, both restored in its finally block.
 */
package com.navercorp.nelo2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.navercorp.nelo2.thrift.ThriftNeloEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.nelo.NeloCollectorServer;
import stubs.nelo.NeloThriftServer;

/**
 * The old reporter as an app would use it: NeloLog.init with a collector address, logs at each
 * level, the Thrift connector, offline logs kept in the .nelolog file, and the crash dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NeloLogTest {
	private Application app;
	private NeloCollectorServer collector;
	/**
	 * The process-wide default, kept so tearDown can put it back.
	 */
	private SSLSocketFactory defaultSockets;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Android's own last-resort handler, which the crash handler hands crashes on to
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
		collector = new NeloCollectorServer().start();
		// the device would trust the collector's certificate; here the stand-in's own one
		defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory();
		// This is JVM-wide, so it affects every HttpsURLConnection in the process until tearDown
		// restores it.
		HttpsURLConnection.setDefaultSSLSocketFactory(collector.clientSocketFactory());
	}

	@After
	public void tearDown() {
		// Clears NeloLog's static options so the next test's init starts from nothing.
		NeloLog.cleanNeloLogOption();
		Thread.setDefaultUncaughtExceptionHandler(null);
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets);
		collector.stop();
	}

	@Test
	public void logsOfEachLevelReachTheCollector() throws Exception {
		assertTrue(NeloLog.init(app, collector.url(), new HTTPSFactory(), "security-app", "1.0.0"));
		NeloLog.debug("Scan", "scan started");
		NeloLog.info("Scan", "engine loaded");
		NeloLog.warn("Scan", "pattern is old");
		NeloLog.error("Scan", "one file unreadable");
		NeloLog.fatal("Scan", "engine stopped");

		// Waits up to 20000 ms for five bodies; the loop below expects them in the order the calls
		// were made.
		List<String> bodies = collector.awaitReceived(5, 20000);
		String[] levels = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL"};
		String[] texts = {"scan started", "engine loaded", "pattern is old", "one file unreadable", "engine stopped"};
		assertEquals(5, bodies.size());
		for (int i = 0; i < 5; i++) {
			JSONObject event = new JSONObject(bodies.get(i));
			assertEquals(levels[i], event.getString("logLevel"));
			assertEquals(texts[i], event.getString("body"));
			assertEquals("security-app", event.getString("projectName"));
			assertEquals("1.0.0", event.getString("projectVersion"));
			assertEquals("Scan", event.getString("errorCode"));
			assertEquals(NeloLog.getNeloInstallId(), event.getString("NeloInstallID"));
		}
	}

	@Test
	public void thriftConnectorSendsToTheThriftCollector() throws Exception {
		NeloThriftServer thrift = new NeloThriftServer().start();
		// ThriftFactory.serverPort is static, so the previous value is saved here and restored in
		// finally.
		int port = ThriftFactory.serverPort;
		ThriftFactory.serverPort = thrift.port();
		try {
			// Only the host is given; the connector takes the port from ThriftFactory.serverPort.
			assertTrue(NeloLog.init(app, "127.0.0.1", new ThriftFactory(), "security-app", "1.0.0"));
			// The custom message travels as the ScanResult field, read back through field.
			NeloLog.putCustomMessage("ScanResult", "clean");
			NeloLog.info("Scan", "scan finished");

			List<ThriftNeloEvent> events = thrift.awaitReceived(1, 20000);
			assertEquals(1, events.size());
			ThriftNeloEvent event = events.get(0);
			assertEquals("security-app", event.getProjectName());
			assertEquals("scan finished", new String(event.getBody(), StandardCharsets.UTF_8));
			assertEquals("INFO", field(event, "logLevel"));
			assertEquals("clean", field(event, "ScanResult"));
		} finally {
			ThriftFactory.serverPort = port;
			thrift.stop();
		}
	}

	@Test
	public void offlineLogsWaitInTheLogFileAndGoOutAtTheNextStart() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// With no active network the error is written to the log file instead of being sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(NeloLog.init(app, collector.url(), new HTTPSFactory(), "security-app", "1.0.0"));
		NeloLog.error("Update", "update failed");

		// Exactly one file with this suffix must exist in the app's files folder.
		File[] files = app.getFilesDir().listFiles((dir, name) -> name.endsWith(".1_0.nelolog"));
		assertEquals(1, files.length);
		File logFile = files[0];
		// The file must grow past 16 bytes; after the send it must return to exactly 16, so 16 is
		// its size with no entries kept.
		waitFor(() -> logFile.length() > 16);
		assertTrue(collector.received().isEmpty());

		// the network is back: the next start sends what the file kept, and empties it
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A second init plays the next start, now with a network.
		assertTrue(NeloLog.init(app, collector.url(), new HTTPSFactory(), "security-app", "1.0.0"));
		List<String> bodies = collector.awaitReceived(1, 20000);
		assertEquals(1, bodies.size());
		JSONObject event = new JSONObject(bodies.get(0));
		assertEquals("update failed", event.getString("body"));
		assertEquals("ERROR", event.getString("logLevel"));
		waitFor(() -> logFile.length() == 16);
	}

	@Test
	public void crashDialogOkSendsTheCrash() throws Exception {
		assertTrue(NeloLog.init(app, collector.url(), new HTTPSFactory(), "security-app", "1.0.0"));
		NeloLog.setCrashMode(CrashReportMode.DIALOG);
		String sessionId = NeloLog.getSessionID();

		// the dialog task ends the process with System.exit: it runs on a thread of its own here,
		// the exit is caught, and what the task throws after it goes nowhere
		ExitTrap exit = new ExitTrap();
		System.setSecurityManager(exit);
		// Each AsyncTask runs on a new thread that swallows its uncaught exceptions, so the
		// SecurityException thrown by checkExit goes nowhere.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			Thread thread = new Thread(task, "crash-dialog-task");
			thread.setUncaughtExceptionHandler((t, e) -> { });
			thread.start();
		});
		try {
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("scan engine broke");
			}, "scan-worker");
			worker.start();
			worker.join();
			waitFor(() -> exit.status != null);
		} finally {
			// Both are restored even when waiting fails, so later tests run with the default
			// executor and no security manager.
			ShadowPausedAsyncTask.overrideExecutor(null);
			System.setSecurityManager(null);
		}
		// The status the dialog task passed to System.exit.
		assertEquals(Integer.valueOf(10), exit.status);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Android starts the dialog the crash handler asked for
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(CrashReportDialog.class.getName(), intent.getComponent().getClassName());
		// The dialog gets the crashed session's ID through the intent extra.
		assertEquals(sessionId, intent.getStringExtra("SessionID"));
		CrashReportDialog dialog = Robolectric.buildActivity(CrashReportDialog.class, intent).setup().get();
		assertTrue(dialog.alertDialog.isShowing());
		// Pressing the positive button is what sends the crash.
		dialog.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());

		List<String> bodies = collector.awaitReceived(1, 20000);
		assertEquals(1, bodies.size());
		JSONObject crash = new JSONObject(bodies.get(0));
		assertEquals("FATAL", crash.getString("logLevel"));
		assertEquals("CrashDump", crash.getString("logSource"));
		assertEquals("java.lang.IllegalStateException: scan engine broke", crash.getString("body"));
		assertEquals(sessionId, crash.getString("SessionID"));
		assertTrue(crash.getString("DmpData").contains("IllegalStateException: scan engine broke"));
	}

	private static String field(ThriftNeloEvent event, String key) {
		// duplicate leaves the stored buffer's position untouched, so the same field can be
		// decoded again.
		return StandardCharsets.UTF_8.decode(event.getFields().get(key).duplicate()).toString();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s, idling the main looper each time; the final
		// assert reports a timeout.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Stands for the end of the process: records System.exit's status instead of exiting. */
	private static final class ExitTrap extends SecurityManager {
		/**
		 * Volatile because the dialog task's thread writes it while the test thread polls it.
		 */
		volatile Integer status;

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing stops System.exit, so the JVM keeps running.
			throw new SecurityException("exit " + status);
		}

		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkPermission(java.security.Permission perm, Object context) {
		}
	}
}
