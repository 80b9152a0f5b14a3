/*
 * Asks the user to tick two agreement boxes before moving on to the splash screen, one for the
 * software terms and one for the personal data collection terms. Each box has an icon that opens a
 * TermsDialogBuilder dialog showing the full text. onCheckedChanged enables the confirm button
 * only while both boxes are ticked. Confirming stores both agreement flags in AppPrefs and starts
 * the splash activity. onCreate skips the screen when the activity was brought to front, or when
 * both flags are already stored.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogBuilder;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogListener;
import jp.quatenex.lineantivirus.android.util.AppPrefs;

/**
 * 이용 약관 동의 액티비티
 */
public class ServiceUseTermsActivity extends VaccineBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckBox firstCheckBox = null;
	private CheckBox secondCheckBox = null;
	private ImageView firstViewButton = null;
	private ImageView secondViewButton = null;
	private Button confirmButton = null;
	TermsDialogBuilder termsDialog = null;
	
	/**
	 * Created once with the activity. Every dialog that showTermsDialog builds reuses it.
	 */
	TermsDialogListener termsDialogListener = new TermsDialogCallback(this);
	
	/**
	 * 다이얼로그 표시한다.
	 * @param type
	 */
	private void showTermsDialog(int type) {
		// Builds a new dialog on every call. Type 0 gets the software terms title, and any other
		// value gets the personal collection title.
		termsDialog = new TermsDialogBuilder(this, type);
		termsDialog.setListener(termsDialogListener);
				
		if(type == 0){
			termsDialog.getDialog().setTitle(R.string.naver_softeware_terms_title);
		} else {
			termsDialog.getDialog().setTitle(R.string.naver_personal_collect_title);
		}
		termsDialog.show();		
	}
	

	/**
	 * Flips the box that matches the tapped row layout and ignores any other view id. Each flip
	 * fires onCheckedChanged, so the confirm button updates as well.
	 */
	public void checkBox(View view) {
		if (view.getId() == R.id.first_check_btn_layout) {
			if (firstCheckBox.isChecked())
				firstCheckBox.setChecked(false);
			else
				firstCheckBox.setChecked(true);
		} else if (view.getId() == R.id.second_check_btn_layout) {
			if (secondCheckBox.isChecked())
				secondCheckBox.setChecked(false);
			else
				secondCheckBox.setChecked(true);
		}

	}


	/**
	 * Runs for either box. It reads both boxes rather than isChecked, so the button is active only
	 * when the two agree at once.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// 동의 버튼
		if (firstCheckBox.isChecked() && secondCheckBox.isChecked()) {
			// Besides enabling the button, switching the text colour between the two resources is
			// the only visible sign of the state.
			confirmButton.setClickable(true);
			confirmButton.setTextColor(getResources().getColor(R.color._ffffff));
		} else {
			confirmButton.setClickable(false);
			confirmButton.setTextColor(getResources().getColor(R.color._717982));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 이용약관 ON OFF
		case R.id.first_check_btn:
			// Nothing is done here: the CheckBox toggles itself, and onCheckedChanged already
			// updates the confirm button.
			break;

		// 이용약관 보기 팝업
		case R.id.first_view_btn:
			showTermsDialog(0);
			break;

		// 개인정보 수집이용 ON OFF
		case R.id.second_check_btn:
			break;

		// 개인정보 수집이용 보기 팝업
		case R.id.second_view_btn:
			showTermsDialog(1);
			break;

		// 동의 확인 버튼
		case R.id.terms_confirm_btn:
			// Checks both boxes again, so a click that arrives while one is unticked writes
			// nothing.
			if (firstCheckBox.isChecked() && secondCheckBox.isChecked()) {				
				// Both flags are written before navigating. A later onCreate then finds them set
				// and goes straight to splash.
				AppPrefs.setFlag(getApplicationContext(), "key_use_terms");
				AppPrefs.setFlag(getApplicationContext(), "key_collect_terms");
				Intenter.goSplashActivity(this);
				finish();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		int flags = i.getFlags();
		
		// 이미 실행 중인 화면이 앞으로 불려온 경우 종료한다.
	    if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
	    	// Request to exit this activity
	    	finish();
	    	// The return skips all layout setup for this instance.
	    	return;
	    }
		
		// Unlike the branch above there is no return here, so the layout below is still inflated
		// before the activity closes.
		if (AppPrefs.getFlag(getApplicationContext(), "key_use_terms")
				&& AppPrefs.getFlag(getApplicationContext(), "key_collect_terms")) {
			Intenter.goSplashActivity(ServiceUseTermsActivity.this);
			finish();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terms_layout);

		firstCheckBox = (CheckBox) findViewById(R.id.first_check_btn);
		secondCheckBox = (CheckBox) findViewById(R.id.second_check_btn);

		firstViewButton = (ImageView) findViewById(R.id.first_view_btn);
		secondViewButton = (ImageView) findViewById(R.id.second_view_btn);

		confirmButton = (Button) findViewById(R.id.terms_confirm_btn);
		// Setting a click listener makes a view clickable again. This is why the confirm button is
		// disabled only after these calls.
		firstCheckBox.setOnClickListener(this);
		secondCheckBox.setOnClickListener(this);
		firstViewButton.setOnClickListener(this);
		secondViewButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		firstCheckBox.setOnCheckedChangeListener(this);
		secondCheckBox.setOnCheckedChangeListener(this);
		

		// Starts disabled and grey, since both boxes begin unticked.
		confirmButton.setClickable(false);
		confirmButton.setTextColor(getResources().getColor(R.color._717982));
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


}
