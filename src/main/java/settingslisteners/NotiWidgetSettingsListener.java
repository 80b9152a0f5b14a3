package settingslisteners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import jp.quatenex.lineantivirus.android.ui.settings.view.lv_SettingsMainView;

/**
 * Confirm button of the notification-bar widget dialog: closes the dialog and opens this app's
 * notification settings. The activity reads the system state again on result 1103.
 */
public class NotiWidgetSettingsListener implements View.OnClickListener {
    public final lv_SettingsMainView view;
    public final Dialog dialog;

    public NotiWidgetSettingsListener(lv_SettingsMainView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String packageName = view.getContext().getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        }
        view.activity.startActivityForResult(intent, 1103);
    }
}
