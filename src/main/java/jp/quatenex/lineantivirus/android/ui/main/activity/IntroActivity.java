/*
 * Shows the intro screen full-window with no title bar, and closes it on the first touch or on the
 * back key. Either way it first sends the end-of-intro broadcast through Intenter and then calls
 * finish.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;

/**
 * 인트로를 보여주는 액티비티
 */
public class IntroActivity extends VaccineBaseActivity implements View.OnTouchListener{
	
	RelativeLayout introLayout = null;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intenter.broadcastToEndIntro();	
		finish();		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intro);
		introLayout = (RelativeLayout) findViewById(R.id.intro);
		introLayout.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intenter.broadcastToEndIntro();		
		finish();
		// Returning false leaves the touch event unconsumed. The broadcast and finish have already
		// happened, so later events in the same gesture make no difference.
		return false;
	}
	
}
