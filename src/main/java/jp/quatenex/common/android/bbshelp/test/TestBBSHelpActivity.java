/*
 * Screen with one button that opens BBSHelpActivity. The click handler sets the strings' locale
 * and builds a config for a test platform code, with release phase and debug on. BBSHelpUrlBuilder
 * turns that config into the "url" extra, and a header text color is passed along with it. No
 * "headerbg" extra is sent, so the help screen's header receives 0 as its background.
 */
package jp.quatenex.common.android.bbshelp.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

import jp.quatenex.android.commons.lang.Phase;
import jp.quatenex.common.android.bbshelp.BBSHelpActivity;
import jp.quatenex.common.android.bbshelp.BBSHelpConfig;
import jp.quatenex.common.android.bbshelp.BBSHelpStrings;
import jp.quatenex.common.android.bbshelp.internal.BBSHelpUrlBuilder;

public class TestBBSHelpActivity extends Activity {
	public static final BBSHelpStrings s = new BBSHelpStrings();
	
	public void onClickShowBBSHelp(View v) {
		// Set before the Intent is built, because the help screen's header title comes from
		// BBSHelpStrings.
		BBSHelpStrings.setLocale(Locale.getDefault());
		BBSHelpConfig config = new BBSHelpConfig();
		config.setPlatformCode("qa_test1");
		config.setPhase(Phase.RELEASE);
		config.setDebug(true);
		
		Intent i = new Intent(this, BBSHelpActivity.class);
		i.putExtra("url", BBSHelpUrlBuilder.buildUrl(config));
		// Given without '#', since BBSHelpActivity prepends it before parsing.
		i.putExtra("headertextcolor", "474B4F");
		startActivity(i);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.f));
        layout.setOrientation(LinearLayout.VERTICAL);

        // WRAP_CONTENT keeps the button at its text size, at the top of the vertical layout.
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        Button bbsHelpButton = new Button(this);
        bbsHelpButton.setLayoutParams(lp0);
        bbsHelpButton.setText("show BBS-Help");
        layout.addView(bbsHelpButton);

        this.setContentView(layout);
        
        // ========================================================================
        // Click Listener
        // ========================================================================
        bbsHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TestBBSHelpActivity.this.onClickShowBBSHelp(v);
			}
        });
    }
}
