/*
 * Builds the home tab's view, hooks its clickable areas to one shared VaccineClickListener, and
 * shows the stored real-time, detailed-scan and reserved-scan settings as checkbox backgrounds.
 * The public update methods change the stored settings and then redraw the matching checkbox or
 * state text. The permission helpers check overlay and notification access, and the dialog methods
 * ask for them through one confirm dialog. The dialog field holds the dialog shown, so a second
 * request while it is showing is dropped.
 */
package app.ui.vaccine;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.handler.AlarmScheduler;
import jp.quatenex.lineantivirus.android.ui.settings.view.lv_SettingsMainView;

import prefs.PrefsHelper;
import prefs.ScanSettingsImpl;
import settings.ScanSettings;

/**
 * The home tab: the scan start button, the report button and the quick settings popup (real-time
 * protection, detailed scan, reserved scan). Its clicks are VaccineClickListener's.
 */
public class VaccineFragment extends Fragment {
    public View quickSettingPopup;
    public View bottomStartLayout;
    public Dialog dialog;
    public ImageView realtimeCheck;
    public ImageView detailCheck;
    public TextView detailText;
    public ImageView reservedCheck;
    public TextView stateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lv_fragment_vaccine, container, false);
        quickSettingPopup = view.findViewById(R.id.vaccine_quick_setting_popup);
        bottomStartLayout = view.findViewById(R.id.vaccine_btn_bottom_start_layout);
        realtimeCheck = view.findViewById(R.id.vaccine_setting_realtime_check);
        detailCheck = view.findViewById(R.id.vaccine_setting_detail_check);
        detailText = view.findViewById(R.id.vaccine_setting_detail_text);
        reservedCheck = view.findViewById(R.id.vaccine_setting_reserved_check);
        stateText = view.findViewById(R.id.vaccine_realtime_state_text);
        // One listener built with action 0 is shared by all seven areas listed below.
        View.OnClickListener click = new VaccineClickListener(this, 0);
        for (int id : new int[] { R.id.vaccine_quick_setting_layout, R.id.vaccine_setting_inner_realtime,
                R.id.vaccine_setting_inner_detail, R.id.vaccine_setting_inner_reserved,
                R.id.vaccine_btn_bottom_popup_close_layout, R.id.vaccine_btn_bottom_start_layout,
                R.id.vaccine_report_image }) {
            // Each id must exist in lv_fragment_vaccine, since setOnClickListener is called on the
            // lookup result without a null check.
            view.findViewById(id).setOnClickListener(click);
        }
        // The initial states come from the stored settings, so a recreated view matches them
        // again.
        ScanSettings settings = AgentManager.getInstance().getScanSettings(requireContext().getApplicationContext());
        updateRealtimeCheckUi(settings.isRealtimeEnabled());
        showServiceState(settings.isRealtimeEnabled());
        updateReservedCheckUi(settings.isReservedScanEnabled());
        // Detailed scan counts as on when the stored scan is not the default one. It shows both by
        // the checkbox background and by the text color, #558ff9 when on and #222222 when off.
        boolean detail = !PrefsHelper.isDefaultScan(requireContext().getApplicationContext());
        detailCheck.setBackgroundResource(detail ? R.drawable.lv_checkbox_select_btn : R.drawable.lv_checkbox_default_btn);
        detailText.setTextColor(Color.parseColor(detail ? "#558ff9" : "#222222"));
        return view;
    }

    /**
     * Checked and unchecked are shown by swapping the background drawable, not by a widget check
     * state.
     */
    public void updateRealtimeCheckUi(boolean enabled) {
        realtimeCheck.setBackgroundResource(enabled ? R.drawable.lv_checkbox_select_btn : R.drawable.lv_checkbox_default_btn);
    }

    public void updateReservedCheckUi(boolean enabled) {
        reservedCheck.setBackgroundResource(enabled ? R.drawable.lv_checkbox_select_btn : R.drawable.lv_checkbox_default_btn);
    }

    private void showServiceState(boolean enabled) {
        stateText.setText(enabled ? R.string.vaccine_realtime_on : R.string.vaccine_realtime_off);
    }

    /**
     * Starts or stops the engine's real-time service the way the splash does, and shows the new
     * state.
     */
    public void updateServiceState(boolean enabled) {
        // getScanSettings must return a ScanSettingsImpl here, or the cast throws
        // ClassCastException.
        ScanSettingsImpl settings = (ScanSettingsImpl) AgentManager.getInstance().getScanSettings(requireContext().getApplicationContext());
        // Turning off first stops the running service scan and then stores the flag. Turning on
        // only stores the flag.
        if (!enabled) {
            settings.serviceScanStop();
        }
        settings.setRealTimeService(enabled);
        showServiceState(enabled);
    }

    /**
     * Stores the reserved scan and sets its alarm from the stored schedule (interval, day, hour;
     * positions never stored count as 0: daily at midnight, and are stored as the settings screen
     * stores them), or cancels the alarm.
     */
    public void setReserveScanEnabled(boolean enabled) {
        Context context = requireContext().getApplicationContext();
        ScanSettings settings = AgentManager.getInstance().getScanSettings(context);
        // When setReservationScanEnabled returns false, neither the checkbox nor any alarm
        // changes.
        if (settings.setReservationScanEnabled(enabled)) {
            updateReservedCheckUi(enabled);
            if (enabled) {
                // getScheduleValues must hold at least three entries. A null entry becomes 0, so
                // [1, null, 9] gives interval 1, day 0, hour 9.
                ArrayList<Integer> stored = settings.getScheduleValues();
                int[] schedule = new int[3];
                for (int i = 0; i < 3; i++) {
                    schedule[i] = stored.get(i) != null ? stored.get(i) : 0;
                }
                // Writing the filled-in values back keeps the stored schedule in line with the
                // alarm set next.
                settings.saveScheduleSettings(schedule[0], schedule[1], schedule[2]);
                // Interval 0 repeats daily (AlarmManager.INTERVAL_DAY); any other value repeats
                // every seven days. The first run comes from calculateScheduleTime on the same
                // three values, so [1, 3, 9] gives a weekly alarm.
                AlarmScheduler.scheduleReserveScan(context, schedule[0] == 0 ? AlarmManager.INTERVAL_DAY : AlarmManager.INTERVAL_DAY * 7,
                        lv_SettingsMainView.calculateScheduleTime(schedule[0], schedule[1], schedule[2]));
            } else {
                // Only the alarm with the reserve scan action is cancelled.
                AlarmScheduler.cancel(context, AlarmScheduler.ACTION_RESERVE_SCAN);
            }
        }
    }

    /**
     * Returns false when the fragment has no context, as well as when the overlay permission is
     * missing.
     */
    public boolean hasOverlayPermission() {
        return getContext() != null && Settings.canDrawOverlays(getContext());
    }

    public boolean hasNotificationPermission() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // From API 33 notifications need the POST_NOTIFICATIONS runtime permission. Below that,
        // the app's notification switch decides.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * type 1: the overlay permission is missing. Confirm opens its settings (action 4).
     */
    public void showOverlayPermissionDialog(int type) {
        showConfirmDialog(R.string.overlay_permission_dialog_title, R.string.overlay_permission_dialog_txt,
                new VaccineClickListener(this, 4));
    }

    /**
     * type 1: the notification permission is missing; type 2: both are. Confirm opens the
     * notification settings with requestCode.
     */
    public void showAlertPermissionDialog(int type, int requestCode) {
        // Any type other than 2 shows the notification-only text.
        showConfirmDialog(R.string.notification_permission_dialog_title,
                type == 2 ? R.string.realtime_permission_dialog_txt : R.string.notification_permission_dialog_txt,
                new SettingsClickListener(this, requestCode, 0));
    }

    private void showConfirmDialog(int title, int contents, View.OnClickListener confirm) {
        // A request while a dialog shows is dropped, not queued. A fragment with no activity shows
        // nothing.
        if ((dialog != null && dialog.isShowing()) || getActivity() == null) {
            return;
        }
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.lv_dialog_confirm);
        // A touch outside does not close it, but Back still can, since setCancelable is left at
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_contents)).setText(contents);
        ((TextView) dialog.findViewById(R.id.dialog_left_text)).setText(R.string.btn_cancel);
        ((TextView) dialog.findViewById(R.id.dialog_right_text)).setText(R.string.vaccine_confirm);
        ((LinearLayout) dialog.findViewById(R.id.dialog_left_layout)).setOnClickListener(new VaccineClickListener(this, 3));
        ((LinearLayout) dialog.findViewById(R.id.dialog_right_layout)).setOnClickListener(confirm);
        // Every dialog gets the same cancel action on the left, VaccineClickListener with action
        // 3. Only the confirm listener on the right differs by caller.
        dialog.show();
    }
}
