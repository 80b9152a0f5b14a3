/*
 * Runs the vaccine screen's click actions, chosen by actionId. Action 0 serves the main controls
 * and compares the clicked view's id with each in turn: quick setting popup, realtime, detail and
 * reserved scan toggles, popup close, start button and report image. Actions 1 to 4 and any higher
 * value serve dialog buttons; each dismisses the fragment's dialog, and 2 and 4 first open the
 * exact alarm or overlay permission screen. Settings come from AgentManager and PrefsHelper, and
 * the fragment refreshes its UI to match.
 */
package app.ui.vaccine;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

import prefs.PrefsHelper;

import settings.ScanSettings;

public final class VaccineClickListener implements View.OnClickListener {

    public final int actionId;

    public final VaccineFragment vaccineFragment;

    public VaccineClickListener(VaccineFragment lv_MainPortalFragment, int actionId) {

        this.actionId = actionId;
        this.vaccineFragment = lv_MainPortalFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ScanSettings appSettings;
        switch (this.actionId) {
            case 0:
                // Separate ifs rather than else-ifs, but each tests a distinct view id, so one
                // click matches at most one block.
                if (view.getId() == R.id.vaccine_quick_setting_layout) {
                    lv_MainActivity.quickSettingOpen = true;
                    vaccineFragment.quickSettingPopup.setVisibility(View.VISIBLE);
                    vaccineFragment.quickSettingPopup.bringToFront();
                    // Dims the start button area while the popup is open; the close block restores
                    // its color.
                    vaccineFragment.bottomStartLayout.setBackgroundColor(vaccineFragment.requireContext().getColor(R.color.dim_color));
                }

                if (view.getId() == R.id.vaccine_setting_inner_realtime) {
                    appSettings = (ScanSettings) AgentManager.getInstance()
                            .getScanSettings(MobileVirusApplication.instance.getApplicationContext());

                    if (appSettings.isRealtimeEnabled()) {
                        // The UI and service are updated only when the setting call reports
                        // success.
                        if (appSettings.setRealtimeEnabled(false)) {
                            vaccineFragment.updateRealtimeCheckUi(false);
                            vaccineFragment.updateServiceState(false);
                        }
                    } else {
                        // Either permission is enough to turn realtime on; the missing one is
                        // asked for afterwards.
                        if (vaccineFragment.hasOverlayPermission() || vaccineFragment.hasNotificationPermission()) {
                            if (appSettings.setRealtimeEnabled(true)) {
                                vaccineFragment.updateRealtimeCheckUi(true);
                                vaccineFragment.updateServiceState(true);

                                // Overlay is asked for first; notification only once overlay is
                                // already granted.
                                if (!vaccineFragment.hasOverlayPermission()) {
                                    //app has no overlay
                                    vaccineFragment.showOverlayPermissionDialog(1);

                                } else if (!vaccineFragment.hasNotificationPermission()) {
                                    //app has no notification
                                    vaccineFragment.showAlertPermissionDialog(1, 2005);
                                }
                            }
                        } else if (!vaccineFragment.hasOverlayPermission() && !vaccineFragment.hasNotificationPermission()) {
                            //app has no overlay and notification
                            vaccineFragment.showAlertPermissionDialog(2, 2005);
                        }

                    }

                    // Runs after every tap on the realtime toggle, even when nothing changed, so
                    // the notification and widget reflect the current setting.
                    RealTimeIconNotifier.getInstance()
                            .updateNotificationWidget();

                    Intenter.broadcastToWidget();
                }

                if (view.getId() == R.id.vaccine_setting_inner_detail) {

                    // Default and detail flags are always flipped together so they stay opposite;
                    // the checkbox and text color follow the new detail state.
                    if (PrefsHelper.isDefaultScan(MobileVirusApplication.instance.getApplicationContext())) {

                        PrefsHelper.setDefaultScan(MobileVirusApplication.instance.getApplicationContext(), false);
                        PrefsHelper.setDetailScan(MobileVirusApplication.instance.getApplicationContext(), true);

                        vaccineFragment.detailCheck.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
                        vaccineFragment.detailText.setTextColor(Color.parseColor("#558ff9"));
                    } else {

                        PrefsHelper.setDefaultScan(MobileVirusApplication.instance.getApplicationContext(), true);
                        PrefsHelper.setDetailScan(MobileVirusApplication.instance.getApplicationContext(), false);

                        vaccineFragment.detailCheck.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
                        vaccineFragment.detailText.setTextColor(Color.parseColor("#222222"));

                    }

                }

                if (view.getId() == R.id.vaccine_setting_inner_reserved) {
                    appSettings = (ScanSettings) AgentManager.getInstance()
                            .getScanSettings(MobileVirusApplication.instance.getApplicationContext());

                    // Turning off needs no permission; turning on is gated below.
                    if (appSettings.isReservedScanEnabled()) {
                        vaccineFragment.setReserveScanEnabled(false);

                    } else if (Build.VERSION.SDK_INT >= 31
                            ? vaccineFragment.getContext() == null || !((AlarmManager) vaccineFragment.getContext()
                            .getSystemService("alarm")).canScheduleExactAlarms()
                            : false) {
                        // Reached only on API 31 and up when there is no context or exact alarms
                        // can't be scheduled; a new dialog is built unless one is already showing
                        // or there is no activity.
                        if ((vaccineFragment.dialog == null || !vaccineFragment.dialog.isShowing()) && vaccineFragment.getActivity() != null) {

                            vaccineFragment.dialog = new Dialog(vaccineFragment.getActivity());
                            vaccineFragment.dialog.requestWindowFeature(1);
                            vaccineFragment.dialog.setContentView(R.layout.lv_dialog_confirm);
                            vaccineFragment.dialog.setCanceledOnTouchOutside(false);
                            vaccineFragment.dialog.show();


                            TextView dialog_title = vaccineFragment.dialog.findViewById(R.id.dialog_title);
                            TextView dialog_contents = vaccineFragment.dialog.findViewById(R.id.dialog_contents);
                            TextView dialog_left_text = vaccineFragment.dialog.findViewById(R.id.dialog_left_text);
                            TextView dialog_right_text = vaccineFragment.dialog.findViewById(R.id.dialog_right_text);

                            dialog_left_text.setText(vaccineFragment.getString(R.string.btn_cancel));
                            dialog_right_text.setText(vaccineFragment.getString(R.string.vaccine_confirm));

                            LinearLayout dialog_left_layout = vaccineFragment.dialog.findViewById(R.id.dialog_left_layout);
                            LinearLayout dialog_right_layout = vaccineFragment.dialog.findViewById(R.id.dialog_right_layout);

                            dialog_title.setText("" + vaccineFragment.getString(R.string.alarm_permission_dialog_title));
                            dialog_contents.setText(vaccineFragment.getString(R.string.alarm_permission_dialog_txt));

                            // The left button only dismisses; the right one runs action 2, which
                            // opens the exact alarm settings with request code 2007.
                            View.OnClickListener btnClick = new VaccineClickListener(vaccineFragment, 1);
                            dialog_left_layout.setOnClickListener(btnClick);

                            btnClick = new VaccineClickListener(vaccineFragment, 2);
                            dialog_right_layout.setOnClickListener(btnClick);
                        }
                    } else if (!vaccineFragment.hasNotificationPermission()) {
                        // Exact alarms are available but notifications aren't, so the notification
                        // prompt is shown and reserved scan stays off.
                        vaccineFragment.showAlertPermissionDialog(1, 2006);
                    } else {

                        // Both checks passed, or below API 31 only the notification permission was
                        // needed.
                        vaccineFragment.setReserveScanEnabled(true);
                    }

                }


                if (view.getId() == R.id.vaccine_btn_bottom_popup_close_layout) {

                    // Clears the flag set when the popup opened and restores the start area color.
                    lv_MainActivity.quickSettingOpen = false;

                    vaccineFragment.quickSettingPopup.setVisibility(View.GONE);
                    vaccineFragment.bottomStartLayout.setBackgroundColor(vaccineFragment.requireContext().getColor(R.color._558ff9));

                }

                if (view.getId() == R.id.vaccine_btn_bottom_start_layout) {

                    // Start is ignored while the quick setting popup is showing.
                    if (vaccineFragment.quickSettingPopup.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    // The current activity is finished first when a main activity exists and
                    // containsText("VACCINE") is false, before the scan screen launches.
                    if (lv_MainActivity.activeInstance != null
                            && !lv_MainActivity.containsText("VACCINE")) {
                        if (vaccineFragment.getActivity() != null) {
                            vaccineFragment.getActivity()
                                    .finish();
                        }

                    }

                    Intent vaccineIntent = new Intent(vaccineFragment.getActivity(), lv_VaccineActionActivity.class);
                    // CLEAR_TOP closes any activities above an existing scan activity in its task
                    // instead of stacking a second one.
                    vaccineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    vaccineFragment.startActivity(vaccineIntent);

                }

                if (view.getId() == R.id.vaccine_report_image) {

                    Intent reportIntent;
                    IScanFacade ps;

                    int reportTab;
                    ps = AgentManager.getInstance()
                            .getScanFacade(MobileVirusApplication.instance.getApplicationContext());
                    // The count query's second argument follows the scan mode: 0 for default scan,
                    // 1 for detail scan.
                    if (PrefsHelper.isDefaultScan(MobileVirusApplication.instance.getApplicationContext())) {
                        reportTab = ps.getScanCountResult(3, 0);
                    } else {
                        reportTab = ps.getScanCountResult(3, 1);
                    }

                    // A nonzero count opens tab 0 and zero opens tab 1, so a count of 3 sends
                    // tab_key 0.
                    if (reportTab != 0) {
                        reportTab = 0;
                    } else {
                        reportTab = 1;
                    }

                    reportIntent = new Intent(vaccineFragment.getActivity(), lv_RTReportMainActivity.class);
                    reportIntent.putExtra("tab_key", reportTab);

                    vaccineFragment.startActivity(reportIntent);
                }

                return;
            case 1:
                // Only dismisses; used as the cancel button of the exact alarm dialog.
                vaccineFragment.dialog.dismiss();
                return;
            case 2:
                // Opens the exact alarm settings on API 31 and up, with the result coming back to
                // the fragment under 2007; the dialog closes in every case.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (vaccineFragment.getContext() != null) {
                        Intent alarmIntent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                        vaccineFragment.startActivityForResult(alarmIntent, 2007);
                    }
                }
                vaccineFragment.dialog.dismiss();
                return;
            case 3:
                vaccineFragment.dialog.dismiss();
                return;
            case 4:
                if (Build.VERSION.SDK_INT >= 29) {
                    if (vaccineFragment.getContext() != null) {
                        // Targets this package through a package: URI and reports back with 1101;
                        // below API 29 nothing opens.
                        Intent overlayIntent = new Intent(
                                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" +
                                        vaccineFragment.getContext().getPackageName()));

                        vaccineFragment.startActivityForResult(overlayIntent, 1101);
                    }
                }
                vaccineFragment.dialog.dismiss();
                return;
            default:

                // Any other actionId only dismisses, like 1 and 3.
                vaccineFragment.dialog.dismiss();
        }
    }
}
