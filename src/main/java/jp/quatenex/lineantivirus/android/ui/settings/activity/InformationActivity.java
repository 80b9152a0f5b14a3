/*
 * Shows the program information screen by inflating a ProgramInfoView into the shared root layout.
 * Its buttons share a single clickLocked flag, so repeated taps start at most one action. Each
 * handler sets the flag, and every onResume clears it. It is also cleared when opening the store
 * listing fails.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.settings.view.ProgramInfoView;

/**
 * 프로그램 정보 앱
 */
public class InformationActivity extends AbstractAppViewMediator {
    private static final Logger logger = new Logger(SettingsActivity.class.getSimpleName());

    private boolean clickLocked;
    private ProgramInfoView programInfoView = null;

    @Override
    protected final void createContentView() {
        setContentView(R.layout.main_root);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.main_layout_root);
        
        // Inflated with attachToRoot false and then added explicitly, so the root's layout params
        // apply and the view is added only once.
        programInfoView = (ProgramInfoView) getLayoutInflater().inflate(R.layout.program_info, rootView, false);
        programInfoView.initialize(this);
        rootView.addView(programInfoView);
    }

    @Override
    public final void onIntentReceived(Intent intent) {
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public final void updateViews() {
    }

    @Override
    public final void refreshState() {
    }

    @Override
    protected final void releaseResources() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMediator();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from the store listing, or any other resume, re-enables the buttons.
        clickLocked = false;
    }
    
    public void onUpdateRecentVersionClick(View button) {
        Logger.trace();
        if (clickLocked) {
            return;
        }
        clickLocked = true;
        
        try {
            String url = "market://details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            
        } catch (Exception e) {
            Log.w(InformationActivity.class.getSimpleName(), "Could not open store listing", e);
            // Unlocks so the user can retry, since no other screen opened and no onResume will
            // come to clear the flag.
            clickLocked = false;
        }
    }
    
    public void onShowAllApplicationClick(View button) {
        Logger.trace();
        if (clickLocked) {
            return;
        }
        // Sets the same lock as the other handlers, so later taps are ignored until the next
        // onResume.
        clickLocked = true;
    }
    
    public void onMoveNaverMobileWebClick(View button) {
        Logger.trace();
        if (clickLocked) {
            return;
        }
        clickLocked = true;
    }
}
