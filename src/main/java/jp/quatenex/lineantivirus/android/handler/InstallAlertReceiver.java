package jp.quatenex.lineantivirus.android.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.quatenex.lineantivirus.android.common.CommonConstant;
import jp.quatenex.lineantivirus.android.common.InstallNotifier;

/**
 * The app's end of the engine's package monitor: for each newly installed app
 * (ACTION_REALEVENT_PACKAGE_ADDED with the extras package_name and app_name) InstallNotifier posts
 * its install alert, which it does for apps other than system ones while the real-time notice is
 * on.
 */
public final class InstallAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("package_name");
        if (CommonConstant.ACTION_REALEVENT_PACKAGE_ADDED.equals(intent.getAction()) && packageName != null) {
            InstallNotifier.getInstance().onInstallCompleteNotiification(intent.getStringExtra("app_name"), packageName);
        }
    }
}
