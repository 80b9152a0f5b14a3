/*
 * Hosts a VaccineFragment inside the shared content container, wires the close button when the
 * layout has one and sets the vaccine title.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.fragment.app.FragmentManager;

import app.ui.vaccine.VaccineFragment;

import jp.quatenex.lineantivirus.android.R;

public class lv_VaccineActivity extends AppCompatActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lv_activity_content);

        // The fragment transaction is skipped once the activity is finishing; replace swaps out
        // anything already in the container.
        if (!isFinishing()) {
            FragmentManager fmgr = getSupportFragmentManager();
            VaccineFragment fragment = new VaccineFragment();
            androidx.fragment.app.FragmentTransaction ts = fmgr.beginTransaction();
            ts.replace(R.id.activity_content_main, fragment);
            ts.commit();
        }

        ImageButton btnClose = (ImageButton) findViewById(R.id.common_btn_close);
        // The close button may be absent from this layout, so it is null-checked; the title view
        // is used without a check and must exist.
        if( null != btnClose ) {
            btnClose.setOnClickListener(closeClickListener);
        }

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.home_menu_vaccine);

    }

    /**
     * Created during construction, before onCreate, so it exists when onCreate attaches it.
     */
    public final AppClickListener closeClickListener = new AppClickListener(5, this);
}
