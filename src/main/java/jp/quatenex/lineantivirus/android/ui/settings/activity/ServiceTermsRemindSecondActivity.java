/*
 * Shows terms_remind_second_layout as a bare activity built on VaccineBaseActivity; its click,
 * checked-change and dialog callbacks have empty bodies, so nothing in this class reacts to input.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogListener;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogBuilder;

public class ServiceTermsRemindSecondActivity extends VaccineBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    TermsDialogBuilder termsDialog = null;
    TermsDialogListener dialogListener = new TermsDialogListener() { 
        @Override
        public void onTermsDead(int resultCD) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        // This class looks up no views and registers itself as no listener after setting the
        // layout.
        setContentView(R.layout.terms_remind_second_layout);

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

    }

}
