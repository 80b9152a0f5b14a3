/*
 * Robolectric tests that drive the Wi-Fi panel, the home screen's Wi-Fi tab, the DNS check and the
 * LAN device list against Wi-Fi state set through the shadowed WifiManager. Each test first calls
 * join, which sets the connection, its DHCP answer and a saved WPA2 configuration and sends the
 * sticky network-state broadcast. It then builds an activity and moves the main looper on with
 * idle, sleeping between rounds, until background tasks have filled the screen. Static fields
 * carry state between the app and the tests: setUp clears the Wi-Fi page's static fragment and
 * receivers, tests point NetworkCheckTask, WifiArpScanTask and Symbol at cache files or a local
 * vendor server, and tearDown puts each back. Lists are read only after a forced measure and
 * layout, so their row views exist.
 */
package jp.quatenex.lineantivirus.android.ui.wifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.client.Symbol;
import app.network.NetworkCheckTask;
import app.network.WifiArpScanTask;
import app.ui.vaccine.VaccineTabFragment;
import app.wifi.WifiFragment;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.handler.WifiService;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import stubs.macvendor.MacVendorServer;

/**
 * The Wi-Fi screens on the host's Wi-Fi state, which the tests set through Robolectric's
 * WifiManager: the connection, its DHCP answer, the saved networks and the scan results.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	/**
	 * JUnit makes a new instance for each test method, so these fields are read again for every
	 * test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same WifiManager the screens read, so whatever join and the tests set through its shadow
	 * is what the code under test sees.
	 */
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/**
	 * Set only by the LAN device test; tearDown stops it when it is not null.
	 */
	private MacVendorServer vendors;

	@Before
	public void setUp() {
		// a fresh process: the screen keeps its fragment and receivers in static fields
		WifiFragment.instance = null;
		WifiFragment.connectionReceiver = null;
		WifiFragment.callReceiver = null;
		// Maps this process's uid to the app's own package, so code that looks up the calling
		// package by uid finds it.
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		wifi.setWifiEnabled(true);
		// Tests that call no setScanResults see no nearby networks at all.
		shadowOf(wifi).setScanResults(Collections.emptyList());
	}

	@After
	public void tearDown() {
		// Each static the tests redirect goes back to its default, so one test's files or server
		// never leak into the next.
		if (vendors != null) vendors.stop();
		NetworkCheckTask.hostsFile = null;
		NetworkCheckTask.sweepAddress = null;
		// The default path is the kernel's ARP table; the LAN test points it at a file in the
		// cache folder.
		WifiArpScanTask.arpPath = "/proc/net/arp";
		// Clearing the instance drops the base URL that pointed at the vendor server stopped
		// above.
		Symbol.instance = null;
		// Puts the static tab choice back to "VACCINE", so a tab chosen in one test does not carry
		// into the next.
		VaccineTabFragment.selectedTab = "VACCINE";
	}

	private static int address(String ip) throws Exception {
		byte[] b = InetAddress.getByName(ip).getAddress();
		// The & 0xff drops the sign Java gives bytes above 127, which would otherwise smear ones
		// over the higher octets.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	/** Joins the host to the WPA2 network ssid and sends the sticky broadcast Android sends. */
	private void join(String ssid, String bssid, String ip, String gateway) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		// RSSI -55 and link speed 144 appear on the panel as "Excellent\t(-55dBm)" and
		// "144\tMbps".
		shadowOf(info).setRssi(-55);
		shadowOf(info).setLinkSpeed(144);
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = address(ip);
		dhcp.gateway = address(gateway);
		dhcp.dns1 = address(gateway);
		dhcp.dns2 = address("127.0.0.53");
		shadowOf(wifi).setDhcpInfo(dhcp);
		WifiConfiguration saved = new WifiConfiguration();
		// WifiConfiguration holds an SSID in double quotes; saved() looks networks up with the
		// same quoting.
		saved.SSID = "\"" + ssid + "\"";
		// WPA_PSK together with RSN is what the panel reports as "Very safe\t(WPA2)".
		saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		saved.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wifi.addNetwork(saved);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Sticky, so receivers registered after join still get it; calling join again replaces it
		// and reaches receivers already registered, as in the access point test.
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, connected).putExtra(WifiManager.EXTRA_BSSID, bssid));
	}

	/** Home with its Wi-Fi tab chosen: the page that lists the networks nearby. */
	private WifiFragment openWifiTab() throws Exception {
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		TabLayout tabs = null;
		// Home fills its tabs after asynchronous work, so this polls up to 100 times, moving the
		// looper 100 ms and sleeping 50 ms; if the tabs never appear, tabs stays null and the next
		// line throws.
		for (int i = 0; i < 100 && (tabs == null || tabs.getTabCount() == 0); i++) {
			idle();
			tabs = main.findViewById(R.id.lv_fragment_tab_tabs);
			Thread.sleep(50);
		}
		// The index comes from tabNames, so the test follows whatever tab order that list holds.
		tabs.getTabAt(VaccineTabFragment.tabNames.indexOf("WIFI")).select();
		idle();
		// The Wi-Fi page is a child of a tab fragment, so the search goes one level down.
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			for (Fragment page : tab.getChildFragmentManager().getFragments()) {
				// Only the resumed page is returned, so a page that exists but is not on screen is
				// passed over.
				if (page instanceof WifiFragment && page.isResumed()) return (WifiFragment) page;
			}
		}
		return null;
	}

	/** Waits for the background scan task to fill the list. */
	private static RecyclerView waitForRows(WifiFragment page, int rows) throws InterruptedException {
		RecyclerView list = page.getView().findViewById(R.id.wifi_recycler_view);
		// Up to 100 rounds of 100 ms looper time plus 20 ms real time, for the background scan
		// thread; the list is returned even if the count never matches, and the caller's
		// assertions then report it.
		for (int i = 0; i < 100 && list.getAdapter().getItemCount() != rows; i++) {
			idle();
			Thread.sleep(20);
		}
		// Laying out at 1000 by 5000 px makes the layout manager create a view for every row;
		// findViewByPosition returns null for a row that was never laid out.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 5000);
		return list;
	}

	/**
	 * Joins the row's title and its scan text, e.g. "Cafe | Excellent  |  Very safe", where the
	 * scan text carries its own separators.
	 */
	private static String row(RecyclerView list, int position) {
		View row = list.getLayoutManager().findViewByPosition(position);
		return ((TextView) row.findViewById(R.id.text_view_wifi_scan_title)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.text_view_wifi_scan)).getText();
	}

	private static void idle() {
		// Runs main-looper tasks due within the next 100 ms of its clock; background threads run
		// on their own, which is why callers also sleep.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void panelShowsTheConnectionAndAsksForLocationAccess() throws Exception {
		join("HomeNet", "aa:bb:cc:00:00:01", "127.0.0.23", "127.0.0.1");
		lv_WifiActivity screen = Robolectric.buildActivity(lv_WifiActivity.class,
				new Intent(app, lv_WifiActivity.class)).setup().get();
		idle();

		assertEquals("HomeNet", ((TextView) screen.findViewById(R.id.wifi_txt_2)).getText().toString());
		assertEquals("Connected", ((TextView) screen.findViewById(R.id.wifi_txt_1)).getText().toString());
		// SDK 35 hides the BSSID; the security row comes from the saved configuration
		assertEquals("127.0.0.23\n-\nExcellent\t(-55dBm)\n144\tMbps\n"
				+ "Very safe\t(WPA2)\nDNS 1\t(127.0.0.1)\n"
				+ "DNS 2\t(127.0.0.53)",
				((TextView) screen.findViewById(R.id.wifi_txt_4)).getText().toString());
		assertTrue(((TextView) screen.findViewById(R.id.wifi_txt_3)).getText().toString().contains("Security"));

		// without location access the prompt stands in for the nearby list; its button asks
		View prompt = screen.findViewById(R.id.wifi_permission_layout);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		screen.findViewById(R.id.btn_wifi_location_permission).performClick();
		idle();
		// Robolectric records the request but never answers it, so the test grants the permission
		// and then calls onRequestPermissionsResult itself.
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertNotNull(request);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Result 0 is PackageManager.PERMISSION_GRANTED.
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { 0 });
		idle();
		assertEquals(View.GONE, prompt.getVisibility());
	}

	@Test
	public void nearbyNetworksAreMergedSortedAndShownThreeThenTenMore() throws Exception {
		join("HomeNet", "aa:bb:cc:00:00:01", "127.0.0.23", "127.0.0.1");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:00:00:01", "[WPA2-PSK-CCMP][ESS]", -55, 2412),
				ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -75, 2412),
				ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50, 5180),
				ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:04", "[ESS]", -60, 2437),
				ShadowScanResult.newInstance("", "aa:bb:cc:00:00:05", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
				ShadowScanResult.newInstance("Library", "aa:bb:cc:00:00:06", "[WEP][ESS]", -65, 2462),
				ShadowScanResult.newInstance("Office", "aa:bb:cc:00:00:07", "[WPA2-EAP-CCMP][ESS]", -80, 2462),
				ShadowScanResult.newInstance("Airport", "aa:bb:cc:00:00:08", "[ESS]", -85, 2462)));

		WifiFragment page = openWifiTab();
		// the connected network, the hidden one and the weaker copy of Cafe are left out
		RecyclerView list = waitForRows(page, 3);
		// Of the eight results, HomeNet (connected), the empty SSID and Cafe at -75 are dropped,
		// leaving Cafe WPA2 at -50, Cafe open, Library, Office and Airport: five.
		assertEquals("Nearby networks (5)", ((TextView) page.getView().findViewById(R.id.wifi_connect_text)).getText().toString());
		// Rows come strongest first here: -50, -60 and -65 on the first page, then -80 and -85.
		assertEquals("Cafe | Excellent  |  Very safe", row(list, 0));
		// The open Cafe has the same SSID but different security, so it stays a row of its own.
		assertEquals("Cafe | Excellent  |  Security : Risky (OPEN)", row(list, 1));
		assertEquals("Library | Excellent  |  Weak", row(list, 2));
		View more = page.getView().findViewById(R.id.wifi_more_layout);
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		list = waitForRows(page, 5);
		assertEquals("Office | Excellent  |  Very safe (EAP)", row(list, 3));
		assertEquals("Airport | Excellent  |  Security : Risky (OPEN)", row(list, 4));
		// Once every network is shown, the more button is hidden but keeps its space.
		assertEquals(View.INVISIBLE, more.getVisibility());
	}

	@Test
	public void theDrawersWifiScreenListsTheNearbyNetworks() throws Exception {
		join("HomeNet", "aa:bb:cc:00:00:01", "127.0.0.23", "127.0.0.1");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("Library", "aa:bb:cc:00:00:03", "[WEP][ESS]", -60, 2412)));
		// the drawer starts lv_WifiActivity while home shows another tab
		Robolectric.buildActivity(lv_WifiActivity.class, new Intent(app, lv_WifiActivity.class)).setup();

		// Without the home tab, the page is only reachable through the static instance, one reason
		// setUp clears it; it must already be set when setup() returns, since waitForRows reads
		// its view at once.
		RecyclerView list = waitForRows(WifiFragment.instance, 2);
		assertEquals("Nearby networks (2)", ((TextView) WifiFragment.instance.getView().findViewById(R.id.wifi_connect_text)).getText().toString());
		assertEquals("Cafe | Excellent  |  Very safe", row(list, 0));
		assertEquals("Library | Excellent  |  Weak", row(list, 1));
	}

	/**
	 * Returns the saved configuration whose quoted SSID matches, or null when the network was
	 * never saved.
	 */
	private WifiConfiguration saved(String ssid) {
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			if (config.SSID.equals("\"" + ssid + "\"")) return config;
		}
		return null;
	}

	@Test
	public void anOpenNetworkJoinsAtOnceAPasswordOneAfterFourCharactersAndEapInTheSettings() throws Exception {
		join("HomeNet", "aa:bb:cc:00:00:01", "127.0.0.23", "127.0.0.1");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Cafe", "aa:bb:cc:00:00:02", "[ESS]", -50, 2412),
				ShadowScanResult.newInstance("Library", "aa:bb:cc:00:00:03", "[WPA2-PSK-CCMP][ESS]", -60, 2412),
				ShadowScanResult.newInstance("Office", "aa:bb:cc:00:00:04", "[WPA2-EAP-CCMP][ESS]", -70, 2412)));
		WifiFragment page = openWifiTab();
		RecyclerView list = waitForRows(page, 3);

		// The open network is saved with KeyMgmt NONE and enabled straight away, with no dialog.
		list.getLayoutManager().findViewByPosition(0).performClick();
		assertEquals("Connecting (Cafe)", ((TextView) page.getView().findViewById(R.id.wifi_txt_1)).getText().toString());
		assertTrue(saved("Cafe").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertEquals(saved("Cafe").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

		list.getLayoutManager().findViewByPosition(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Library", ((TextView) dialog.findViewById(R.id.wifi_dialog_title)).getText().toString());
		EditText password = dialog.findViewById(R.id.wifi_password_editText);
		View connect = dialog.findViewById(R.id.wifi_dialog_right_layout);
		// Three characters leave the connect button unclickable; the fourth enables it.
		password.setText("abc");
		assertFalse(connect.isClickable());
		password.setText("abcd");
		assertTrue(connect.isClickable());
		connect.performClick();
		assertFalse(dialog.isShowing());
		// The password is saved in double quotes, as WifiConfiguration expects for a passphrase.
		assertEquals("\"abcd\"", saved("Library").preSharedKey);
		assertEquals(saved("Library").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);

		// EAP networks are not set up here: the system Wi-Fi settings open and no configuration is
		// saved.
		list.getLayoutManager().findViewByPosition(2).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
		assertNull(saved("Office"));
	}

	/** The network's resolver for the DNS check: names this machine answers, written as a hosts file. */
	private void resolver(String... lines) throws Exception {
		File hosts = new File(app.getCacheDir(), "hosts");
		// Each line is "address name", with "#" starting a comment; tearDown clears hostsFile
		// again.
		Files.write(hosts.toPath(), Arrays.asList(lines));
		NetworkCheckTask.hostsFile = hosts.getAbsolutePath();
	}

	private static String dnsRows(RecyclerView list) {
		list.measure(0, 0);
		list.layout(0, 0, 1000, 5000);
		StringBuilder rows = new StringBuilder();
		// Reads every row the adapter reports; the layout above makes each of them exist.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View row = list.getLayoutManager().findViewByPosition(i);
			rows.append(((TextView) row.findViewById(R.id.text_view_domain)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.text_view_domain_ip)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.text_view_wifi_dns_result)).getText()).append('\n');
		}
		return rows.toString();
	}

	@Test
	public void dnsCheckResolvesEachHostAndShowsSafeDangerOrFail() throws Exception {
		join("HomeNet", "aa:bb:cc:00:00:01", "127.0.0.23", "127.0.0.1");
		// The host that appears third in the results has no line here, so its row shows "-" and
		// "Check failed".
		resolver("127.0.0.1 m.naver.com", "10.1.2.3 m.facebook.com  # a private address for a public name",
				"127.0.2.1 x.com", "127.0.3.1 m.google.com");
		lv_WifiActivity panel = Robolectric.buildActivity(lv_WifiActivity.class,
				new Intent(app, lv_WifiActivity.class)).setup().get();
		idle();
		panel.findViewById(R.id.btn_dns_result).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_WifiDnsResultActivity.class.getName(), started.getComponent().getClassName());

		lv_WifiDnsResultActivity result = Robolectric.buildActivity(lv_WifiDnsResultActivity.class, started).setup().get();
		// Waits up to 100 rounds for the task to finish; the extra idle after it delivers the
		// result that the task posts to the main looper.
		for (int i = 0; i < 100 && result.scanTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
		assertEquals("m.naver.com 127.0.0.1 Normal\n"
				+ "m.facebook.com 10.1.2.3 Forged\n"
				+ "www.instagram.com - Check failed\n"
				+ "x.com 127.0.2.1 Normal\n"
				+ "m.google.com 127.0.3.1 Normal\n",
				dnsRows(result.findViewById(R.id.wifi_dns_result_recycler_view)));
		// A Forged answer also leaves the danger flag set in the app's preferences.
		assertTrue(app.getSharedPreferences("app_config_pref", 0).getBoolean("WIFI_DNS_CHECKER_FACEBOOK_DANGER", false));
	}

	@Test
	public void lanDevicesComeFromTheSweepAndTheArpTableWithVendorsAndTheGatewayMarked() throws Exception {
		join("HomeNet", "aa:bb:cc:00:00:01", "127.0.0.23", "127.0.0.1");
		// the LAN is this machine's loopback: the sweep probes 127.0.0.1-254 and the ARP table lists three devices
		NetworkCheckTask.sweepAddress = "127.0.0.23";
		File arp = new File(app.getCacheDir(), "arp");
		// Four entries after the header: the one with flags 0x0 is left out of the device list, so
		// three rows remain.
		Files.write(arp.toPath(), Arrays.asList(
				"IP address       HW type     Flags       HW address            Mask     Device",
				"127.0.0.10       0x1         0x2         00:1b:63:aa:bb:cc     *        wlan0",
				"127.0.0.1        0x1         0x2         00:00:0c:11:22:33     *        wlan0",
				"127.0.0.2        0x1         0x2         3c:5a:b4:00:00:01     *        wlan0",
				"127.0.0.5        0x1         0x0         00:00:00:00:00:00     *        wlan0"));
		WifiArpScanTask.arpPath = arp.getAbsolutePath();
		// the local vendor table is empty: the vendors come from the online vendor service, which knows two prefixes
		storage.DatabaseHelper.getInstance(app).getWritableDatabase().execSQL("DELETE FROM tbl_wifi_mac_info");
		vendors = MacVendorServer.start().add("00:1B:63", "Apple, Inc.").add("00:00:0C", "Cisco Systems");
		Symbol.instance = new Symbol();
		// Points the app's network client at the local vendor server.
		Symbol.instance.baseUrl = vendors.url();

		lv_WifiActivity panel = Robolectric.buildActivity(lv_WifiActivity.class,
				new Intent(app, lv_WifiActivity.class)).setup().get();
		idle();
		panel.findViewById(R.id.btn_scan_all_device).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(lv_WifiSubnetActivity.class.getName(), started.getComponent().getClassName());
		lv_WifiSubnetActivity devices = Robolectric.buildActivity(lv_WifiSubnetActivity.class, started).setup().get();
		// Up to 500 rounds, since the sweep probes 254 addresses; both the ARP task and the sweep
		// must finish.
		for (int i = 0; i < 500 && (devices.scanTask.getStatus() != AsyncTask.Status.FINISHED
				|| devices.subnetTask.getStatus() != AsyncTask.Status.FINISHED); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();

		RecyclerView list = devices.findViewById(R.id.wifi_arp_recycler_view);
		list.measure(0, 0);
		list.layout(0, 0, 1000, 5000);
		assertEquals(3, list.getAdapter().getItemCount());
		// Rows are ordered by address as numbers (1, 2, 10), not as text; prefixes match
		// regardless of case, and a MAC the server does not know shows "_".
		String[] rows = { "IP : 127.0.0.1\nMAC address : 00:00:0c:11:22:33\nVendor : Cisco Systems",
				"IP : 127.0.0.2\nMAC address : 3c:5a:b4:00:00:01\nVendor : _",
				"IP : 127.0.0.10\nMAC address : 00:1b:63:aa:bb:cc\nVendor : Apple, Inc." };
		// the gateway gets the router icon, a known vendor its own; an unknown one keeps the row's default
		int[] icons = { R.drawable.lv_ico_wifi, -1, R.drawable.lv_ios_logo };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getLayoutManager().findViewByPosition(i);
			assertEquals(rows[i], ((TextView) row.findViewById(R.id.text_view_wifi)).getText().toString());
			// An entry of -1 skips the icon check for that row.
			if (icons[i] > 0) {
				assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.image_view_wifi)).getDrawable()).getCreatedFromResId());
			}
		}
	}

	/** The next start of the DNS check service; the home screen starts the engine's service too. */
	private Intent nextDnsCheck() {
		// Drains the started-services queue and skips other services; intents read here are used
		// up, so the next call returns a later start.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			if (started.getComponent().getClassName().equals(WifiService.class.getName())) return started;
		}
		return null;
	}

	/**
	 * Android's ResultReceiver.send, which hands the result to the receiver's handler; Robolectric's
	 * own shadow calls onReceiveResult on the sender's thread.
	 */
	@Implements(ResultReceiver.class)
	public static class HandlerResultReceiver {
		@RealObject
		private ResultReceiver real;

		@Implementation
		protected void send(int resultCode, Bundle resultData) {
			// Calling the framework's own send, not the shadow's, means the result reaches the
			// panel only when the main looper is idled.
			Shadow.directlyOn(real, ResultReceiver.class, "send", ClassParameter.from(int.class, resultCode),
					ClassParameter.from(Bundle.class, resultData));
		}
	}

	@Test
	@Config(shadows = HandlerResultReceiver.class)
	public void aNewAccessPointWithTheCheckOnRunsTheDnsCheckServiceWhoseResultReachesThePanel() throws Exception {
		join("HomeNet", "aa:bb:cc:00:00:01", "127.0.0.23", "127.0.0.1");
		resolver("127.0.0.1 m.naver.com", "10.1.2.3 m.facebook.com", "127.0.2.1 x.com", "127.0.3.1 m.google.com",
				"127.0.4.1 www.instagram.com");
		WifiFragment page = openWifiTab();

		// turning the check on checks the access point joined now
		page.getView().findViewById(R.id.wifi_switch2).performClick();
		// The request ID is the quoted SSID of the access point joined now.
		assertEquals("\"HomeNet\"", nextDnsCheck().getStringExtra("requestID"));

		// the host moves to another access point
		join("Cafe", "aa:bb:cc:00:00:02", "127.0.0.24", "127.0.0.1");
		idle();
		Intent check = nextDnsCheck();
		assertEquals("\"Cafe\"", check.getStringExtra("requestID"));
		// The new access point's BSSID is saved in the preferences.
		assertEquals("aa:bb:cc:00:00:02", app.getSharedPreferences("app_config_pref", 0).getString("WIFI_BSSID", ""));

		View danger = page.getView().findViewById(R.id.image_dns_result_danger);
		assertEquals(View.GONE, danger.getVisibility());
		// Robolectric only records a service start, so the test runs the service with the recorded
		// intent itself.
		Robolectric.buildService(WifiService.class, check).create().startCommand(0, 1);
		Intent stopped = null;
		// The service stops itself when its check is done; this waits up to 100 rounds for that
		// stop.
		for (int i = 0; i < 100 && stopped == null; i++) {
			idle();
			stopped = shadowOf(app).getNextStoppedService();
			Thread.sleep(20);
		}
		assertNotNull(stopped);
		// This idle hands the service's result to the panel through the receiver's handler.
		idle();
		// m.facebook.com answered with a private address: the panel warns
		assertEquals(View.VISIBLE, danger.getVisibility());
		assertEquals(View.GONE, page.getView().findViewById(R.id.image_dns_result_safe).getVisibility());
	}
}
