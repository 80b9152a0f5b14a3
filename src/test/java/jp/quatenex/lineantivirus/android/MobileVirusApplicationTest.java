/*
 * Checks the application Robolectric creates from the manifest. The first test checks that it
 * publishes itself in a static field and through getAppContext. The second throws an uncaught
 * exception on a new thread and expects one crash report at a local CommonsServer. That report
 * must hold the exception line and the app info section. The report URL is static, so finally puts
 * it back and stops the server.
 */
package jp.quatenex.lineantivirus.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.quatenex.android.commons.util.ReportSendThread;
import stubs.commons.CommonsServer;

@RunWith(RobolectricTestRunner.class)
public class MobileVirusApplicationTest {
	@Test
	public void applicationFromTheManifestPublishesItself() {
		// The cast holds only because the manifest names MobileVirusApplication as the
		// application.
		MobileVirusApplication app = (MobileVirusApplication) RuntimeEnvironment.getApplication();
		assertSame(app, MobileVirusApplication.instance);
		assertSame(app, MobileVirusApplication.getAppContext());
	}

	@Test
	public void aCrashAfterTheStartReachesTheReportServerWithTheAppInfo() throws Exception {
		CommonsServer server = new CommonsServer().start();
		String serverUrl = ReportSendThread.serverUrl;
		ReportSendThread.serverUrl = server.url("/report");
		try {
			// This test installs no handler of its own, so the report must come from the crash
			// handling set up when the application started.
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("scan engine broke");
			});
			worker.start();
			worker.join();
			List<CommonsServer.Request> requests = server.awaitReceived(1, 20000);
			assertEquals(1, requests.size());
			String report = requests.get(0).params.get("report");
			assertTrue(report, report.contains("java.lang.IllegalStateException: scan engine broke\n"));
			assertTrue(report, report.contains("\n[AppInfo]") && report.contains("\npackageName : jp.quatenex.lineantivirus.android\n"));
		} finally {
			ReportSendThread.serverUrl = serverUrl;
			server.stop();
		}
	}
}
