package settingslisteners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import jp.quatenex.lineantivirus.android.ui.settings.view.lv_SettingsMainView;

/**
 * A button of the settings view's permission dialog (confirmDialog). The code names the dialog and
 * the button: 0/1 overlay cancel/confirm, 2/3 exact-alarm cancel/confirm, 4/5 notification
 * cancel/confirm. Every button closes the dialog; a confirm then opens the matching system screen.
 */
public class DialogButtonListener implements View.OnClickListener {
    public final lv_SettingsMainView view;
    public final int code;

    public DialogButtonListener(lv_SettingsMainView view, int code) {
        this.view = view;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (view.confirmDialog != null) {
            view.confirmDialog.dismiss();
        }

        if (code == 1) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + view.getContext().getPackageName()));
            view.activity.startActivity(intent);
        } else if (code == 3) {
            // The result comes back to the activity as 2007.
            view.requestExactAlarmPermission();
        } else if (code == 5) {
            // 2005 for the real-time flow, 2006 for the reserved scan; the view chose it with the
            // dialog.
            view.requestNotificationPermission(view.notificationRequestCode);
        }
    }
}
