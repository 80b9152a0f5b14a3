/*
 * Hosts the app-management screen. It inflates a header view and an AppManageMainView into the
 * main_root layout, connects both to this activity, creates the list adapter, and listens for the
 * app's own app-delete broadcast while alive. Most lifecycle hooks required by
 * AbstractAppViewMediator are left empty.
 */
package jp.quatenex.lineantivirus.android.ui.appmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.appmanage.view.AppManageMainHeaderView;
import jp.quatenex.lineantivirus.android.ui.appmanage.view.AppManageMainView;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public class AppManageMainActivity extends AbstractAppViewMediator {
    AppManageMainView mainView = null;
    private AppManageMainHeaderView headerView = null;
    private int tabIndex = -1;
    private IntentFilter intentFilter = null;
    /**
     * Made with this activity at field init; it is registered in onCreate and unregistered in
     * onDestroy.
     */
    protected BroadcastReceiver deleteReceiver = new DeleteAppReceiver(this);

    @Override
    public final void initViews() {
        setContentView(R.layout.main_root);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.main_layout_root);
        // Both views are inflated with attachToRoot false so they can be set up before being
        // added; the header is added first, ahead of the main view in the root's child order.
        headerView = (AppManageMainHeaderView) getLayoutInflater().inflate(R.layout.app_manage_header,
                rootLayout, false);
        mainView = (AppManageMainView) getLayoutInflater().inflate(R.layout.app_manage_main,
                rootLayout, false);
        headerView.bindActivity(this);
        // Sets the main view's activity; that call also starts an app-size load for the current
        // tab.
        mainView.init(this);
        rootLayout.addView(headerView);
        rootLayout.addView(mainView);
    }

    @Override
    public final void onStorageChanged() {
    }

    @Override
    public final void onEventReceived(Intent intent) {
    }

    @Override
    public final void initController() {
    }

    public final void onReady() {
    }

    protected final void onLayoutReady() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        initialize();
        // createAdapter uses mainView, which is only assigned in initViews, so it must have run by
        // this point.
        mainView.createAdapter();
        intentFilter = new IntentFilter();
        intentFilter.addAction("jp.quatenex.lineantivirus.android.action.app_delete");
        // From Android 13 a runtime receiver must say whether it is exported; this app-specific
        // action is kept not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(deleteReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deleteReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is swallowed so destruction continues.
        try {
            unregisterReceiver(deleteReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
