/*
 * Tests the find-my-phone settings screen against a local test server whose recorded phones the
 * test reads back, and also the broadcasts the app answers for the companion app. Each test that
 * needs the server points FindMyPhoneTask's static serverUrl at it, and tearDown clears that URL,
 * so a later test never reaches a stopped server. answer() waits for the alert that ends a
 * request, and the id the server keys a phone by is also kept through CMgr under "ioringw". Terms
 * agreement lives in the "vaccine_preferences" store; without it, the start button first opens the
 * terms screen.
 */
package jp.quatenex.lineantivirus.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.vaccine.msec.cmgr.CMgr;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.store.findmyphone.FindMyPhoneStore;
import jp.quatenex.lineantivirus.android.task.FindMyPhoneTask;
import jp.quatenex.lineantivirus.android.ui.settings.activity.FMPTermsDialog;
import jp.quatenex.lineantivirus.android.ui.settings.activity.SettingsFindMyPhoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.fmp.FindMyPhoneServer;

/**
 * Find my phone: its settings screen (nothing in this version starts it, so the test does, as
 * Android would) registering with a stand-in server, and the companion app's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class FindMyPhoneTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Used only to read and write the values the screen and the receivers keep.
	 */
	private final CMgr cmgr = new CMgr();
	private FindMyPhoneServer server;

	@After
	public void tearDown() {
		// The field is static, so it outlives the test unless it is reset here.
		FindMyPhoneTask.serverUrl = null;
		if (server != null) server.stop();
	}

	private SettingsFindMyPhoneActivity open() {
		return Robolectric.buildActivity(SettingsFindMyPhoneActivity.class,
				new Intent(app, SettingsFindMyPhoneActivity.class)).setup().get();
	}

	/** The message of the dialog that ends the request. */
	private static String answer() throws InterruptedException {
		// Each of up to 200 rounds idles the main looper for the request's result and sleeps 20 ms
		// so the worker can progress. Returns null if no alert shows.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// ProgressDialog is itself an AlertDialog, so it is excluded; this skips the spinner
			// shown while the request runs.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
				return shadowOf((AlertDialog) dialog).getMessage().toString();
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void enter(SettingsFindMyPhoneActivity screen, String email) {
		((EditText) screen.findViewById(R.id.findmyphone_edit_mail)).setText(email);
	}

	@Test
	public void aRegistrationAfterTheTermsReachesTheServerAndCanBeRemoved() throws Exception {
		server = FindMyPhoneServer.start();
		FindMyPhoneTask.serverUrl = server.url();
		SettingsFindMyPhoneActivity screen = open();
		enter(screen, "owner@example.com");
		// The first cycle radio is the choice the server later records as "30".
		screen.findViewById(R.id.findmyphone_cycle_first_radio).performClick();
		screen.findViewById(R.id.findmyphone_start).performClick();

		// the terms come first; agreeing retries the registration
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(FMPTermsDialog.class.getName(), asked.intent.getComponent().getClassName());
		FMPTermsDialog terms = Robolectric.buildActivity(FMPTermsDialog.class, asked.intent).setup().get();
		terms.findViewById(R.id.terms_confirm_btn_dialog).performClick();
		// Confirming stores the agreement, and the terms screen closes with result code 1000.
		assertTrue(app.getSharedPreferences("vaccine_preferences", 0).getBoolean("key_wheresmyphone_terms", false));
		assertEquals(1000, shadowOf(terms).getResultCode());
		// The result has to be handed back by hand; receiving 1000 makes the screen send the
		// registration it held back.
		shadowOf(screen).receiveResult(asked.intent, 1000, null);

		assertEquals(app.getString(R.string.findmyphone_dialog_complete), answer());
		// Only one phone was registered, so the first entry is it, and its key must equal the id
		// the app stored.
		Map.Entry<String, Map<String, String>> phone = server.phones.entrySet().iterator().next();
		assertEquals("owner@example.com", phone.getValue().get("email"));
		assertEquals("30", phone.getValue().get("cycle"));
		assertEquals("3", phone.getValue().get("option"));
		assertEquals(phone.getKey(), cmgr.getFMPValue(app, "ioringw"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());

		// opened again it is locked; its button removes the registration
		SettingsFindMyPhoneActivity again = open();
		// A registered screen locks the form and draws the stored cycle as chosen.
		assertFalse(again.findViewById(R.id.findmyphone_edit_mail).isEnabled());
		assertEquals(R.drawable.ico_radio_on,
				shadowOf(again.findViewById(R.id.findmyphone_cycle_first_radio).getBackground()).getCreatedFromResId());
		assertEquals(app.getString(R.string.findmyphone_setting_delete),
				((TextView) again.findViewById(R.id.findmyphone_start_text)).getText().toString());
		// Changing the cycle while registered is refused with a dialog rather than applied.
		again.findViewById(R.id.findmyphone_cycle_second_radio).performClick();
		assertEquals(app.getString(R.string.findmyphone_dialog_registered),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		ShadowDialog.getLatestDialog().dismiss();
		// While a phone is registered, start removes the registration: it empties the server,
		// clears the stored id and resets the store's flag.
		again.findViewById(R.id.findmyphone_start).performClick();
		assertEquals(app.getString(R.string.findmyphone_dialog_complete), answer());
		assertTrue(server.phones.isEmpty());
		assertNull(cmgr.getFMPValue(app, "ioringw"));
		assertFalse(new FindMyPhoneStore(app).isRegistered());
	}

	@Test
	public void aWrongAddressNoServerOrARefusalIsTold() throws Exception {
		// Agreeing in advance keeps the terms screen away, so start sends at once.
		app.getSharedPreferences("vaccine_preferences", 0).edit().putBoolean("key_wheresmyphone_terms", true).commit();
		SettingsFindMyPhoneActivity screen = open();
		// With no domain after "@", the address is rejected before anything is sent.
		enter(screen, "owner@");
		// the keyboard's Done leaves the field
		EditText mail = screen.findViewById(R.id.findmyphone_edit_mail);
		mail.requestFocus();
		// The field's Done handler clears focus, and the test checks this before pressing start.
		mail.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(mail.hasFocus());
		screen.findViewById(R.id.findmyphone_start).performClick();
		assertEquals(app.getString(R.string.findmyphone_dialog_email), answer());
		ShadowDialog.getLatestDialog().dismiss();

		// no server set
		enter(screen, "owner@example.com");
		screen.findViewById(R.id.findmyphone_cycle_second_radio).performClick();
		screen.findViewById(R.id.findmyphone_start).performClick();
		// With no server URL the request fails, and the failure message is shown.
		assertEquals(app.getString(R.string.findmyphone_dialog_failure), answer());
		ShadowDialog.getLatestDialog().dismiss();

		// a fresh form with no cycle chosen sends the default of 60 minutes
		server = FindMyPhoneServer.start();
		FindMyPhoneTask.serverUrl = server.url();
		SettingsFindMyPhoneActivity fresh = open();
		enter(fresh, "owner@example.com");
		fresh.findViewById(R.id.findmyphone_start).performClick();
		assertEquals(app.getString(R.string.findmyphone_dialog_complete), answer());
		assertEquals("60", server.phones.values().iterator().next().get("cycle"));
		ShadowDialog.getLatestDialog().dismiss();

		// the server refuses to remove a registration it doesn't know
		server.phones.clear();
		open().findViewById(R.id.findmyphone_start).performClick();
		assertEquals(app.getString(R.string.findmyphone_dialog_refused), answer());
		assertTrue(new FindMyPhoneStore(app).isRegistered());
	}

	@Test
	public void theCompanionAppsClearRequestEndsTheLinkAndItsStartRequestIsStoppedWithoutIt() {
		// The link is marked on with both stored values set, so the clear can be seen to empty
		// them.
		cmgr.setConfigurationValue(app, CMgr.ConfigurationValue.FMP, true);
		cmgr.setFMPValue(app, "ioringw", "phone-uuid");
		cmgr.setFMPValue(app, "wiefjwn", "phone-sn");
		// Sent by action alone; idling the looper lets the app's receiver run before the checks.
		app.sendBroadcast(new Intent("lineantivirus.intent.action.FMPCLEARSETTING"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(cmgr.getFMPValue(app, "ioringw"));
		assertNull(cmgr.getFMPValue(app, "wiefjwn"));
		assertFalse(new FindMyPhoneStore(app).isRegistered());

		// the companion app is not installed: it is told to stop
		List<Intent> told = new ArrayList<>();
		// Collects every FMPSTOP intent, so the count shows that exactly one was sent.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				told.add(intent);
			}
		}, new IntentFilter("lineantivirus.intent.action.FMPSTOP"), Context.RECEIVER_EXPORTED);
		app.sendBroadcast(new Intent("lineantivirus.intent.action.FMPSTARTREQ"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, told.size());
		// Along with the stop, the schedule setting is switched off.
		assertEquals(CMgr.OFF, cmgr.getConfigurationValue(app, CMgr.ConfigurationValue.FMPsch));
	}
}
