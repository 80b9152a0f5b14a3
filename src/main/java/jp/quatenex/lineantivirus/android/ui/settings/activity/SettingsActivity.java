/*
 * Hosts the main settings screen by inflating a SettingsMainView into the shared root layout. Taps
 * on setting rows go through goAction to that view's toggle and navigation methods. When the
 * permission tied to request code 2002 is denied, the simple scan toggle is undone. onCreate
 * starts a SettingsLoadTask before initMediator, and most base-class callbacks here are empty.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.task.SettingsLoadTask;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.common.AppHeaderView;
import jp.quatenex.lineantivirus.android.ui.settings.view.SettingsMainView;

/**
 * 설정 앱
 */
public class SettingsActivity extends AbstractAppViewMediator
		implements ActivityCompat.OnRequestPermissionsResultCallback {
	private static final Logger logger = new Logger(SettingsActivity.class.getSimpleName());

	private AppHeaderView headerView = null;
	private SettingsMainView mainView = null;
	private boolean started = false;

	@Override
	protected final void createContentView() {
		setContentView(R.layout.main_root);
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.main_layout_root);

		// Inflated unattached and then added, so the root's layout params apply once;
		// attachActivity hands this activity to the view.
		mainView = (SettingsMainView) getLayoutInflater().inflate(R.layout.setting_items, rootView, false);
		mainView.attachActivity(this);
		rootView.addView(mainView);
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

		// The task receives this activity and is started before initMediator runs.
		new SettingsLoadTask(this).execute();
		initMediator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
    	super.onPause();
	}
    
    public void goAction(View button) {
        int buttonId = button.getId();
        // Ids not listed are ignored. Most rows map straight to one mainView call; the two alert
        // rows are gated as noted below.
        switch (buttonId) {
            case R.id.simple_scan_layout:
                mainView.toggleSimpleScan();
                break;
            case R.id.full_scan_layout:
                mainView.toggleDetailScan();
                break;
            case R.id.realtime_alert_notibar_on_off:
                mainView.toggleRealtimeAlertNotibar();
                break;
            case R.id.realtime_alert_on_off:
                // The realtime alert toggle takes effect only while realtime scanning is enabled;
                // otherwise the tap does nothing.
                if (mainView.isRealtimeEnabled()) {
                    mainView.toggleRealtimeNotice();                    
                }
                break;
            case R.id.realtime_on_off:
                mainView.toggleRealtimeScan();
                break;
            case R.id.engine_auto_update:
                mainView.toggleEngineAuto();
                break;
            case R.id.unsafe_wifi_alert:
            	// Toggles only when isUnsafeWifiEnabled() is already true; a tap while it returns
            	// false changes nothing.
            	if (mainView.isUnsafeWifiEnabled()) {
	                mainView.toggleUnsafeWifi();
            	}
                break;
            case R.id.wifi_enable:
                // The mapping is crossed by name: wifi_enable calls disableOnlyWifi, while
                // wifi_network_enable calls enableOnlyWifi.
                mainView.disableOnlyWifi();
                break;
            case R.id.wifi_network_enable:
                mainView.enableOnlyWifi();
                break;
            case R.id.exclude_app:
                mainView.openAppPersonalAccess();
                break;
            case R.id.optimizer_setting:
                mainView.openOptimizerSettings();
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	
    	// Only code 2002 is handled; results for any other request code are ignored.
    	switch (requestCode) {
	    	case 2002:
	    		// 권한이 거부되면 간편 스캔 설정을 다시 전환
	            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
	            	mainView.toggleSimpleScan();
	            }
	            
	            break;  	
    	}
    }
}
