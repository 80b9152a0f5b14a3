package settingslisteners;

import android.app.Dialog;
import android.view.View;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.settings.view.lv_SettingsMainView;

/**
 * Cancel button of the notification-bar widget dialog: closes the dialog and draws the switch
 * again in the state the dialog was opened with.
 */
public class NotiWidgetButtonListener implements View.OnClickListener {
    public final lv_SettingsMainView view;
    public final boolean enabled;
    public final Dialog dialog;

    public NotiWidgetButtonListener(lv_SettingsMainView view, boolean enabled, Dialog dialog) {
        this.view = view;
        this.enabled = enabled;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (enabled) {
            view.realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_on);
        } else {
            view.realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_off);
        }
    }
}
