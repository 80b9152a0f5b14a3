/*
 * Checks anti-smishing and safe browsing end to end. SMS tests build GSM PDUs and broadcast them
 * to the engine's SMS monitor, and the engine follows each link on a local WebServer. The
 * SMISHING_ACTION alerts it broadcasts must come in order and open ASPopupActivity. The popup test
 * sends an alert directly, and the safe-browsing test feeds text-selection events to the
 * accessibility service. tearDown clears the static server URL and tears down only what each test
 * started.
 */
package jp.quatenex.lineantivirus.android.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.bindEngineService;
import static testhost.TestHost.installEngine;
import static testhost.TestHost.write;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityRecord;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.EngineCtl;
import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.support.uchk.Asnf;

import d6.SafeBrowsingTask;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.handler.AccessibilityService;
import jp.quatenex.lineantivirus.android.ui.smishing.activity.ASPopupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import prefs.PrefsHelper;
import stubs.safebrowsing.SafeBrowsingServer;
import stubs.web.WebServer;

/**
 * Anti-smishing: a received SMS goes through the engine's SMS monitor to the URL check, and a
 * smishing link raises the alert that opens the popup; safe browsing: text selected in another
 * app goes from the accessibility service to the safe-browsing server.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiSmishingTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MgrSrv> service;
	private EngineCtl ctl;
	private WebServer web;
	private SafeBrowsingServer safeBrowsing;

	@After
	public void tearDown() {
		// ctl is set only when startRealtimeScan ran, so the engine is stopped, unbound and
		// destroyed only then.
		SafeBrowsingTask.serverUrl = null;
		if (ctl != null) {
			ctl.stopRealtimeScan();
			ctl.unbindEngine(app);
			service.destroy();
		}
		if (web != null) web.stop();
		if (safeBrowsing != null) safeBrowsing.stop();
	}

	/** A GSM SMS-DELIVER PDU from an international number, the text in UCS-2. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00); // no service centre
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes: 12 for "819012345678".
		pdu.write(from.length());
		pdu.write(0x91);
		// An odd digit count is padded with F to fill the last byte.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written low digit first: "81" becomes 0x18 and "90" becomes 0x09.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0x00); // protocol
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x62, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 }); // 26-01-01 12:34:56
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// The length is the UCS-2 byte count, two per character: "See you at 7" gives 24.
		pdu.write(body.length);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}

	/** Delivers SMS_RECEIVED as the phone does, to receivers holding RECEIVE_SMS. */
	private void receiveSms(String from, String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu(from, text) });
		sms.putExtra("format", "3gpp");
		// Only receivers holding RECEIVE_SMS get the broadcast; the idle runs them before
		// returning.
		app.sendBroadcast(sms, android.Manifest.permission.RECEIVE_SMS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The engine bound as home binds it, with its real-time scan on. */
	private void startRealtimeScan() throws Exception {
		installEngine(app, "1.0");
		service = bindEngineService(app);
		ctl = new EngineCtl();
		// The handler ignores every message; binding still needs the looper idled to complete.
		assertEquals(0, ctl.bindEngine(new android.os.Handler(Looper.getMainLooper()), app));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ctl.startRealtimeScan());
	}

	private List<Intent> alerts() {
		// Every broadcast the app sent is recorded, so the list grows as new alerts arrive and is
		// read again on each call.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "lineantivirus.intent.action.SMISHING_ACTION".equals(i.getAction())).collect(Collectors.toList());
	}

	@Test
	public void smsLinksToAnApkOrARedirectToOneRaiseTheSmishingAlert() throws Exception {
		// The site serves an apk holding a classes.dex entry, a meta-refresh page and a script
		// page both pointing to it, and a plain page.
		File site = new File(app.getCacheDir(), "site");
		site.mkdirs();
		try (ZipOutputStream apk = new ZipOutputStream(new FileOutputStream(new File(site, "app.apk")))) {
			apk.putNextEntry(new ZipEntry("classes.dex"));
			apk.write("dex\n035\0".getBytes(StandardCharsets.UTF_8));
		}
		write(new File(site, "meta.html"), "<html><head>\n<META HTTP-EQUIV=\"refresh\" CONTENT=\"0; URL=app.apk\">\n</head></html>".getBytes());
		write(new File(site, "script.html"), ("<html><body>\n<script type=\"text/javascript\">\nwindow.location.href = \"app.apk\";\n"
				+ "</script>\n</body></html>").getBytes());
		write(new File(site, "plain.html"), "<html><body><p>Opening hours: 9 to 5.</p></body></html>".getBytes());
		web = WebServer.start(site);

		startRealtimeScan();
		// anti-smishing still off: the link is not checked
		receiveSms("819012345678", "Off: " + web.url("app.apk"));
		// The first message arrived before this call and must raise no alert.
		assertEquals(0, ctl.startAntiSmishing());

		// messages are checked one at a time in order: the ones before raise nothing, or their
		// alerts would come first
		receiveSms("819012345678", "See you at 7");
		receiveSms("819012345678", "Shop: " + web.url("plain.html"));
		String[] smishing = { "Parcel held: " + web.url("app.apk"), "Bank notice " + web.url("meta.html"),
				"Prize! " + web.url("script.html") };
		for (String text : smishing) {
			receiveSms("819087654321", text);
		}
		// Up to 300 rounds of 20 ms, about 6 s, until three alerts have been sent.
		for (int i = 0; i < 300 && alerts().size() < 3; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// the last alert may be sent after the idle: its receiver runs now
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> alerts = alerts();
		assertEquals(3, alerts.size());
		for (int i = 0; i < 3; i++) {
			// The extra's key begins with a space and is read exactly so. Its first three entries
			// are "1", the sender with "+" added, and the full text.
			ArrayList<String> detail = alerts.get(i).getStringArrayListExtra(" ACTION_DETAIL");
			assertEquals(Arrays.asList("1", "+819087654321", smishing[i]), detail.subList(0, 3));
		}
		// the alert's receiver opens the popup with the list, once for each alert
		List<String> shown = new ArrayList<>();
		// Drains every activity started by the alerts' receivers.
		for (Intent popup; (popup = shadowOf(app).getNextStartedActivity()) != null;) {
			assertEquals(ASPopupActivity.class.getName(), popup.getComponent().getClassName());
			shown.add(popup.getStringArrayListExtra(" ACTION_DETAIL").get(2));
		}
		// Compared as sets, so the order in which popups were started is not checked.
		assertEquals(new java.util.HashSet<>(Arrays.asList(smishing)), new java.util.HashSet<>(shown));
	}

	@Test
	public void smsLinkingToAPageThatStartsWithAnApkRedirectScriptRaisesTheSmishingAlert() throws Exception {
		File site = new File(app.getCacheDir(), "site");
		site.mkdirs();
		// The page begins with the script itself, with no html or body element around it.
		write(new File(site, "go.html"), ("<script type=\"text/javascript\">\nwindow.location.href = \"app.apk\";\n"
				+ "</script>\n").getBytes());
		web = WebServer.start(site);
		startRealtimeScan();
		assertEquals(0, ctl.startAntiSmishing());

		String text = "Parcel held: " + web.url("go.html");
		receiveSms("819087654321", text);
		for (int i = 0; i < 300 && alerts().isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("alerts for a page starting with the redirect script", 1, alerts().size());
		assertEquals(text, alerts().get(0).getStringArrayListExtra(" ACTION_DETAIL").get(2));
	}

	@Test
	public void smishingAlertOpensThePopupWithAShareButtonForTheInstalledMessagingApp() {
		// A messaging app is installed but no phone app, which the popup's share and call parts
		// depend on.
		PackageInfo messaging = new PackageInfo();
		messaging.packageName = "com.android.mms";
		shadowOf(app.getPackageManager()).installPackage(messaging);
		String text = "Parcel held: http://127.0.0.1:1/app.apk";
		// The alert is sent straight through Asnf, with no engine or SMS involved.
		new Asnf().sendBroadCastRTEvent(app, new ArrayList<>(Arrays.asList("1", "+819087654321", text)));
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		ASPopupActivity popup = Robolectric.buildActivity(ASPopupActivity.class, started).setup().get();
		assertEquals(text, ((TextView) popup.findViewById(R.id.dia_smishing_msg)).getText().toString());
		assertNull(popup.findViewById(R.id.layout_smishing_call)); // no phone app installed

		popup.findViewById(R.id.btn_smishing_share).performClick();
		Intent chooser = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.startsWith(popup.getString(R.string.prefix_anti_smishing)));
		assertTrue(shared, shared.contains(text));

		// The close button finishes the popup.
		popup.findViewById(R.id.closeSmishingPopup).performClick();
		assertTrue(popup.isFinishing());
	}

	private static AccessibilityEvent selection(TextView view, String text) {
		// A text-selection change from another app's package, its text both in the event and in
		// the source view.
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED);
		event.setPackageName("com.example.browser");
		event.getText().add(text);
		view.setText(text);
		// the node the system hands with the event: the selected view's own
		shadowOf((AccessibilityRecord) event).setSourceNode(view.createAccessibilityNodeInfo());
		return event;
	}

	@Test
	public void selectedAddressesGoToSafeBrowsingAndAnUnsafeOneIsStoredAndShown() throws Exception {
		// The server reports addresses under bad.example as unsafe; login.bad.example is caught as
		// well.
		safeBrowsing = SafeBrowsingServer.start("bad.example");
		SafeBrowsingTask.serverUrl = safeBrowsing.url();
		// The check is turned on and the history starts as an empty JSON array.
		PrefsHelper.putBoolean(app, "SAFE_BROWSING_CHECK", true);
		PrefsHelper.putString(app, "SAFE_BROWSING_HISTORY", "[]");
		// the system finds the service by its interface, bound only with BIND_ACCESSIBILITY_SERVICE
		Intent bind = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
		ServiceInfo declared = app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA).get(0).serviceInfo;
		assertEquals(AccessibilityService.class.getName(), declared.name);
		assertEquals(android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE, declared.permission);
		assertEquals(R.xml.safe_browsing_service, declared.metaData.getInt("android.accessibilityservice"));
		AccessibilityService accessibility = Robolectric.setupService(AccessibilityService.class);
		TextView view = new TextView(app);

		// too short, and no dot: never sent
		accessibility.onAccessibilityEvent(selection(view, "a.bc"));
		accessibility.onAccessibilityEvent(selection(view, "hello there"));
		accessibility.onAccessibilityEvent(selection(view, "https://good.example/news"));
		accessibility.onAccessibilityEvent(selection(view, "http://login.bad.example/account"));
		for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only the two URLs went to the server, in order: the short text and the text without a
		// dot were dropped.
		assertEquals(Arrays.asList("https://good.example/news", "http://login.bad.example/account"), safeBrowsing.texts);
		// The unsafe URL is stored in a JSON array with escaped slashes.
		assertEquals("[\"http:\\/\\/login.bad.example\\/account\"]", PrefsHelper.getString(app, "SAFE_BROWSING_HISTORY"));
		assertEquals(app.getString(R.string.safe_browsing_warning, "http://login.bad.example/account"), ShadowToast.getTextOfLatestToast());
		// Exactly one toast, for the unsafe URL; the safe one shows none.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
