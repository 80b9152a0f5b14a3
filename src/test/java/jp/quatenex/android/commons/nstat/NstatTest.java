/*
 * Checks that usage statistics reach the server the way an app sends them. It points EventSender
 * at a local CommonsServer, loads the shipped config, then initializes, starts and clicks,
 * checking each request's codes and parameters. The same test checks that NstatDB stores the
 * version and that a second start of it only launches. Moving Robolectric's clock 31 minutes
 * forward then ends the session. tearDown restores the static URL and AppConfig flags so later
 * tests see the release defaults.
 */
package jp.quatenex.android.commons.nstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import jp.quatenex.android.commons.AppConfig;
import jp.quatenex.android.commons.AppConfigLoader;
import jp.quatenex.android.commons.lang.Phase;
import stubs.commons.CommonsServer;

/**
 * Usage statistics as an app starts them: the config file, NstatFactory.init and appStart, clicks,
 * and a session that ends after 30 idle minutes. The nstat classes run on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "jp.quatenex.android.commons.nstat")
public class NstatTest {
	private Application app;
	private CommonsServer server;
	private String serverUrl;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new CommonsServer().start();
		// Saved so tearDown can put back the static URL this test replaces.
		serverUrl = EventSender.serverUrl;
		EventSender.serverUrl = server.url("/m");
	}

	@After
	public void tearDown() {
		EventSender.serverUrl = serverUrl;
		// AppConfig holds these settings statically; initAppConfig in the test changes them.
		AppConfig.setDebug(false);
		AppConfig.setPhase(Phase.RELEASE);
		AppConfig.setNstatPhase(Phase.RELEASE);
		AppConfig.setNstatSendable(true);
		server.stop();
	}

	@Test
	public void startEventsAndClicksReachTheServerWithTheirSession() throws Exception {
		// the settings the app ships in app-config.properties
		AppConfigLoader.initAppConfig();
		assertTrue(AppConfig.isDebug());
		assertEquals(Phase.BETA, AppConfig.getPhase());
		assertEquals(Phase.ALPHA, AppConfig.getNstatPhase());

		NstatFactory.init(app, "security", 1);
		NstatFactory.appStart();
		NstatFactory.click("hom", "scan", "quick");
		// The first start sends an initialize and a launch event on its own; sendEvents flushes
		// the queued click, making three requests.
		EventCollector.sendEvents();

		// awaitReceived waits up to 20 s for the given count and returns every request seen so
		// far, so later calls ask for 4 and then 5.
		List<CommonsServer.Request> sent = server.awaitReceived(3, 20000);
		assertEquals(3, sent.size());
		assertEvent(sent.get(0), "bas", "initialize");
		assertEvent(sent.get(1), "bas", "launch");
		assertEvent(sent.get(2), "hom", "scan");
		Map<String, String> click = sent.get(2).params;
		assertEquals("quick", click.get("docId"));
		// The click carries the nstat phase (ALPHA) rather than the app phase (BETA).
		assertEquals("alpha", click.get("phase"));
		assertEquals("security", click.get("appId"));
		assertEquals("1.0", click.get("appVer"));
		assertEquals("1", click.get("nstatVer"));
		// The user id is 32 characters long; it is compared again after the session ends.
		assertEquals(32, click.get("userId").length());
		// The initialize event and the click share one session.
		assertEquals(sent.get(0).params.get("sessionId"), click.get("sessionId"));

		// the version is kept in NstatDB: the next start of the same version only launches
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("naver_app_nstat").getPath(), null,
				SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery("SELECT ver FROM nstat WHERE app=?", new String[]{"security"})) {
			assertTrue(c.moveToFirst());
			assertEquals("1.0", c.getString(0));
		}
		// Only one request follows, a launch, because the stored version matches.
		NstatFactory.appStart();
		sent = server.awaitReceived(4, 20000);
		assertEquals(4, sent.size());
		assertEvent(sent.get(3), "bas", "launch");

		// 31 idle minutes end the session: the next click has a new session of the same user
		ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
		NstatFactory.click("hom", "settings");
		EventCollector.sendEvents();
		sent = server.awaitReceived(5, 20000);
		assertEquals(5, sent.size());
		assertEvent(sent.get(4), "hom", "settings");
		// A new session id with the same user id shows that the idle time ended only the session.
		assertNotEquals(click.get("sessionId"), sent.get(4).params.get("sessionId"));
		assertEquals(click.get("userId"), sent.get(4).params.get("userId"));
	}

	/**
	 * Area and item are joined with "|" so one assertion reports both codes when either differs.
	 */
	private static void assertEvent(CommonsServer.Request request, String area, String item) {
		assertEquals("/m", request.path);
		assertEquals("security", request.params.get("pageType"));
		assertEquals(area + "|" + item, request.params.get("areaCode") + "|" + request.params.get("itemCode"));
	}
}
