package jp.quatenex.lineantivirus.android.ui.appmanage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.appmanage.AppManageFragment;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

/**
 * Hosts the app manager page (AppManageFragment) below a close button and a title, and listens for
 * the app-delete broadcast while it is alive: a deleted app reloads the list.
 */
public class lv_AppManagerActivity extends AbstractAppViewMediator implements View.OnClickListener {
    public AppManageFragment mainView = null;
    public IntentFilter intentFilter = null;

    @Override
    public final void initViews() {
        setContentView(R.layout.lv_activity_content);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.app_manage_title_text);
        mainView = new AppManageFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_content_main, mainView);
        transaction.commit();
    }

    @Override
    public final void initController() {
        ((ImageButton) findViewById(R.id.common_btn_close)).setOnClickListener(this);
    }

    @Override
    public final void onStorageChanged() {
    }

    // eventReceiver is registered for the app-delete action only.
    @Override
    public final void onEventReceived(Intent intent) {
        if (mainView.isAdded()) {
            mainView.load();
        }
    }

    // The close button acts as Back.
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before the window content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initialize();
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intenter.APP_DELETE);
        // From Android 13 a runtime receiver must say whether it is exported; this app-specific
        // action is kept not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(eventReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The receiver may already be unregistered. The resulting IllegalArgumentException is
            // ignored so that super.onDestroy still runs.
            unregisterReceiver(eventReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }
}
