/*
 * Shows the terms text in a titleless window with a transparent background and confirm and cancel
 * buttons. Confirming records acceptance in shared preferences and finishes with result code 1000.
 * Any other tap finishes with RESULT_CANCELED.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import jp.quatenex.lineantivirus.android.R;

public class FMPTermsDialog extends Activity implements OnClickListener {

	EditText terms_text;
	Button terms_confirm_btn;
	Button terms_cancle_btn;
	
	@Override
	public void onClick(View v) {
		
		// Writes the same preferences file and key that SettingsFindMyPhoneView.register checks,
		// so the terms prompt is skipped from then on. commit is synchronous, so the flag is
		// stored before the caller receives 1000 and runs register again.
		if (v == terms_confirm_btn) {
			Context context = this.getApplicationContext();
			SharedPreferences pref = context
			.getSharedPreferences("vaccine_preferences",
					MODE_PRIVATE);
			Editor edit = pref.edit();
			edit.putBoolean("key_wheresmyphone_terms", true);
			edit.commit();
			this.setResult(1000);
			finish();
		}
		else {
			this.setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.terms_other_dialog);

		terms_text = (EditText)findViewById(R.id.terms_text_dialog);
		terms_confirm_btn = (Button)findViewById(R.id.terms_confirm_btn_dialog);
		terms_cancle_btn = (Button)findViewById(R.id.terms_cancle_btn_dialog);
		
		terms_text.setText(R.string.wheresmayphone_term);
		terms_confirm_btn.setOnClickListener(this);
		terms_cancle_btn.setOnClickListener(this);
	}
	
}
