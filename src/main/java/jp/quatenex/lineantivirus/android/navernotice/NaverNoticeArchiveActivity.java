/*
 * Supplies the base notice screen with its settings: createConfig builds them from a fixed service
 * key, the device locale and the release phase, then configure swaps in a custom title view.
 */
package jp.quatenex.lineantivirus.android.navernotice;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Locale;

import jp.quatenex.android.commons.lang.Phase;
import jp.quatenex.common.android.bbsnotice.BBSNoticeActivity;
import jp.quatenex.common.android.bbsnotice.BBSNoticeConfig;
import jp.quatenex.common.android.bbsnotice.BBSNoticeConfigWrapper;
import jp.quatenex.lineantivirus.android.R;

/**
 * Notice archive screen built on the BBS notice module, with a custom title view.
 */
public class NaverNoticeArchiveActivity extends BBSNoticeActivity {

	@Override
	public final BBSNoticeConfig createConfig() {
		// Locale.getDefault() is read on each call, so the notice language follows the device
		// setting.
		return new BBSNoticeConfig(this, "androidapp.vaccine", Locale.getDefault(), Phase.RELEASE);
	}
       
	   @Override
	   public final void configure(BBSNoticeConfigWrapper configWrapper) {
	       /* use "configWrapper" to set details */
	       TextView txtTitle = new TextView(this);
		   txtTitle.setText(getResources().getString(R.string.notice)); 
		   txtTitle.setGravity(Gravity.CENTER);
		   txtTitle.setTextColor(Color.parseColor("#474B4F"));
		   // With no unit given, Android reads this as scaled pixels, so it follows the user's
		   // font scale.
		   txtTitle.setTextSize(18f);
		   // A null typeface with BOLD yields the default family in bold.
		   txtTitle.setTypeface(null, Typeface.BOLD);
		   txtTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bg_outmodule));
		   
		   configWrapper.setTitleView(txtTitle);
	}
}
