/*
 * Shows the terms reminder screen, with one button for the software terms dialog, one for the
 * personal information collection dialog, and a close image. TermsDialogBuilder builds each dialog
 * when its button is tapped. Both dialogs share one listener that backs out of this activity when
 * a dialog reports it has ended, so closing either dialog also closes the screen.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogListener;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogBuilder;

public class ServiceTermsRemind extends VaccineBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    private ImageView firstViewButton = null;
    private ImageView secondViewButton = null;
    private ImageView closeImage = null;
    
    TermsDialogBuilder termsDialog = null;
    /**
     * Ignores resultCD, so any dialog outcome leads to onBackPressed.
     */
    TermsDialogListener dialogListener = new TermsDialogListener() { 
        @Override
        public void onTermsDead(int resultCD) {
            onBackPressed();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 기존 인스턴스가 앞으로 불려온 경우 종료
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishes before any view is set up, so the button fields stay null for this
            // instance.
            finish();
        } else {
            // Must precede setContentView, where the window features become fixed.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.terms_remind);
    
            firstViewButton = (ImageView)findViewById(R.id.first_view_btn);
            secondViewButton = (ImageView)findViewById(R.id.second_view_btn);
            closeImage = (ImageView)findViewById(R.id.terms_remind_closeImg);
            
            firstViewButton.setOnClickListener(this);
            secondViewButton.setOnClickListener(this);
            closeImage.setOnClickListener(this);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        
            case R.id.first_view_btn:
                showTermsDialog(0);
                break;
            case R.id.second_view_btn:
                showTermsDialog(1);
                break;
            case R.id.terms_remind_closeImg:
                onBackPressed();
                break;
        }
        
    }
    
    private void showTermsDialog(int termType) {
        // Each tap builds a new dialog and replaces the previous reference held in termsDialog.
        termsDialog = new TermsDialogBuilder(this, termType);
        termsDialog.setListener(dialogListener);
        
        // 0 selects the software terms title; any other value, 1 here, selects the personal
        // information collection title.
        if (termType == 0) {
            termsDialog.getDialog().setTitle(R.string.naver_softeware_terms_title);
        } else {
            termsDialog.getDialog().setTitle(R.string.naver_personal_collect_title);
        }
        termsDialog.show();
    }

}
