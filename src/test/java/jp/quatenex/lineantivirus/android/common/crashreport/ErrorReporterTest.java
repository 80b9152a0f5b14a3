/*
 * Installs ErrorReporter with CustomErrorReport as its filter and records a pending library load
 * failure. It then crashes a worker thread and reads the report that reaches a local
 * CommonsServer. The form must carry the project, phase, level and OOM flag. The report must hold
 * the version header, message and stack, the app info and, at the end, the load failure. setUp
 * fixes the default handler first, and tearDown removes it and restores the static URL and
 * message.
 */
package jp.quatenex.lineantivirus.android.common.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nhn.android.vaccine.msec.EngineCtl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import jp.quatenex.android.commons.lang.Phase;
import jp.quatenex.android.commons.util.ErrorReporter;
import jp.quatenex.android.commons.util.ReportSendThread;
import stubs.commons.CommonsServer;

/**
 * ErrorReporter installed as the app would, with CustomErrorReport as its filter: an uncaught
 * crash reaches the report server with the app's details and the pending library load failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {
	private Application app;
	private CommonsServer server;
	private String serverUrl;
	/**
	 * Written by the crashing worker thread, read by the test thread after join.
	 */
	private volatile Throwable handedOn;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new CommonsServer().start();
		serverUrl = ReportSendThread.serverUrl;
		ReportSendThread.serverUrl = server.url("/report");
		// Android's own last-resort handler, which the reporter hands the crash on to
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn = error);
	}

	@After
	public void tearDown() {
		// Removes the reporter installed by the test as well, so later tests get no crash reports.
		Thread.setDefaultUncaughtExceptionHandler(null);
		ReportSendThread.serverUrl = serverUrl;
		// Static; reset so other tests see no pending load failure.
		EngineCtl.loadLibErrorMsg = null;
		server.stop();
	}

	@Test
	public void crashReportCarriesTheAppInfoAndTheLibraryLoadFailure() throws Exception {
		// The project id and the lower-case phase in the form come from these two arguments.
		ErrorReporter.setup(app, "security-app", Phase.BETA);
		ErrorReporter.setFilterAtCurrentReporter(new CustomErrorReport(app));
		// Set before the crash so the filter appends it under "[So Load Fail Msg]" as the report's
		// last section.
		EngineCtl.loadLibErrorMsg = "dlopen failed: library \"libeldr.so\" not found";

		IllegalStateException crash = new IllegalStateException("scan engine broke");
		Thread worker = new Thread(() -> {
			throw crash;
		}, "scan-worker");
		worker.start();
		worker.join();

		List<CommonsServer.Request> requests = server.awaitReceived(1, 20000);
		assertEquals(1, requests.size());
		assertEquals("/report", requests.get(0).path);
		Map<String, String> form = requests.get(0).params;
		assertEquals("security-app", form.get("projectId"));
		assertEquals("beta", form.get("phase"));
		assertEquals("WARN", form.get("level"));
		assertEquals("n", form.get("isOOM"));
		// The report starts with the package and version line, then the message and stack trace,
		// then the app info, and ends with the load failure.
		String report = form.get("report");
		assertTrue(report, report.startsWith("[jp.quatenex.lineantivirus.android] versionName : 1.0, versionCode : 1\n"));
		assertTrue(report, report.contains("\n[Message] scan engine broke\njava.lang.IllegalStateException: scan engine broke\n"));
		assertTrue(report, report.contains("\npackageName : jp.quatenex.lineantivirus.android\nappVersionCode : 1\n"));
		assertTrue(report, report.endsWith("\n\n[So Load Fail Msg]\ndlopen failed: library \"libeldr.so\" not found"));
		// the load failure goes into one report only, and the crash goes on to the platform
		assertNull(EngineCtl.loadLibErrorMsg);
		assertSame(crash, handedOn);
	}
}
