/*
 * Shows the optimizer settings screen by inflating an OptimizerSettingView into the shared root
 * layout. Taps on its three setting rows are forwarded to the view's toggle methods. The
 * base-class callbacks other than initViews are empty, so the activity holds no state of its own
 * beyond the view reference.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.settings.view.OptimizerSettingView;

/**
 * 설정 앱
 */
public class OptimizerSettingActivity extends AbstractAppViewMediator implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final Logger logger = new Logger(lv_SettingsActivity.class.getSimpleName());

    private OptimizerSettingView optimizerView = null;

    @Override
    public final void initViews() {
        setContentView(R.layout.main_root);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.main_layout_root);
        
        // Inflated unattached and then added, so the root's layout params are used and the view is
        // added only once.
        optimizerView = (OptimizerSettingView) getLayoutInflater().inflate(R.layout.setting_optimizer, rootView, false);
        optimizerView.initialize(this);
        rootView.addView(optimizerView);
    }

    @Override
    public final void onEventReceived(Intent intent) {
    }

    @Override
    public final void initController() {
    }

    public final void updateViews() {
    }

    @Override
    public final void onStorageChanged() {
    }

    protected final void releaseResources() {
    }
    
    public void goAction(View button) {
        int buttonId = button.getId();
        // Matches the tapped view's id. Ids other than the three rows fall through and are
        // ignored, and each toggle is called with true.
        switch (buttonId) {
            case R.id.optimizer_setting_appcache:
                optimizerView.toggleAppCache(true);
                break;
            case R.id.optimizer_setting_clipboard:
                optimizerView.toggleClipboard(true);
                break;
            case R.id.optimizer_setting_ramopt:
                optimizerView.toggleRamOpt(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
