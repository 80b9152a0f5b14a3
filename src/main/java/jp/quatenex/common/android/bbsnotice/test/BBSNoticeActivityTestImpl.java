/*
 * Concrete notice screen whose config turns on debug mode app-wide and targets a test support
 * author, the Japan locale and the alpha phase.
 */
package jp.quatenex.common.android.bbsnotice.test;

import java.util.Locale;

import jp.quatenex.android.commons.AppConfig;
import jp.quatenex.android.commons.lang.Phase;
import jp.quatenex.common.android.bbsnotice.BBSNoticeActivity;
import jp.quatenex.common.android.bbsnotice.BBSNoticeConfig;

public class BBSNoticeActivityTestImpl extends BBSNoticeActivity {
	@Override
	public final BBSNoticeConfig createConfig() {
		// Set on each call, before the config is built.
		AppConfig.setDebug(true);
		return new BBSNoticeConfig(
				this,                                // context
				"android_test1",     // support author
				Locale.JAPAN,                        // locale
				Phase.ALPHA         // phase
		);
	}
}
