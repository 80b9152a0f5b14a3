/*
 * Shows the app permission access list by placing the shared PrivacyFragment into
 * activity_content_main under a fixed title, with the close button wired to closeClickListener.
 * Back navigation calls Intenter.goMainActivity and finishes this activity.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.fragment.app.FragmentManager;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;

import privacy.PrivacyFragment;

public class lv_PrivacyActivity extends AppCompatActivity {
    public final AppClickListener closeClickListener = new AppClickListener(27, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lv_activity_content);
        // The fragment transaction is skipped while the activity is already finishing.
        if (!this.isFinishing()) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            // The fragment is a static instance, reused by instances of this activity unless an
            // earlier one still hosts it.
            if (PrivacyFragment.instance == null || PrivacyFragment.instance.isAdded()) {
                PrivacyFragment.instance = new PrivacyFragment();
            }
            PrivacyFragment privacyFragment = PrivacyFragment.instance;
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_content_main, privacyFragment);
            // commit only schedules the replace, so the fragment is attached when the manager runs
            // pending transactions, not at this line.
            fragmentTransaction.commit();
        }
        ((ImageButton)this.findViewById(R.id.common_btn_close)).setOnClickListener(this.closeClickListener);
        ((TextView)this.findViewById(R.id.title_text)).setText(R.string.app_permission_access_list);
    }

    @Override
    public final void onBackPressed() {
        Intenter.goMainActivity();
        finish();
        super.onBackPressed();
    }
}
