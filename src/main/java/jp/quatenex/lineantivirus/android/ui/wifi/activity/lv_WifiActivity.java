/*
 * Hosts the Wi-Fi screen: it inflates a shared content layout, puts the Wi-Fi fragment into that
 * layout's main container, then hooks up the close button and sets the screen title.
 */
package jp.quatenex.lineantivirus.android.ui.wifi.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import jp.quatenex.lineantivirus.android.R;

import app.wifi.WifiFragment;

public class lv_WifiActivity extends AppCompatActivity {

    /**
     * Created with the activity itself, so it exists before onCreate attaches it to the close
     * button.
     */
    public final AppClickListener closeListener = new AppClickListener(18, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_activity_content);

        // An activity that is already finishing gets no fragment transaction, but its close button
        // and title are still set below.
        if (!isFinishing()) {
            FragmentManager manager = getSupportFragmentManager();

            // The fragment is stored in a static field, reused by later launches of this activity
            // unless an earlier one still hosts it.
            if (WifiFragment.instance == null || WifiFragment.instance.isAdded())
                WifiFragment.instance = new WifiFragment();

            WifiFragment paramFragment = WifiFragment.instance;
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            // replace drops whatever fragment the container already holds, so only the Wi-Fi
            // fragment is shown there.
            transaction.replace(R.id.activity_content_main, paramFragment);
            transaction.commit();
        }

        ((ImageButton) findViewById(R.id.common_btn_close)).setOnClickListener(closeListener);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.home_menu_wifi);
    }
}
