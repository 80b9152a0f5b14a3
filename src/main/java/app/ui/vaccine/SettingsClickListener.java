/*
 * Handles one of two clicks picked by actionType: for 0 it sends a VaccineFragment to the app's
 * notification settings and dismisses its dialog, and for any other value it deletes the scan
 * history entry behind one row of a realtime report list and reloads that list.
 */
package app.ui.vaccine;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.adapter.AlertListAdapter;
import app.model.Holder;
import app.scan.ScanHistory;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_RTReportMainView;

public final class SettingsClickListener implements View.OnClickListener {
    public final int actionType;
    /**
     * A VaccineFragment for actionType 0 and an AlertListAdapter otherwise; a mismatched pair
     * throws ClassCastException on click.
     */
    public final Object target;
    /**
     * Request code for the settings screen in case 0, a row position in the other case.
     */
    public final int requestCode;

    public SettingsClickListener(Object target, int requestCode, int actionType) {

        this.actionType = actionType;
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionType) {
            case 0:
				int n = Build.VERSION.SDK_INT;
                // The settings screen opens only on API 33 and up with a context; the dialog is
                // dismissed either way.
                if (n >= 33) {
                    if (((VaccineFragment)target).getContext() != null) {
                        Intent notificationSettingIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                        notificationSettingIntent.putExtra("android.provider.extra.APP_PACKAGE", ((VaccineFragment)target).getContext().getPackageName());
                        ((VaccineFragment)target).startActivityForResult(notificationSettingIntent, requestCode);
                    }
                }
                ((VaccineFragment)target).dialog.dismiss();
                return;
            default:
                lv_RTReportMainView reportView = ((AlertListAdapter) target).realtimeView;
                // With no realtime view attached the click does nothing.
                if (reportView != null) {
                    // requestCode indexes reportAdapter.items. The history row with that item's id
                    // is deleted, then the reports are reloaded with 1003.
                    Holder holder = (Holder) reportView.reportAdapter.items.get(requestCode);
                    int i = (int) holder.info.id;
                    AgentManager.getInstance()
                            .getAppListProvider(reportView.activity);
                    Activity activity = reportView.activity;
                    ScanHistory.deleteScanHistory(activity, i);
                    reportView.loadReports(1003, false);
                }
        }
    }
}
