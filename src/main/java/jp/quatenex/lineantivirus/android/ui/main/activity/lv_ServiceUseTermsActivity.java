/*
 * Asks for agreement to two terms, terms of use and personal data collection, before the app goes
 * on to its splash screen. onCreate skips straight to the splash screen when both preference keys
 * are already true; otherwise it lays out the checkboxes. checkBox and onActivityResult keep
 * firstChecked and secondChecked in step with the check images, the all-agree/all-default toggle
 * and the confirm button. Tapping a term's text or view area opens its detail screen for a result,
 * and a result code of 1 marks that term checked. Confirm saves both keys and moves to the splash
 * screen, but only when both flags are true.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_ServiceTermsRemindFirstActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_ServiceTermsRemindSecondActivity;

import prefs.PrefsHelper;

public class lv_ServiceUseTermsActivity extends VaccineBaseActivity implements View.OnClickListener {

	/** 전세 선택 버튼 */
	public TextView allAgreeCheckBtn = null;
	/** 전세 Default 버튼 */
	public TextView allDefaultCheckBtn = null;
	/** 이용 약관 체크 이미지 버튼 */
	public ImageView firstCheckImage = null;
	/** 이용 약관 체크 텍스트 버튼 */
	public TextView firstCheckTxt = null;
	/** 이용약관 보기 버튼 */
	public RelativeLayout firstViewLayout = null;
	/** 개인정보 수집 체크 버튼*/
	public ImageView secondCheckImage = null;
	/** 개인정보 수집 체크 텍스트 버튼*/
	public TextView secondCheckTxt = null;
	/** 개인정보 수집 보기 버튼 */
	public RelativeLayout secondViewLayout = null;
	/** 확인 레이아웃 */
	public LinearLayout confirmLayout = null;
	/** 확인 체크 */
	public ImageView confirmCheckImage = null;
	/** 확인 버튼 */
	public TextView confirmTxt = null;
	/** 이용약관 체크 여부 */
	public boolean firstChecked = false;
	/** 개인정보 수집 체크 여부 */
	public boolean secondChecked = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT ends this instance at once, before any
		// layout is set.
		if((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// 서비스이용약관과 개인정보 수집이용동의 모두 확인했다면 Splash화면으로 이동
		if (PrefsHelper.getBoolean(getApplicationContext(), "key_new_use_terms")
				&& PrefsHelper.getBoolean(getApplicationContext(), "key_new_collect_terms")) {
			Intenter.goSplashActivity(this);
			finish();
			return;
		}
		// Android requires requestWindowFeature before setContentView; both early returns above
		// skip both calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lv_terms_layout);

		allAgreeCheckBtn = (TextView) findViewById(R.id.all_check_agree_btn);
		allDefaultCheckBtn = (TextView) findViewById(R.id.all_check_default_btn);
		firstCheckImage = (ImageView) findViewById(R.id.first_check_btn);
		firstCheckTxt = (TextView) findViewById(R.id.first_check_txt);
		firstViewLayout = (RelativeLayout) findViewById(R.id.first_view_layout);
		secondCheckImage = (ImageView) findViewById(R.id.second_check_btn);
		secondCheckTxt = (TextView) findViewById(R.id.second_check_txt);
		secondViewLayout = (RelativeLayout) findViewById(R.id.second_view_layout);
		confirmLayout = (LinearLayout) findViewById(R.id.terms_confirm_layout);
		confirmCheckImage = (ImageView) findViewById(R.id.terms_confirm_check);
		confirmTxt = (TextView) findViewById(R.id.terms_confirm_txt);

		allAgreeCheckBtn.setOnClickListener(this);
		allDefaultCheckBtn.setOnClickListener(this);
		firstCheckImage.setOnClickListener(this);
		firstCheckTxt.setOnClickListener(this);
		firstViewLayout.setOnClickListener(this);
		secondCheckImage.setOnClickListener(this);
		secondCheckTxt.setOnClickListener(this);
		secondViewLayout.setOnClickListener(this);
		confirmLayout.setClickable(false);
		confirmLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
        // The all-agree and all-default buttons share one handler in checkBox that toggles both
        // terms together.
        if (id == R.id.all_check_agree_btn || id == R.id.all_check_default_btn) {
            checkBox(v);
        } else if (id == R.id.first_check_btn) {
            checkBox(v);
        } else if (id == R.id.second_check_btn) {
            checkBox(v);
        } else if (id == R.id.first_view_layout || id == R.id.first_check_txt) {
            // Tapping a term's text or view area opens its detail screen instead of toggling the
            // box: 0 for terms of use, 1 for data collection.
            openRemindScreen(0);
        } else if (id == R.id.second_view_layout || id == R.id.second_check_txt) {
            openRemindScreen(1);
        } else if (id == R.id.terms_confirm_layout) {
            // Confirm acts only when both flags are true, so a tap before then does nothing.
            if (firstChecked && secondChecked) {
                // These are the keys onCreate reads, so once both are saved later launches skip
                // this screen.
                PrefsHelper.putTrue(
                        getApplicationContext(),
                        "key_new_use_terms");
                PrefsHelper.putTrue(
                        getApplicationContext(),
                        "key_new_collect_terms");
                Intenter.goSplashActivity(lv_ServiceUseTermsActivity.this);
                finish();
            }
        }
	}

	/**
	 * 각 약관별 체크 여부를 처리
	 */
	public void checkBox(View view) {
        // Toggle-all rule: when both terms are checked, both become unchecked and the default
        // button shows; when none or one is checked, both become checked. Example: with only the
        // first checked, a tap checks both and shows the agree button.
        if (view.getId() == R.id.all_check_agree_btn || view.getId() == R.id.all_check_default_btn) {
            if (firstChecked && secondChecked) {
                firstChecked = false;
                firstCheckImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
                secondChecked = false;
                secondCheckImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
                allDefaultCheckBtn.setVisibility(View.VISIBLE);
                allAgreeCheckBtn.setVisibility(View.GONE);
            } else {
                firstChecked = true;
                firstCheckImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
                secondChecked = true;
                secondCheckImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
                allDefaultCheckBtn.setVisibility(View.GONE);
                allAgreeCheckBtn.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.first_check_btn) {
            // Unchecking a single term always shows the default button, since all-agree no longer
            // holds. Checking one leaves the toggle to the shared check below.
            if (firstChecked) {
                firstChecked = false;
                firstCheckImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
                if (allDefaultCheckBtn.getVisibility() != View.VISIBLE) {
                    allDefaultCheckBtn.setVisibility(View.VISIBLE);
                    allAgreeCheckBtn.setVisibility(View.GONE);
                }
            } else {
                firstChecked = true;
                firstCheckImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
            }
        } else if (view.getId() == R.id.second_check_btn) {
            if (secondChecked) {
                secondChecked = false;
                secondCheckImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
                if (allDefaultCheckBtn.getVisibility() != View.VISIBLE) {
                    allDefaultCheckBtn.setVisibility(View.VISIBLE);
                    allAgreeCheckBtn.setVisibility(View.GONE);
                }
            } else {
                secondChecked = true;
                secondCheckImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
            }
        }
		
		// The two checks below share one condition: with both terms checked, the agree button
		// shows and confirm is enabled with a blue background and white icon and text; otherwise
		// confirm reverts to grey.
		if (firstChecked && secondChecked) {
			// 약관&개인정보 모두 체크한 경우
			allDefaultCheckBtn.setVisibility(View.GONE);
			allAgreeCheckBtn.setVisibility(View.VISIBLE);
			
		}
		
		if (firstChecked && secondChecked) {
			// 둘다 동의한 경우
			confirmLayout.setClickable(true);
			confirmLayout.setBackgroundColor(getResources().getColor(R.color._558ff9));
			confirmCheckImage.setBackgroundResource(R.drawable.lv_ico_complete_wht);
			confirmTxt.setTextColor(getResources().getColor(R.color._ffffff));
			if (allAgreeCheckBtn.getVisibility() != View.VISIBLE) {
				allDefaultCheckBtn.setVisibility(View.GONE);
				allAgreeCheckBtn.setVisibility(View.VISIBLE);
			}
		} else {
			// 둘중 하나이라도 동의 안되었을경우
			confirmLayout.setClickable(false);
			confirmLayout.setBackgroundColor(getResources().getColor(R.color._d6dae0));
			confirmCheckImage.setBackgroundResource(R.drawable.lv_ico_complete_gr);
			confirmTxt.setTextColor(getResources().getColor(R.color._adb4be));
		}
	}

	/**
	 * NO_HISTORY keeps the detail screen off the back stack once it is left. Request code 1022 is
	 * for terms of use and 1023 for data collection, matched in onActivityResult.
	 */
	public final void openRemindScreen(int target) {
		if (target == 0) {
			// 이용약관 보기
			Intent intent = new Intent(MobileVirusApplication.instance.getApplicationContext(), 
					lv_ServiceTermsRemindFirstActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(intent, 1022);
		} else {
			// 개인정보 수집 보기
			Intent intent = new Intent(MobileVirusApplication.instance.getApplicationContext(), 
					lv_ServiceTermsRemindSecondActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(intent, 1023);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 1022) {
			// Only result code 1 marks the term checked; RESULT_CANCELED (0) and RESULT_OK (-1)
			// leave the flag as it was, so coming back never unchecks a term.
			if (resultCode == 1) {
				firstChecked = true;
				firstCheckImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
			}
			
		} else if (requestCode == 1023) {
			if (resultCode == 1) {
				secondChecked = true;
				secondCheckImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
			}
		}
		
		// Unlike checkBox, this updates the screen only when both terms are checked and never
		// greys out confirm, because a result here can only set flags, never clear them.
		if (firstChecked && secondChecked) {
			// 둘다 동의한 경우
			allDefaultCheckBtn.setVisibility(View.GONE);
			allAgreeCheckBtn.setVisibility(View.VISIBLE);
			confirmLayout.setClickable(true);
			confirmLayout.setBackgroundColor(getResources().getColor(R.color._558ff9));
			confirmCheckImage.setBackgroundResource(R.drawable.lv_ico_complete_wht);
			confirmTxt.setTextColor(getResources().getColor(R.color._ffffff));
		}
	}

} // end of class
