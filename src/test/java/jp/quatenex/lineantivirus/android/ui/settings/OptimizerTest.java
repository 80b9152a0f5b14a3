/*
 * Tests the optimizer's settings screen and its result screen, each built directly from an intent
 * that carries the extras the result screen reads. Both screens share the "OPTIMIZE_SETTINGS"
 * preferences, where a step stored as 1 is turned off and a step stored as 0 or left absent is on.
 * A choice made on one screen therefore shows on the next. Check marks are read from the resource
 * each view's background was created from.
 */
package jp.quatenex.lineantivirus.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.optimize.activity.OptimizerResultActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.OptimizerSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The optimizer screens. Nothing in this version starts them: the tests start them with the
 * intent and extras their code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class OptimizerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Read with a default of 0, which the screens treat as on.
	 */
	private SharedPreferences flags() {
		return app.getSharedPreferences("OPTIMIZE_SETTINGS", 0);
	}

	private static int drawn(android.app.Activity screen, int id) {
		// Tells which icon a view draws, by the resource id its background was inflated from.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theSettingsScreenStoresEachStepAndShowsItAgain() {
		OptimizerSettingActivity screen = Robolectric.buildActivity(OptimizerSettingActivity.class,
				new Intent(app, OptimizerSettingActivity.class)).setup().get();
		assertEquals(R.drawable.ico_check2_on, drawn(screen, R.id.optimizer_setting_clipboard_check));
		// Tapping the row and tapping its check box both toggle: clipboard goes from on to 1,
		// ramopt goes to 1, and appcache stays at 0.
		screen.findViewById(R.id.optimizer_setting_clipboard).performClick();
		screen.findViewById(R.id.optimizer_setting_ramopt_check).performClick();
		assertEquals(1, flags().getInt("KEY_CLIPBOARD", 0));
		assertEquals(0, flags().getInt("KEY_APPCACHE", 0));
		assertEquals(1, flags().getInt("KEY_RAMOPT", 0));

		OptimizerSettingActivity again = Robolectric.buildActivity(OptimizerSettingActivity.class,
				new Intent(app, OptimizerSettingActivity.class)).setup().get();
		// A new screen draws from the store: 1 draws ico_check2, and 0 draws ico_check2_on.
		assertEquals(R.drawable.ico_check2, drawn(again, R.id.optimizer_setting_clipboard_check));
		assertEquals(R.drawable.ico_check2_on, drawn(again, R.id.optimizer_setting_appcache_check));
		assertEquals(R.drawable.ico_check2, drawn(again, R.id.optimizer_setting_ramopt_check));
		again.findViewById(R.id.optimizer_setting_closeImg).performClick();
		assertTrue(again.isFinishing());
	}

	private OptimizerResultActivity result(int before, int after, int freed, int steps) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 3072 MiB in bytes, which the screen shows as a total of 3072 megabytes.
		memory.totalMem = 3072L * 1024 * 1024;
		shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		// Memory figures in megabytes and the number of steps run, all read by the result screen.
		Intent intent = new Intent(app, OptimizerResultActivity.class).putExtra("Optimizer_RamOpt_Before", before)
				.putExtra("Optimizer_RamOpt_After", after).putExtra("Optimizer_RamOpt_Available", freed)
				.putExtra("Optimizer_Current_Step", steps);
		return Robolectric.buildActivity(OptimizerResultActivity.class, intent).setup().get();
	}

	@Test
	public void theResultShowsTheMemoryBeforeAndAfterAgainstTheTotal() {
		OptimizerResultActivity screen = result(1500, 900, 600, 3);
		assertEquals(app.getString(R.string.optimizer_result_ramOpt, 600),
				((TextView) screen.findViewById(R.id.optimizer_result_ramopt_avail)).getText().toString());
		assertEquals(app.getString(R.string.optimizer_result_ramatotal, 3072),
				((TextView) screen.findViewById(R.id.optimizer_result_ramopt_before_total)).getText().toString());
		// Each bar shows its share of the total with the fraction dropped: 1500 of 3072 is 48.8%,
		// shown as 48, and 900 of 3072 is 29.3%, shown as 29.
		assertEquals(48, ((ProgressBar) screen.findViewById(R.id.optimizer_progressBar_before)).getProgress());
		assertEquals(29, ((ProgressBar) screen.findViewById(R.id.optimizer_progressBar_after)).getProgress());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.optimizer_result_ramopt_before).getVisibility());
		assertEquals(R.drawable.ico_check4_on, drawn(screen, R.id.optimizer_result_clipboard_check));
		assertEquals(R.drawable.ico_check4_on, drawn(screen, R.id.optimizer_result_appcache_check));

		// the settings panel slides in; a step turned off there is not counted next time
		screen.findViewById(R.id.title_set_button).performClick();
		View panel = screen.findViewById(R.id.setting_optimizer_sliding);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The inner row turns the RAM step off for later runs; the current result is unchanged.
		screen.findViewById(R.id.optimizer_setting_inner_ramopt).performClick();
		assertEquals(1, flags().getInt("KEY_RAMOPT", 0));
		screen.onBackPressed();
		// The first back press only slides the panel out, and one second of looper time lets the
		// animation end and hide it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		// With the panel gone, back closes the screen.
		assertTrue(screen.isFinishing());

		// Same extras as before, but KEY_RAMOPT is now 1, so the RAM figures give way to the
		// no-result text and the before row is hidden.
		screen = result(1500, 900, 600, 3);
		assertEquals(app.getString(R.string.optimizer_noresult_ramOpt),
				((TextView) screen.findViewById(R.id.optimizer_result_ramopt_avail)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.optimizer_result_ramopt_before).getVisibility());
	}
}
