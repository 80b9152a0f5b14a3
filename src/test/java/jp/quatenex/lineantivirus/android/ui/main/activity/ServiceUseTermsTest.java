/*
 * Tests the launcher's terms screen. Two ticks gate the start button, and each is set either by
 * its checkbox or by a result from its own terms screen. Only with both set does the button store
 * key_new_use_terms and key_new_collect_terms through PrefsHelper, start the splash and finish.
 * When both flags are already stored, setting up the activity goes straight to the splash.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_ServiceTermsRemindFirstActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_ServiceTermsRemindSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import prefs.PrefsHelper;

/**
 * The launcher: both terms must be ticked (directly or by agreeing on their own screens) before the
 * start button stores the flags and opens the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceUseTermsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bothTermsAgreedStoreTheFlagsAndOpenTheSplash() {
		lv_ServiceUseTermsActivity activity = Robolectric.setupActivity(lv_ServiceUseTermsActivity.class);
		// the first term is agreed on its own screen
		activity.findViewById(R.id.first_view_layout).performClick();
		ShadowActivity.IntentForResult remind = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(lv_ServiceTermsRemindFirstActivity.class.getName(), remind.intent.getComponent().getClassName());
		// Result code 1 from the first terms screen ticks the first term.
		shadowOf(activity).receiveResult(remind.intent, 1, new Intent());
		assertTrue(activity.firstChecked);
		// Cleared so the null check below covers only the start-button click.
		shadowOf(app).clearNextStartedActivities();

		// one tick missing: the start button does nothing
		activity.findViewById(R.id.terms_confirm_layout).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		// No flag is stored either while a tick is missing.
		assertFalse(PrefsHelper.getBoolean(app, "key_new_use_terms"));

		// The second term is ticked directly through its checkbox, after which the same button
		// proceeds.
		activity.findViewById(R.id.second_check_btn).performClick();
		activity.findViewById(R.id.terms_confirm_layout).performClick();
		assertTrue(PrefsHelper.getBoolean(app, "key_new_use_terms"));
		assertTrue(PrefsHelper.getBoolean(app, "key_new_collect_terms"));
		assertEquals(lv_VaccineSplashActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCancelledTermsScreenLeavesTheTermUnticked() {
		lv_ServiceUseTermsActivity activity = Robolectric.setupActivity(lv_ServiceUseTermsActivity.class);
		activity.findViewById(R.id.second_view_layout).performClick();
		ShadowActivity.IntentForResult remind = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(lv_ServiceTermsRemindSecondActivity.class.getName(), remind.intent.getComponent().getClassName());
		// Result code 0, RESULT_CANCELED, leaves the second tick unset.
		shadowOf(activity).receiveResult(remind.intent, 0, new Intent());
		assertFalse(activity.secondChecked);
	}

	@Test
	public void agreedTermsGoStraightToTheSplash() {
		// With both flags stored beforehand, setup alone starts the splash and finishes, with no
		// click.
		PrefsHelper.putTrue(app, "key_new_use_terms");
		PrefsHelper.putTrue(app, "key_new_collect_terms");
		lv_ServiceUseTermsActivity activity = Robolectric.setupActivity(lv_ServiceUseTermsActivity.class);
		assertEquals(lv_VaccineSplashActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
