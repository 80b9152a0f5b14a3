/*
 * Drives the notice, help, archive, popup and notice-manager screens with Robolectric against a
 * local NoticeServer. Each test seeds entries with server.add, giving category, language,
 * sequence, title, HTML body and creation time, then builds the activities the app would start.
 * The tests check the URL each WebView loaded. Fetching that URL must return the seeded text, so
 * the URL is one the server answers. Helpers poll for background loads, and tearDown resets the
 * static config and default locale that the tests change.
 */
package jp.quatenex.common.android.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testhost.TestHost.waitForStartedActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.quatenex.common.android.bbshelp.BBSHelpActivity;
import jp.quatenex.common.android.bbshelp.test.TestBBSHelpActivity;
import jp.quatenex.common.android.notice.board.NoticeBoardActivity;
import jp.quatenex.common.android.notice.board.controller.BoardController;
import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.navernotice.JAANoticeShowingActivity;
import jp.quatenex.lineantivirus.android.navernotice.NaverNoticeArchiveActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_FAQActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_NoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import stubs.notice.NoticeServer;

/**
 * Notice and help screens against the stand-in notice server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the test is built so tearDown can restore the default locale the tests
	 * replace.
	 */
	private final Locale locale = Locale.getDefault();
	private NoticeServer server;

	@Before
	public void setUp() throws Exception {
		server = NoticeServer.start();
		// Static, so it is cleared in tearDown together with the board.
		NoticeConfig.serverUrl = server.url();
	}

	@After
	public void tearDown() {
		NoticeConfig.serverUrl = null;
		NoticeConfig.setBoard(null);
		server.stop();
		Locale.setDefault(locale);
	}

	/**
	 * A real HTTP GET of the loaded URL; a test that finds the seeded title in it shows the URL
	 * reaches the right entry.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void drawerNoticeAndFaqItemsLoadTheServersPagesInTheDeviceLanguage() throws Exception {
		// Section 248 holds Japanese entries and 250 Korean ones; the URLs below show the notice
		// item uses 248 and the help item 250.
		server.add("section:248", "ja", "1", "メンテナンスのお知らせ", "<p>3時から4時まで</p>", 1000);
		server.add("section:250", "ko", "2", "검사는 얼마나 걸리나요?", "<p>1분</p>", 1000);
		// The language in the URL follows the resource qualifiers, so switching to "ko" before the
		// help click yields lang=ko.
		RuntimeEnvironment.setQualifiers("ja");
		lv_MainActivity main = Robolectric.buildActivity(lv_MainActivity.class).setup().get();
		main.findViewById(R.id.btn_menu_board).performClick();
		Intent started = waitForStartedActivity(app);
		lv_NoticeActivity notice = Robolectric.buildActivity(lv_NoticeActivity.class, started).setup().get();
		String url = shadowOf(notice.webView).getLastLoadedUrl();
		assertEquals(server.url() + "/notices/Vaccine?sectionId=248&page=1&pageSize=10&t=l&lang=ja", url);
		assertTrue(get(url).contains("メンテナンスのお知らせ"));

		RuntimeEnvironment.setQualifiers("ko");
		main.findViewById(R.id.btn_menu_help).performClick();
		started = waitForStartedActivity(app);
		assertEquals(lv_FAQActivity.class.getName(), started.getComponent().getClassName());
		lv_FAQActivity faq = Robolectric.buildActivity(lv_FAQActivity.class, started).setup().get();
		url = shadowOf(faq.webView).getLastLoadedUrl();
		// Only the start and the end of the URL are fixed; the parameters between them are not
		// checked.
		assertTrue(url, url.startsWith(server.url() + "/notices/app?sectionId=250&") && url.endsWith("&lang=ko"));
		assertTrue(get(url).contains("검사는 얼마나 걸리나요?"));
	}

	@Test
	public void helpLauncherOpensTheHelpPageUnderAHeaderInTheGivenColour() throws Exception {
		server.add("help:qa_test1", "ja", "1", "スキャンの使い方", "<p>ボタンを押します</p>", 1000);
		Locale.setDefault(Locale.JAPAN);
		TestBBSHelpActivity launcher = Robolectric.buildActivity(TestBBSHelpActivity.class).setup().get();
		// The launcher's root layout; its first child is the entry that starts BBSHelpActivity.
		ViewGroup layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(0).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		BBSHelpActivity help = Robolectric.buildActivity(BBSHelpActivity.class, started).setup().get();

		ViewGroup base = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		// The help screen's header is a FrameLayout first in the root with the title as its first
		// child; the WebView sits third.
		TextView title = (TextView) ((FrameLayout) base.getChildAt(0)).getChildAt(0);
		assertEquals("ヘルプ", title.getText().toString());
		// The header title colour, as an ARGB value, given by the launcher.
		assertEquals(0xff474b4f, title.getCurrentTextColor());
		String url = shadowOf((WebView) base.getChildAt(2)).getLastLoadedUrl();
		// lang comes from the default locale set above; phase and debug are fixed values in the
		// URL.
		assertEquals(server.url() + "/help?platform=qa_test1&phase=release&lang=ja&debug=true", url);
		assertTrue(get(url).contains("スキャンの使い方"));
	}

	/** Rows of the archive once its status line says every page is in (or after 5 s). */
	private static ListView waitForAllNotices(NaverNoticeArchiveActivity archive) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 s, while the status line is still visible; idling
		// each round runs the UI updates posted by the loader.
		for (int i = 0; i < 100 && archive.findViewById(R.id.bbs_notice_status).getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Returned even on timeout; callers then fail on the row count.
		return archive.findViewById(R.id.bbs_notice_list);
	}

	private static String text(View row, int id) {
		TextView view = row.findViewById(id);
		// Gives null for a hidden view, so a null expectation in the tests means the field is not
		// shown.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void noticeArchiveListsEveryPageMarksWhatCameAfterTheLastVisitAndOpensANotice() throws Exception {
		long now = System.currentTimeMillis();
		// Creation times rise with i, from now minus 99 s for notice 1 to now minus 58 s for
		// notice 42, all before the first visit.
		for (int i = 1; i <= 42; i++) {
			server.add("bbs:androidapp.vaccine", "en", "s" + i, "Notice " + i, "<p>Body " + i + "</p>", now - 100000 + i * 1000);
		}
		Locale.setDefault(Locale.US);
		ActivityController<NaverNoticeArchiveActivity> first = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup();
		ListView list = waitForAllNotices(first.get());
		ListAdapter rows = list.getAdapter();
		assertEquals(42, rows.getCount());
		// Rows run newest first, so row 41 is notice 1; on a first visit even the oldest row
		// carries the new mark.
		assertEquals("N", text(rows.getView(41, null, list), R.id.bbs_notice_new));
		// Closing this first visit is what the second visit measures "new" against.
		first.pause().stop().destroy();

		// Created 60 s in the future, so only this notice comes after the first visit.
		server.add("bbs:androidapp.vaccine", "en", "s43", "Notice 43", "<p>Body 43</p>", now + 60000);
		NaverNoticeArchiveActivity archive = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
		list = waitForAllNotices(archive);
		rows = list.getAdapter();
		assertEquals(43, rows.getCount());
		ViewGroup screen = (ViewGroup) ((ViewGroup) archive.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Notices", ((TextView) screen.getChildAt(0)).getText().toString());
		View newest = rows.getView(0, null, list);
		assertEquals("Notice 43", text(newest, R.id.bbs_notice_title));
		assertEquals("N", text(newest, R.id.bbs_notice_new));
		assertEquals(null, text(rows.getView(1, null, list), R.id.bbs_notice_new));
		// A row's contents stay hidden until it is clicked.
		assertEquals(null, text(newest, R.id.bbs_notice_contents));
		newest.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The row is built again from the adapter to read it as the click left it: contents shown
		// and the new mark gone.
		newest = rows.getView(0, null, list);
		assertEquals("Body 43", text(newest, R.id.bbs_notice_contents).trim());
		assertEquals(null, text(newest, R.id.bbs_notice_new));
	}

	private static void popup(NoticeServer server, String seq, String type, String title, String link, int interval, long created) {
		// Popup entries share the "popup" category and English; type, link and display interval
		// are set on the returned entry.
		NoticeServer.Entry e = server.add("popup", "en", seq, title, "About " + title, created);
		e.type = type;
		e.link = link;
		e.interval = interval;
	}

	private static void waitForPopupNotices(int count) throws InterruptedException {
		// refresh starts the reload; the loop then waits up to 5 s for the list to reach the
		// expected size before asserting it.
		jp.quatenex.common.android.popupnotice.NoticeManager.getInstance().refresh();
		for (int i = 0; i < 100 && jp.quatenex.common.android.popupnotice.NoticeManager.getNoticeList().size() != count; i++) {
			Thread.sleep(50);
		}
		assertEquals(count, jp.quatenex.common.android.popupnotice.NoticeManager.getNoticeList().size());
	}

	/** The dialog on screen: its title and button labels (positive, negative, neutral) are checked. */
	private static AlertDialog dialog(String title, String positive, String negative, String neutral) {
		// Idled first so a dialog whose showing was posted is on screen; a hidden button is
		// compared as null.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		String[] labels = { positive, negative, neutral };
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
		for (int i = 0; i < 3; i++) {
			View button = dialog.getButton(buttons[i]);
			assertEquals(labels[i], button.getVisibility() == View.VISIBLE ? ((TextView) button).getText().toString() : null);
		}
		return dialog;
	}

	@Test
	public void popupNoticesShowEachTypeWithItsButtonsRememberWhatWasClosedAndAnEmptyListCloses() throws Exception {
		Locale.setDefault(Locale.US);
		// Creation times fall from 5000 to 1000, and the dialogs below come in that order.
		// Welcome's link is a full server URL while the others use paths on the server.
		popup(server, "1", "NORMAL", "Welcome", server.url() + "/board/notice", 24, 5000);
		popup(server, "2", "UPDATE", "Version 2", "market://details?id=jp.quatenex.lineantivirus.android", 24, 4000);
		popup(server, "3", "EVENT_POPUP", "Campaign", "/event/7", 0, 3000);
		popup(server, "4", "EVENT_PAGE", "Campaign page", "/event/7", 24, 2000);
		popup(server, "5", "MAINTENANCE", "Maintenance", "/board/notice", 0, 1000);
		waitForPopupNotices(5);
		Intent intent = new Intent(app, JAANoticeShowingActivity.class).putExtra("param_language_code", "en");
		ActivityController<JAANoticeShowingActivity> first = Robolectric.buildActivity(JAANoticeShowingActivity.class, intent).setup();
		JAANoticeShowingActivity popups = first.get();

		// Closing Welcome leads to Version 2; "Don't show again" there leads to Campaign, whose
		// positive button opens the event.
		dialog("Welcome", "Details", "Close", null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialog("Version 2", "Update", "Don't show again", "Later").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialog("Campaign", "See the event", null, "Close").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The relative link /event/7 is opened on the notice server.
		assertEquals(server.url() + "/event/7", shadowOf(popups).getNextStartedActivity().getDataString());
		ViewGroup page = (ViewGroup) ((ViewGroup) popups.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(server.url() + "/event/7", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
		// The event page has a bar whose second child reads "Don't show again" and whose first
		// child hides the page, which leads to the maintenance dialog.
		ViewGroup bar = (ViewGroup) page.getChildAt(0);
		assertEquals("Don't show again", ((TextView) bar.getChildAt(1)).getText().toString());
		bar.getChildAt(0).performClick();
		assertEquals(View.GONE, page.getVisibility());
		dialog("Maintenance", "More", "Exit", null);
		first.pause().stop().destroy();

		// closed notices stay away; the maintenance notice, never closed, shows again
		Robolectric.buildActivity(JAANoticeShowingActivity.class, intent).setup();
		dialog("Maintenance", "More", "Exit", null);

		server.clear("popup", "en");
		waitForPopupNotices(0);
		// With no popup notices left, the activity finishes as soon as it is set up.
		assertTrue(Robolectric.buildActivity(JAANoticeShowingActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void aNoticeLinkToAServerPathOpensOnTheServerAndEachEventPageLoadsItsOwnPage() throws Exception {
		Locale.setDefault(Locale.US);
		// A relative link on a normal notice is opened on the notice server, as checked below.
		popup(server, "1", "NORMAL", "Welcome", "/board/notice", 24, 3000);
		popup(server, "2", "EVENT_PAGE", "Page one", "/event/7", 24, 2000);
		popup(server, "3", "EVENT_PAGE", "Page two", "/event/8", 24, 1000);
		waitForPopupNotices(3);
		Intent intent = new Intent(app, JAANoticeShowingActivity.class).putExtra("param_language_code", "en");
		JAANoticeShowingActivity popups = Robolectric.buildActivity(JAANoticeShowingActivity.class, intent).setup().get();

		dialog("Welcome", "Details", "Close", null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server.url() + "/board/notice", shadowOf(popups).getNextStartedActivity().getDataString());
		ViewGroup page = (ViewGroup) ((ViewGroup) popups.findViewById(android.R.id.content)).getChildAt(0);
		WebView web = (WebView) page.getChildAt(1);
		// Both EVENT_PAGE entries share one page view: it shows /event/7 first, and the bar's
		// first button moves it to /event/8 instead of hiding it.
		assertEquals(server.url() + "/event/7", shadowOf(web).getLastLoadedUrl());
		((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(server.url() + "/event/8", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * Depth-first search that checks the view itself first, then children in order; returns the
	 * first match or null.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void noticeManagerOpensTheBoardAndEachEventPageOnce() throws Exception {
		server.add("board:notice", "en", "1", "Version 2 is out", "<p>What is new</p>", 1000);
		server.add("event", "en", "7", "Spring campaign", "<p>Win a year</p>", 1000);
		Locale.setDefault(Locale.US);
		// the calls the menu makes for its notice item
		NoticeManager.init(app);
		BoardController board = new BoardController();
		board.category = "notice";
		board.title = "Notices";
		NoticeConfig.setBoard(board);
		// showBoard starts NoticeBoardActivity for the board set in NoticeConfig; its WebView
		// loads the category URL with the language.
		NoticeManager.showBoard("notice");
		NoticeBoardActivity boardScreen = Robolectric.buildActivity(NoticeBoardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		View boardRoot = ((ViewGroup) boardScreen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Notices", find(boardRoot, TextView.class).getText().toString());
		String url = shadowOf(find(boardRoot, WebView.class)).getLastLoadedUrl();
		assertEquals(server.url() + "/board/notice?lang=en", url);
		assertTrue(get(url).contains("Version 2 is out"));

		// the calls the main screen makes when it comes to the front
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		NoticeManager.setActivity(main);
		// checkNotice starts NoticeNotificationActivity for the unseen event 7, with the page URL
		// carrying the language.
		NoticeManager.checkNotice();
		Intent event = waitForStartedActivity(app);
		NoticeNotificationActivity page = Robolectric.buildActivity(NoticeNotificationActivity.class, event).setup().get();
		url = shadowOf(find(page.findViewById(android.R.id.content), WebView.class)).getLastLoadedUrl();
		assertEquals(server.url() + "/event/7?lang=en", url);
		assertTrue(get(url).contains("Spring campaign"));
		// The back key finishes the event page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());

		// the next check passes over the page already shown
		server.add("event", "en", "8", "Summer campaign", "<p>Win a day</p>", 500);
		// Event 8 is older than event 7 but is the one started, because 7 was already shown.
		NoticeManager.checkNotice();
		event = waitForStartedActivity(app);
		assertEquals(server.url() + "/event/8?lang=en", event.getStringExtra("event_url"));
	}
}
