package jp.quatenex.lineantivirus.android.ui.appmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app was deleted: the app manager loads its current tab again.
 */
final class DeleteAppReceiver extends BroadcastReceiver {
    private final AppManageMainActivity activity;

    DeleteAppReceiver(AppManageMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.mainView.setupListeners();
    }
}
