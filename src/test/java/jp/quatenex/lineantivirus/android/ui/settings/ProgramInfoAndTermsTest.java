/*
 * Tests the about screen, the terms screen and the anti-smishing terms. The first two are built
 * from the intent that home's drawer starts, using SettingsTest.fromDrawer. Before each test the
 * process uid is mapped to this package and an external storage dir is added, the same setup used
 * by the other tests that build home.
 */
package jp.quatenex.lineantivirus.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.settings.activity.AntismishingTermsDialog;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_InformationActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_ServiceTermsRemind;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;

/**
 * The drawer's about and terms items, and the anti-smishing terms.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramInfoAndTermsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
		ShadowEnvironment.addExternalDir("sdcard");
	}

	@Test
	public void programInfoShowsTheVersionAndItsUpdateOpensTheStoreListing() throws Exception {
		Intent about = SettingsTest.fromDrawer(app, R.id.btn_menu_about);
		ActivityController<lv_InformationActivity> controller = Robolectric.buildActivity(lv_InformationActivity.class, about).setup();
		lv_InformationActivity info = controller.get();
		// The label and the version are joined by a single space.
		assertEquals(app.getString(R.string.current_version_text) + " 1.0",
				((TextView) info.findViewById(R.id.info_current_version)).getText().toString());
		assertEquals(View.VISIBLE, info.findViewById(R.id.info_last_version_used).getVisibility());
		// this version keeps the update button hidden; its handler opens the store listing once
		assertEquals(View.GONE, info.findViewById(R.id.newest_update_img).getVisibility());
		// performClick runs the handler even though the view is GONE.
		info.findViewById(R.id.newest_update_img).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		info.findViewById(R.id.newest_update_img).performClick();
		// A second click starts nothing; a pause and resume of the screen make the button start
		// the store listing again.
		assertNull(shadowOf(app).getNextStartedActivity());
		controller.pause().resume();
		info.findViewById(R.id.newest_update_img).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void theTermsItemShowsTheTermsUntilClosed() throws Exception {
		Intent terms = SettingsTest.fromDrawer(app, R.id.btn_menu_terms);
		lv_ServiceTermsRemind remind = Robolectric.buildActivity(lv_ServiceTermsRemind.class, terms).setup().get();
		ArrayList<View> shown = new ArrayList<>();
		// Exactly one view in the window shows the terms text.
		remind.getWindow().getDecorView().findViewsWithText(shown, app.getString(R.string.terms_use_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		remind.findViewById(R.id.closeImg).performClick();
		assertTrue(remind.isFinishing());
		// Closing finishes with RESULT_CANCELED, the result an activity has when none was set.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(remind).getResultCode());
	}

	/** Nothing in this version opens the anti-smishing terms; the test does, as Android would. */
	@Test
	public void antismishingTermsAreStoredThenAskForSms() {
		AntismishingTermsDialog terms = Robolectric.buildActivity(AntismishingTermsDialog.class,
				new Intent(app, AntismishingTermsDialog.class)).setup().get();
		// The agreement is stored before the SMS permission is asked for.
		terms.findViewById(R.id.terms_confirm_btn_dialog).performClick();
		assertTrue(app.getSharedPreferences("vaccine_preferences", 0).getBoolean("key_antismishing_terms", false));
		ShadowActivity.PermissionsRequest asked = shadowOf(terms).getLastRequestedPermission();
		assertEquals(Manifest.permission.RECEIVE_SMS, asked.requestedPermissions[0]);
		// The screen stays open while the permission answer is pending.
		assertFalse(terms.isFinishing());
		// refused: the screen closes as cancelled, the terms stay agreed
		terms.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(terms.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
	}
}
