/*
 * A settings panel that reads and writes scan preferences. It covers simple versus detailed scan
 * mode, real-time monitoring and its result notice, Wi-Fi-only network use, engine auto-update,
 * the notification widget, and a scheduled (reservation) scan. Clicks reach onClick, which
 * dispatches by view id to toggle methods; each toggle writes through the ScanSettingsImpl cast of
 * settingsController and redraws its control from the value read back. Real-time changes go
 * through an asynchronous VaccineTask whose result returns via onToggle, and the requesting flag
 * keeps one request in flight. Spinner changes recompute the next run time, re-register the
 * repeating alarm and persist the schedule, while several toggles first check overlay, exact-alarm
 * or notification permission and open a confirm dialog or system screen when one is missing.
 */
package jp.quatenex.lineantivirus.android.ui.settings.view;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import engine.AppContextHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_SettingsActivity;

import settingslisteners.DialogButtonListener;
import settingslisteners.NotiWidgetButtonListener;
import settingslisteners.NotiWidgetSettingsListener;

import app.wifi.callback.BooleanListener;

import settings.ScanSettings;

import prefs.ScanSettingsImpl;

import app.network.VaccineTask;

import prefs.PrefsHelper;

import jp.quatenex.lineantivirus.android.handler.AlarmScheduler;

import notification.NotificationHelper;

/**
 * The view is its own click listener, spinner selection listener and BooleanListener, so one
 * object receives user taps, schedule changes and the result of the asynchronous real-time
 * request, and all of them share the public state fields below.
 */
public class lv_SettingsMainView extends FrameLayout implements View.OnClickListener, BooleanListener, AdapterView.OnItemSelectedListener {
    /**
     * Neither activity nor context is assigned inside this class, yet clicks, toasts, dialogs and
     * preference reads dereference them, so both need to be set before the view handles input.
     */
    public lv_SettingsActivity activity = null;
    public Context context = null;

    /**
     * Each image acts as a button whose background drawable shows its current state; the
     * references are bound in onFinishInflate.
     */
    public ImageView simpleScanImage = null;
    public ImageView detailScanImage = null;
    public ImageView realtimeSettingImage = null;
    public ImageView realtimeNoticeImage = null;
    public ImageView realtimeAlertNotibarImage = null;
    public ImageView reservescanNoticeImage = null;
    public ImageView onlyWifiImage = null;
    public ImageView wifi3gImage = null;
    public ImageView engineAutoImage = null;

    public ImageView intervalImage = null;
    public ImageView daysImage = null;
    public ImageView timesImage = null;
    public TextView reservationTimeText = null;

    public Spinner intervalSpinner;
    public Spinner daysSpinner;
    public Spinner timesSpinner;
    public ImageView reservationScanImage = null;
    public ImageButton closeButton = null;

    /**
     * Last chosen positions of the interval, days and times spinners. They feed
     * calculateScheduleTime and saveScheduleSettings, where interval 0 is daily, days 0 to 6 runs
     * Sunday to Saturday, and times is the hour of day.
     */
    public int intervalPosition = 0;
    public int daysPosition = 0;
    public int timesPosition = 0;
    /**
     * Counts onItemSelected calls; the first three are ignored, so selections reported before then
     * change no schedule.
     */
    public int itemSelectCount = 0;

    public IScanFacade scanFacade;

    public ArrayList pendingItems = null;
    /**
     * Every use casts this to ScanSettingsImpl, so another ScanSettings implementation would throw
     * ClassCastException on the first toggle.
     */
    public ScanSettings settingsController = null;

    // 실시간감시 토글
    public boolean realtimeEnabled;
    // 실시간감시 완료시 결과안내
    public boolean realtimeNoticeEnabled;
    // 간편검사 선택
    public boolean detailScanSelected;
    // 백신 예약 설정
    public boolean reserveScanEnabled;
    // Wi-Fi, 이동통신망 둘다 사용
    public boolean onlyWifiEnabled;
    // 엔진 업데이트
    public boolean engineAutoUpdate;
    // 알림 위젯 상태
    public boolean notiWidgetEnabled;
    /**
     * True while a VaccineTask real-time request is outstanding. It is set in executeRealtimeTask
     * and cleared in onToggle whatever the outcome, and it also decides the request code chosen in
     * showNotificationPermissionDialog.
     */
    public boolean requesting = false;

    /**
     * Only the inflation constructor exists, so the view is built from XML and its children are
     * looked up once inflation finishes.
     */
    public lv_SettingsMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only from onFinishInflate on; an id missing from the layout would leave
        // its field null, and the later setBackgroundResource calls on it would throw.
        simpleScanImage = findViewById(R.id.simple_scan);
        detailScanImage = findViewById(R.id.detail_scan);
        realtimeSettingImage = findViewById(R.id.realtime_setting);
        realtimeNoticeImage = findViewById(R.id.realtime_notice_setting);
        realtimeAlertNotibarImage = findViewById(R.id.realtime_alert_notibar_setting);
        reservescanNoticeImage = findViewById(R.id.reservescan_notice_setting);
        onlyWifiImage = findViewById(R.id.only_wifi_setting);
        wifi3gImage = findViewById(R.id.wifi_3g_setting);
        engineAutoImage = findViewById(R.id.engine_auto_setting);  // 엔진 업데이트
        intervalSpinner = findViewById(R.id.sp_interval);
        daysSpinner = findViewById(R.id.sp_days);
        timesSpinner = findViewById(R.id.sp_times);
        intervalImage = findViewById(R.id.sp_interval_image);
        daysImage = findViewById(R.id.sp_days_image);
        timesImage = findViewById(R.id.sp_times_image);
        reservationScanImage = findViewById(R.id.reservation_scan_setting);
        reservationTimeText = findViewById(R.id.lv_set_reservescan_time);
        closeButton = findViewById(R.id.setting_closeImg);
    }

    @Override
    public void onClick(View v) {
        // Every branch except the reservation toggle returns at once; the reservation branch falls
        // through to the end of the method with the same effect.
        final int id = v.getId();

        if (id == R.id.setting_closeImg) {///닫기버튼
            activity.onBackPressed();

            return;
        } else if (id == R.id.simple_scan) {///간편검사
            runSimpleScan();

            return;
        } else if (id == R.id.detail_scan) {///상세검사
            // False is stored and then read back, so detailScanSelected holds the saved mode;
            // false is the state in which updateDetailScanRadio lights the detail radio.
            PrefsHelper.setScanMode(context, false);
            detailScanSelected = PrefsHelper.getScanMode(context);
            updateDetailScanRadio(false);

            return;
        } else if (id == R.id.reservation_scan_setting) { //백신 예약설정
            // Turning reservation off needs no permission check.
            if (reserveScanEnabled) {
                setReservationScan(false);
            } else {
                // The exact-alarm settings screen may open, and then the notification screen right
                // after it. If either permission is missing, reservation is not enabled on this
                // path.
                if (!canScheduleExactAlarms2()) {//API31이상부터
                    requestExactAlarmPermission();
                }

                if (!hasNotificationPermission()) {
                    // Request code 2006 tags the return from the notification settings screen as
                    // the reserved-scan flow, the same code the notification dialog uses outside
                    // the real-time flow.
                    requestNotificationPermission(2006);
                } else if (canScheduleExactAlarms2()) {
                    setReservationScan(true);
                }
            }
        } else if (id == R.id.reservescan_notice_setting) {//완료시 결과안내
            // The notice flag lives in the vaccine_preferences file under
            // key_reserve_scan_notibar. Each write is mirrored into
            // MonitoringService.reserveScanNotiBar so the static copy matches, and commit writes
            // synchronously before updateNotiBarIcon reads the value back.
            SharedPreferences pref = context.getSharedPreferences("vaccine_preferences", Context.MODE_PRIVATE);
            boolean enabled = pref.getBoolean("key_reserve_scan_notibar", false);
            if (enabled) {
                SharedPreferences.Editor editor = context.getSharedPreferences("vaccine_preferences", Context.MODE_PRIVATE).edit();
                editor.putBoolean("key_reserve_scan_notibar", false);
                editor.commit();
                enabled = false;
                MonitoringService.reserveScanNotiBar = enabled;
            } else {
                if (!hasNotificationPermission()) {//API33이상부터 필요
                    // Without permission the preference stays off; type 1 gives the dialog title
                    // without a step counter.
                    showNotificationPermissionDialog(1);
                } else {
                    SharedPreferences.Editor editor = context.getSharedPreferences("vaccine_preferences", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("key_reserve_scan_notibar", true);
                    editor.commit();
                    enabled = true;
                    MonitoringService.reserveScanNotiBar = enabled;
                }
            }

            // Redraws from the stored preference rather than the local variable, so the icon also
            // reflects whether reservation scanning is on.
            updateNotiBarIcon();

            return;
        } else if (id == R.id.realtime_setting) {//실시간감시
            toggleRealtimeScan();

            return;
        } else if (id == R.id.realtime_notice_setting) {//완료시 결과안내
            toggleRealtimeNotice();

            return;
        } else if (id == R.id.realtime_alert_notibar_setting) {
            showNotiWidgetDialog();

            return;
        } else if (id == R.id.only_wifi_setting) {//Wi-Fi망만
            disableOnlyWifi();

            return;
        } else if (id == R.id.wifi_3g_setting) {//Wi-Fi, 이동통신망 둘다
            enableOnlyWifi();

            return;
        } else if (id == R.id.engine_auto_setting) {
            toggleEngineAutoUpdate();

            return;
        }
    }

    //간편 상세 검사 토글
    public void runSimpleScan() {
        // True is the state drawn with the simple-scan radio lit, so tapping the already selected
        // option does nothing.
        if (detailScanSelected) {
            return;
        }

        // Mirror of the detail branch in onClick: true is stored and then read back through
        // PrefsHelper.
        PrefsHelper.setScanMode(context, true);
        detailScanSelected = PrefsHelper.getScanMode(context);
        updateDetailScanRadio(false);
    }

    //백신예약 설정
    public void setReservationScan(boolean enabled) {
        // The flag and stored settings change first because updateReservationViews, the alarm call
        // and the time text all read reserveScanEnabled afterwards. Enabling also saves the
        // current spinner positions, so the stored schedule read by updateReservationTimeText
        // matches the alarm registered below.
        if (enabled) {
            reserveScanEnabled = true;
            ((ScanSettingsImpl) settingsController).setReservationScanEnabled(true);
            ((ScanSettingsImpl) settingsController).saveScheduleSettings(intervalPosition, daysPosition, timesPosition);

            Toast.makeText(activity, R.string.reserve_scan_enable, Toast.LENGTH_LONG).show();
        } else {
            reserveScanEnabled = false;
            ((ScanSettingsImpl) settingsController).setReservationScanEnabled(false);

            Toast.makeText(activity, R.string.reserve_scan_disable, Toast.LENGTH_SHORT).show();
        }
        // Without exact-alarm permission, updateReservationViews only opens the permission screen
        // and returns, yet the alarm call on the next line still runs.
        updateReservationViews();
        updateReservationAlarm(context, reserveScanEnabled, intervalPosition, calculateScheduleTime(intervalPosition, daysPosition, timesPosition));
        updateReservationTimeText();
    }

    //실시간감시 설정
    public void toggleRealtimeScan() {
        // A disable request is sent only when the stored setting actually changed and no request
        // is pending; the slide button is redrawn later in onToggle.
        if (realtimeEnabled) {
            if (((ScanSettingsImpl) settingsController).setRealtimeEnabled(false) && !requesting) {
                executeRealtimeTask(false);
            }
        } else {
            // When both overlay and notification permission are missing, nothing is enabled and
            // the two-step dialog starts at step (1/2).
            if (!canDrawOverlays() && !hasNotificationPermission()) {
                showNotificationPermissionDialog(2);//실시간감시 기능이 활성화되기 위해 필요합니다.
            } else {
                // The setting is stored as enabled before the task result arrives. Missing
                // permissions are then requested one at a time, overlay first and notification
                // only when overlay is already allowed.
                if (((ScanSettingsImpl) settingsController).setRealtimeEnabled(true)) {//감시기능 사용여부
                    executeRealtimeTask(true);
                    if (!canDrawOverlays()) {
                        showOverlayPermissionDialog(1);
                    } else {
                        if (!hasNotificationPermission()) {
                            showNotificationPermissionDialog(1);
                        }
                    }
                }
            }
        }
    }

    //실시간감시 활성(1)/비활성(2) 요청을 한 번만 실행한다.
    public void executeRealtimeTask(boolean enable) {
        // Parameter 2 asks the task to disable monitoring and 1 to enable it. The requesting guard
        // drops further calls until onToggle clears it, so rapid taps send one request, and the
        // task gets the application context plus this view as its callback.
        if (!enable) {
            if (!requesting) {
                Integer[] params = {2};
                new VaccineTask(MobileVirusApplication.instance.getApplicationContext(), this).execute(params);
                requesting = true;
            }
        } else if (!requesting) {
            Integer[] params = {1};
            new VaccineTask(MobileVirusApplication.instance.getApplicationContext(), this).execute(params);
            requesting = true;
        }
    }

    //실시간감시 설정 요청 결과 처리
    @Override
    public void onToggle(boolean success) {
        // On failure nothing is redrawn, but requesting is still cleared below so the user can try
        // again.
        if (success) {
            // The value is read back from storage rather than taken from the request, so the slide
            // button shows what was actually saved.
            realtimeEnabled = ((ScanSettingsImpl) settingsController).isRealtimeEnabled();
            if (realtimeEnabled) {
                // Turning monitoring on also switches its result notice on and makes the notice
                // checkbox clickable with this view as its listener.
                realtimeNoticeEnabled = ((ScanSettingsImpl) settingsController).setNoticeEnabled(true);
                updateRealtimeNoticeIcon();

                ((ScanSettingsImpl) settingsController).updateNoticeBar(true);
                realtimeNoticeImage.setClickable(true);
                realtimeNoticeImage.setEnabled(true);
                realtimeNoticeImage.setOnClickListener(this);
            } else {
                // Turning monitoring off clears the notice and detaches the checkbox listener, so
                // the notice cannot be toggled while monitoring is off; the icon is redrawn only
                // if the setter reports a change.
                if (((ScanSettingsImpl) settingsController).setNoticeEnabled(false)) {
                    realtimeNoticeEnabled = ((ScanSettingsImpl) settingsController).isNoticeEnabled();
                    updateRealtimeNoticeIcon();
                }
                realtimeNoticeImage.setClickable(false);
                realtimeNoticeImage.setEnabled(false);
                realtimeNoticeImage.setOnClickListener(null);
            }

            if (realtimeEnabled) {
                realtimeSettingImage.setBackgroundResource(R.drawable.lv_slidebutton_on);
            } else {
                realtimeSettingImage.setBackgroundResource(R.drawable.lv_slidebutton_off);
            }
            // Publishes the new state to the static MonitoringService flag and refreshes the
            // notification widget so both match the slide button.
            MonitoringService.running = realtimeEnabled;
            RealTimeIconNotifier.getInstance().updateNotificationWidget();
        }
        requesting = false;
    }

    //실시간 알림
    public void toggleRealtimeNotice() {
        // Flips the stored notice setting; when the setter reports no change, neither the icon nor
        // the notice bar is touched.
        if (((ScanSettingsImpl) settingsController).setNoticeEnabled(!realtimeNoticeEnabled)) {
            realtimeNoticeEnabled = ((ScanSettingsImpl) settingsController).isNoticeEnabled();
            updateRealtimeNoticeIcon();

            if (realtimeNoticeEnabled) {
                ((ScanSettingsImpl) settingsController).updateNoticeBar(true);
            } else {
                ((ScanSettingsImpl) settingsController).updateNoticeBar(false);
            }
        }
    }

    //엔진 자동업데이트 설정
    public void toggleEngineAutoUpdate() {
        // Result code 0 counts as success and codes above 1 are reported through notifyError. Code
        // 1, or an engine that is not ready, leaves the checkbox unchanged without any message.
        boolean enable = !engineAutoUpdate;
        boolean updated = false;
        if (AppContextHolder.isEngineReady()) {
            int resultCode = AppContextHolder.engine.setConfigurationValue(AppContextHolder.context, "EngineAutoUpdate", enable);
            if (resultCode == 0) {
                updated = true;
            }
            if (resultCode > 1) {
                AppContextHolder.notifyError(null, resultCode);
            }
        }
        if (updated) {
            // Reads the value back from settings instead of using enable, so the checkbox shows
            // what was stored.
            engineAutoUpdate = ((ScanSettingsImpl) settingsController).isEngineAutoUpdate();
            if (engineAutoUpdate) {
                engineAutoImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
            } else {
                engineAutoImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
            }
        }
    }


    //Wi-Fi, 이동통신망 둘다 선택
    public void enableOnlyWifi() {
        // Reached from the Wi-Fi and mobile option; it stores true, which updateOnlyWifiRadio
        // draws as that option lit, and a repeat tap returns early.
        if (onlyWifiEnabled) {
            return;
        }

        if (((ScanSettingsImpl) settingsController).setOnlyWifi(true)) {
            onlyWifiEnabled = ((ScanSettingsImpl) settingsController).isOnlyWifi();
            updateOnlyWifiRadio();
        }
    }

    //Wi-Fi망만 선택
    public void disableOnlyWifi() {
        // Reached from the Wi-Fi-only option; it stores false, which is drawn with the Wi-Fi-only
        // radio lit.
        if (!onlyWifiEnabled) {
            return;
        }

        if (((ScanSettingsImpl) settingsController).setOnlyWifi(false)) {
            onlyWifiEnabled = ((ScanSettingsImpl) settingsController).isOnlyWifi();
            updateOnlyWifiRadio();
        }
    }

    //간편검사등 그리기 그려준다.
    public void updateDetailScanRadio(boolean autoUpdate) {
        // Three cases: true lights simple; false with autoUpdate false lights detail; false with
        // autoUpdate true still lights simple. Every caller in this class passes false.
        if (detailScanSelected) {
            simpleScanImage.setBackgroundResource(R.drawable.lv_radiobtn_on);
            detailScanImage.setBackgroundResource(R.drawable.lv_radio_off);
        } else if (!autoUpdate) {
            simpleScanImage.setBackgroundResource(R.drawable.lv_radio_off);
            detailScanImage.setBackgroundResource(R.drawable.lv_radiobtn_on);
        } else {
            simpleScanImage.setBackgroundResource(R.drawable.lv_radiobtn_on);
            detailScanImage.setBackgroundResource(R.drawable.lv_radio_off);
        }
    }

    //Wifi, 3G망 둘다 라디오버튼 상태 처리
    public void updateOnlyWifiRadio() {
        // True lights the Wi-Fi and mobile radio and false lights Wi-Fi only, so exactly one of
        // the pair is on.
        if (onlyWifiEnabled) {
            wifi3gImage.setBackgroundResource(R.drawable.lv_radiobtn_on);
            onlyWifiImage.setBackgroundResource(R.drawable.lv_radio_off);
        } else {
            onlyWifiImage.setBackgroundResource(R.drawable.lv_radiobtn_on);
            wifi3gImage.setBackgroundResource(R.drawable.lv_radio_off);
        }
    }

    //실시간감시 알림 그림 그려준다.
    public void updateRealtimeNoticeIcon() {
        if (realtimeNoticeEnabled) {
            realtimeNoticeImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
        } else {
            realtimeNoticeImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {//드롭박스 시간선택 안내
        int viewId = 0;

        // With pre-increment, calls 1 to 3 skip this block and call 4 onward act on it. The
        // counter is never reset, so it guards only the first three callbacks of the view's
        // lifetime, while updateReservationTimeText below still runs on every call.
        if (++itemSelectCount > 3) {
            viewId = adapterView.getId();

            if (viewId == R.id.sp_interval) {
                // getChildAt(0) can be null before the spinner lays out its selected view; the
                // NullPointerException is swallowed, so only the text color and arrow update are
                // lost.
                try {
                    ((TextView) intervalSpinner.getChildAt(0)).setTextColor(Color.parseColor("#222222"));
                    intervalImage.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {

                }

                // Uses the spinner's current position: at 1 the days spinner is enabled and drawn
                // dark, and any other interval greys it out and hides its arrow. The days
                // selection is re-applied either way, so its stored position is kept.
                if (adapterView.getSelectedItemPosition() == 1) {
                    daysSpinner.setEnabled(true);
                    try {
                        daysSpinner.setSelection(daysPosition);
                        ((TextView) daysSpinner.getSelectedView()).setTextColor(Color.parseColor("#222222"));
                        daysImage.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {

                    }

                } else {
                    daysSpinner.setEnabled(false);
                    try {
                        daysSpinner.setSelection(daysPosition);
                        ((TextView) daysSpinner.getSelectedView()).setTextColor(Color.parseColor("#b8bdcc"));
                        daysImage.setVisibility(View.GONE);
                    } catch (NullPointerException e) {

                    }

                }
                // The position field is set before rescheduling because calculateScheduleTime and
                // saveScheduleSettings both read the fields. When reserveScanEnabled is false,
                // updateReservationAlarm cancels the alarm and greys the spinners instead of
                // scheduling.
                intervalPosition = position;
                updateReservationAlarm(context, reserveScanEnabled, intervalPosition, calculateScheduleTime(intervalPosition, daysPosition, timesPosition));
                ((ScanSettingsImpl) settingsController).saveScheduleSettings(intervalPosition, daysPosition, timesPosition);
            } else if (viewId == R.id.sp_days) {
                // The days and times branches only update their own position, text color and
                // arrow, then reschedule and save in the same way as the interval branch.
                daysPosition = position;
                try {
                    ((TextView) daysSpinner.getChildAt(0)).setTextColor(Color.parseColor("#222222"));
                    daysImage.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {

                }
                updateReservationAlarm(context, reserveScanEnabled, intervalPosition, calculateScheduleTime(intervalPosition, daysPosition, timesPosition));
                ((ScanSettingsImpl) settingsController).saveScheduleSettings(intervalPosition, daysPosition, timesPosition);
            } else if (viewId == R.id.sp_times) {
                timesPosition = position;
                try {
                    ((TextView) timesSpinner.getChildAt(0)).setTextColor(Color.parseColor("#222222"));
                    timesImage.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                }

                updateReservationAlarm(context, reserveScanEnabled, intervalPosition, calculateScheduleTime(intervalPosition, daysPosition, timesPosition));
                ((ScanSettingsImpl) settingsController).saveScheduleSettings(intervalPosition, daysPosition, timesPosition);
            }
        }

        // Runs on every callback, including the three ignored ones, so the shown time always
        // follows the stored schedule.
        updateReservationTimeText();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Enabled spinners use dark text #222222 and disabled ones #b8bdcc, and the arrow images are
     * shown or hidden along with them.
     */
    public void updateReservationViews() {//백신 예약설정 처리
        if (reserveScanEnabled) {
            // With exact-alarm permission missing, the settings screen opens and the method
            // returns before drawing the slide button or calling updateNotiBarIcon.
            if (!canScheduleExactAlarms2()) {//API31이상부터
                requestExactAlarmPermission();
                return;
            } else {
                reservationScanImage.setBackgroundResource(R.drawable.lv_slidebutton_on);
                intervalSpinner.setEnabled(true);
                intervalSpinner.setSelection(intervalPosition, true);
                ((TextView) intervalSpinner.getSelectedView()).setTextColor(Color.parseColor("#222222"));
                intervalImage.setVisibility(View.VISIBLE);

                // Interval 0 is the daily choice, so the weekday spinner is greyed out; any other
                // interval enables it.
                if (intervalPosition == 0) {
                    daysSpinner.setEnabled(false);
                    daysSpinner.setSelection(daysPosition, true);
                    ((TextView) daysSpinner.getSelectedView()).setTextColor(Color.parseColor("#b8bdcc"));
                    daysImage.setVisibility(View.GONE);
                } else {
                    daysSpinner.setEnabled(true);
                    daysSpinner.setSelection(daysPosition, true);
                    ((TextView) daysSpinner.getSelectedView()).setTextColor(Color.parseColor("#222222"));
                    daysImage.setVisibility(View.VISIBLE);
                }

                timesSpinner.setEnabled(true);
                timesSpinner.setSelection(timesPosition, true);
                ((TextView) timesSpinner.getSelectedView()).setTextColor(Color.parseColor("#222222"));
                timesImage.setVisibility(View.VISIBLE);
                // The notice checkbox is enabled only while reservation is on; the else branch
                // disables it again.
                reservescanNoticeImage.setEnabled(true);
            }
        } else {
            reservationScanImage.setBackgroundResource(R.drawable.lv_slidebutton_off);
            reservescanNoticeImage.setEnabled(false);
        }
        updateNotiBarIcon();
    }

    //완료시 결과 안내 아이콘 그림 변경
    public void updateNotiBarIcon() {
        // There are three states. Preference on with reservation on gives a checked, clickable
        // box; preference on with reservation off gives an unchecked, unclickable box; preference
        // off gives an unchecked, clickable box. The static MonitoringService flag follows the
        // preference alone.
        SharedPreferences pref = context.getSharedPreferences("vaccine_preferences", Context.MODE_PRIVATE);
        boolean enabled = pref.getBoolean("key_reserve_scan_notibar", false);
        if (enabled) {
            if (reserveScanEnabled) {//스캔모드 활성화 해야만 알림 설정 가능함.
                reservescanNoticeImage.setClickable(true);
                reservescanNoticeImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
            } else {
                reservescanNoticeImage.setClickable(false);
                reservescanNoticeImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
            }
            MonitoringService.reserveScanNotiBar = true;
        } else {
            reservescanNoticeImage.setClickable(true);
            reservescanNoticeImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
            MonitoringService.reserveScanNotiBar = false;
        }
    }

    //예약표시 기능
    public void updateReservationTimeText() {
        if (reserveScanEnabled) {//백신예약기능 기능이 활성화 일때만 표시
            reservationTimeText.setVisibility(View.VISIBLE);

            // Only a display language equal to "english", ignoring case, gets the hour-first
            // month/day/year layout; every other language uses year-month-day.
            String locale = getResources().getConfiguration().locale.getDisplayLanguage();
            boolean isLanguageLocale = true == locale.equalsIgnoreCase("english") ? true : false;

            // The time comes from the stored schedule values (interval, days, hour, cast to
            // Integer) rather than the position fields, so it shows what saveScheduleSettings last
            // wrote.
            ArrayList scheduleValues = ((ScanSettingsImpl) settingsController).getScheduleValues();
            long scheduledTime = calculateScheduleTime((Integer) scheduleValues.get(0), (Integer) scheduleValues.get(1), (Integer) scheduleValues.get(2));
            SimpleDateFormat format = null;
            if (isLanguageLocale) {
                format = new SimpleDateFormat("HH:mm MM/dd/yyyy");
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm");//현재 한국어
            }
            Date date = new Date(scheduledTime);
            reservationTimeText.setText(format.format(date));

        } else {
            reservationTimeText.setVisibility(View.GONE);
        }
    }

    //시간 계산
    public static long calculateScheduleTime(int interval, int days, int times) {
        // Returns the epoch milliseconds of the next run, or 0 when the built time string cannot
        // be parsed. It builds today's date at hour times, then shifts it by whole days according
        // to the interval and weekday.
        long current;
        long scheduledTime;
        long subTimes = 0;
        // The hour becomes "H:00", and a one-digit hour gives a 4-character string that gets a
        // leading 0 below. For example, times 9 yields "yyyyMMdd09:00" and times 14 yields
        // "yyyyMMdd14:00", both parsed with yyyyMMddHH:mm.
        String timeStr = Integer.toString(times) + ":00";
        Calendar calendar = Calendar.getInstance();
        int weeklyId = calendar.get(Calendar.DAY_OF_WEEK); //요일값(일요일 1, 토요일 7)
        int result = 1;

        // Shifts Calendar's Sunday 1 to Saturday 7 down to Sunday 0 to Saturday 6, so it compares
        // directly with the days position; the initial 1 is overwritten.
        result = weeklyId - 1;

        SimpleDateFormat nowDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat finalDate = new SimpleDateFormat("yyyyMMddHH:mm");
        current = calendar.getTimeInMillis();
        if (timeStr.length() < 5) {
            timeStr = nowDate.format(current) + "0" + timeStr;
        } else {
            timeStr = nowDate.format(current) + timeStr;
        }

        Date timeObject = null;
        try {
            timeObject = finalDate.parse(timeStr);
        } catch (ParseException e) {
            e.getMessage();
            return 0L;
        }

        if (timeObject == null) {
            return 0L;
        }

        // Daily: today at the hour, moved one day (86400000 ms) ahead if that moment has passed,
        // so the result always lies within the next 24 hours.
        if (interval == 0) {
            scheduledTime = timeObject.getTime();
            if (current > scheduledTime) {
                scheduledTime += 86400000L;
            }
        } else {
            // Weekly cases, with result as today's 0-based weekday. On the same day it is today at
            // the hour, or a week (604800000 ms) later if that has passed; days 0 adds 7 - result
            // days; a later weekday adds days - result days; an earlier one goes a week ahead
            // minus result - days days. Example: on Wednesday (result 3) with days 1 and hour 9,
            // the last case gives today 09:00 + 7 days - 2 days, the coming Monday at 09:00.
            if (result == days) {
                scheduledTime = timeObject.getTime();
                if (current > scheduledTime) {
                    scheduledTime += 604800000L;
                }
            } else if (days == 0) {
                scheduledTime = timeObject.getTime();
                subTimes = 86400000L * Math.abs(result - 7);
                scheduledTime += subTimes;
            } else if (result < days) {
                scheduledTime = timeObject.getTime();
                subTimes = 86400000L * Math.abs(result - days);
                scheduledTime += subTimes;
            } else if (result > days) {
                scheduledTime = timeObject.getTime() + 604800000L;
                subTimes = 86400000L * Math.abs(result - days);
                scheduledTime -= subTimes;
            } else {
                scheduledTime = 0L;
            }
        }
        return scheduledTime;
    }

    //백신예약 알람 설정(시간선택, 주간, 주)
    public void updateReservationAlarm(final Context context, boolean enabled, int interval, long scheduledTime) {
        // Before rescheduling, the broadcast PendingIntent for the reserve_scan action in this
        // package with request code 0 is cancelled in AlarmManager and then itself.
        if (enabled) {
            //기존 등록되어진 알람을 해제한다.
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (mAlarmManager != null) {
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("jp.quatenex.lineantivirus.android.action.reserve_scan").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
                mAlarmManager.cancel(pi);
                pi.cancel();
            }

            // The repeat period is one day for interval 0 and seven days for any other interval.
            // The daily case also greys out the weekday spinner, whose value has no effect on a
            // daily schedule.
            long interval2 = 0L;
            if (interval == 0) {
                interval2 = AlarmManager.INTERVAL_DAY;
                daysSpinner.setEnabled(false);//주간
                try {
                    daysSpinner.setSelection(daysPosition);
                    ((TextView) daysSpinner.getSelectedView()).setTextColor(Color.parseColor("#b8bdcc"));
                    daysImage.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                }
            } else {
                interval2 = AlarmManager.INTERVAL_DAY * 7;
            }

            AlarmScheduler.scheduleReserveScan(context, interval2, scheduledTime);
        } else {
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (mAlarmManager != null) {
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("jp.quatenex.lineantivirus.android.action.reserve_scan").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
                mAlarmManager.cancel(pi);
                pi.cancel();
            }

            // Disabling also hides the MonitorNotifier notification and greys out all three
            // spinners with their arrows hidden. The selections are re-applied so the stored
            // positions stay visible.
            MonitorNotifier.getInstance().hide();

            intervalSpinner.setEnabled(false);
            daysSpinner.setEnabled(false);
            timesSpinner.setEnabled(false);
            try {
                intervalSpinner.setSelection(intervalPosition);
                ((TextView) intervalSpinner.getSelectedView()).setTextColor(Color.parseColor("#b8bdcc"));
                intervalImage.setVisibility(View.GONE);

                daysSpinner.setSelection(daysPosition);
                ((TextView) daysSpinner.getSelectedView()).setTextColor(Color.parseColor("#b8bdcc"));
                daysImage.setVisibility(View.GONE);

                timesSpinner.setSelection(timesPosition);
                ((TextView) timesSpinner.getSelectedView()).setTextColor(Color.parseColor("#b8bdcc"));
                timesImage.setVisibility(View.GONE);
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Reports true only when the normal notification channel below exists, its importance is at
     * least IMPORTANCE_LOW, and app notifications are enabled. A missing manager or channel, or a
     * lower importance, gives false.
     */
    public static boolean isNotificationEnabled() {
        Context context = MobileVirusApplication.instance.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationChannel channel = manager.getNotificationChannel("NAVER_Antivirus_NORMAL");
            if (channel != null) {
                boolean isImportance = false;
                if (channel.getImportance() >= NotificationManager.IMPORTANCE_LOW) {
                    context = MobileVirusApplication.instance.getApplicationContext();
                    isImportance = new NotificationHelper(context).notificationManager.areNotificationsEnabled();
                }
                return isImportance;
            }
        }
        return false;
    }

    // 알림 설정값에 따른 아이콘 표시
    private void updateNotibarIcon() {
        // Draws the slide button off when notiWidgetEnabled is true and on when it is false. This
        // is updateNotibarIcon, distinct from updateNotiBarIcon, which draws the reserved-scan
        // notice checkbox.
        if (notiWidgetEnabled) {
            realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_off);
        } else {
            realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_on);
        }
    }

    // 알림 설정 후 다시 아이콘을 그린다.
    public void showNotiWidgetDialog() {
        // Refreshes the flag from the system on each call, so the icon and the dialog text follow
        // the current channel state.
        notiWidgetEnabled = isNotificationEnabled();
        updateNotibarIcon();

        // The captured state picks the dialog text (the off text when currently enabled) and is
        // handed to the cancel-side listener; the confirm-side listener gets only this view and
        // the dialog.
        boolean tmpNotiWidgetEnabled = notiWidgetEnabled;
        if (activity != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.lv_dialog_confirm);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            TextView contents = (TextView) dialog.findViewById(R.id.dialog_contents);

            TextView leftText = (TextView) dialog.findViewById(R.id.dialog_left_text);
            TextView rightText = (TextView) dialog.findViewById(R.id.dialog_right_text);
            leftText.setText(activity.getString(R.string.btn_cancel));
            rightText.setText(activity.getString(R.string.vaccine_confirm));

            LinearLayout leftBtn = (LinearLayout) dialog.findViewById(R.id.dialog_left_layout);
            LinearLayout rightBtn = (LinearLayout) dialog.findViewById(R.id.dialog_right_layout);

            title.setText("" + activity.getString(R.string.lv_notiwidget_setting));

            if (tmpNotiWidgetEnabled) {
                contents.setText(activity.getString(R.string.lv_notiwidget_off_dialog_txt));
            } else {
                contents.setText(activity.getString(R.string.lv_notiwidget_on_dialog_txt));
            }

            leftBtn.setOnClickListener(new NotiWidgetButtonListener(this, tmpNotiWidgetEnabled, dialog));
            rightBtn.setOnClickListener(new NotiWidgetSettingsListener(this, dialog));
        }
    }

    // 권한 안내 다이얼로그
    public Dialog confirmDialog = null;
    // Request code for the notification dialog's confirm: 2005 real-time flow, 2006 reserved scan.
    public int notificationRequestCode = 2006;

    public void showOverlayPermissionDialog(int type) {
        // confirmDialog is shared by the overlay and notification dialogs, so while either is
        // showing a new request is dropped instead of stacking a second dialog.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        // Without activity or context, no dialog is built and the call has no effect.
        if (activity != null && context != null) {
            confirmDialog = new Dialog(activity);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(R.layout.lv_dialog_confirm);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

            TextView title = (TextView) confirmDialog.findViewById(R.id.dialog_title);
            TextView contents = (TextView) confirmDialog.findViewById(R.id.dialog_contents);

            TextView leftText = (TextView) confirmDialog.findViewById(R.id.dialog_left_text);
            TextView rightText = (TextView) confirmDialog.findViewById(R.id.dialog_right_text);
            leftText.setText(context.getString(R.string.btn_cancel));
            rightText.setText(context.getString(R.string.vaccine_confirm));

            LinearLayout leftBtn = (LinearLayout) confirmDialog.findViewById(R.id.dialog_left_layout);
            LinearLayout rightBtn = (LinearLayout) confirmDialog.findViewById(R.id.dialog_right_layout);

            StringBuilder tempBuilder = new StringBuilder();
            tempBuilder.append(context.getString(R.string.sb_overlay_permission_dialog_title));
            // Type 2 marks the second step of the two-step permission flow, titled (2/2); type 1
            // shows the plain title.
            if (type == 2) {
                tempBuilder.append("(2/2)");
            }

            title.setText(tempBuilder);
            contents.setText(context.getString(R.string.sb_overlay_permission_dialog_txt));

            // DialogButtonListener codes 0 and 1 belong to this overlay dialog's cancel and
            // confirm buttons; the notification dialog uses 4 and 5.
            leftBtn.setOnClickListener(new DialogButtonListener(this, 0));
            rightBtn.setOnClickListener(new DialogButtonListener(this, 1));
        }
    }

    public boolean canDrawOverlays() {//Returns whether drawing over other apps is allowed.
        boolean result = true;
        // Below Android 10 this reports true without asking the system; from Android 10 on, a null
        // context counts as not allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//Android 10(Q) 이상
            if (getContext() == null || !Settings.canDrawOverlays(getContext())) {
                result = false;
            }
        }

        return result;
    }

    //백신예약
    public boolean canScheduleExactAlarms2() {
        boolean canScheduleExactAlarms = true;
        // Below API 31 exact alarms count as always allowed; from API 31 on, a null context counts
        // as not allowed.
        if (Build.VERSION.SDK_INT >= 31) {//API31 이상부터 예약 설정이 필요함.
            if (getContext() != null) {
                AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
            } else {
                canScheduleExactAlarms = false;
            }
        }

        return canScheduleExactAlarms;
    }

    //Returns whether notification is permitted.
    public boolean hasNotificationPermission() {
        boolean isGranted = true;
        // Below API 33 POST_NOTIFICATIONS is not a runtime permission, so true is returned there.
        if (Build.VERSION.SDK_INT >= 33) {
            if (getContext() == null) {
                isGranted = false;
            } else {
                if (getContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
        }

        return isGranted;
    }

    //API31 이상에서 정확한 알람 권한 설정 화면을 연다.
    public void requestExactAlarmPermission() {
        // Request code 2007 tags the return from the exact-alarm settings screen. On older
        // versions nothing opens, and although the guard checks getContext(), the screen is
        // launched through activity.
        if (Build.VERSION.SDK_INT >= 31) {
            if (getContext() != null) {
                Intent alarmIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                activity.startActivityForResult(alarmIntent, 2007);
            }
        }
    }

    //API33(Android 13)이후 알림 설정 화면을 연다.
    public void requestNotificationPermission(int resultCode) {
        // resultCode is used as the request code of startActivityForResult; onClick passes 2006.
        // Before API 33 no screen opens.
        if (Build.VERSION.SDK_INT >= 33) {
            if (getContext() != null) {
                final Intent i = new Intent();
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                i.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                activity.startActivityForResult(i, resultCode);
            }
        }
    }

    //알림 권한 설정
    public void showNotificationPermissionDialog(int type) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        if (activity != null && context != null) {
            confirmDialog = new Dialog(activity);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 다이얼로그 타이틀 없애기
            confirmDialog.setContentView(R.layout.lv_dialog_confirm);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

            TextView title = (TextView) confirmDialog.findViewById(R.id.dialog_title);
            TextView contents = (TextView) confirmDialog.findViewById(R.id.dialog_contents);

            TextView leftText = (TextView) confirmDialog.findViewById(R.id.dialog_left_text);
            TextView rightText = (TextView) confirmDialog.findViewById(R.id.dialog_right_text);
            leftText.setText(context.getString(R.string.btn_cancel));
            rightText.setText(context.getString(R.string.vaccine_confirm));

            LinearLayout leftBtn = (LinearLayout) confirmDialog.findViewById(R.id.dialog_left_layout);
            LinearLayout rightBtn = (LinearLayout) confirmDialog.findViewById(R.id.dialog_right_layout);

            StringBuilder tempBuilder = new StringBuilder();
            tempBuilder.append(context.getString(R.string.sb_alert_permission_dialog_title));
            // Type 2 is the first step of the flow started by toggleRealtimeScan when both
            // permissions are missing, so it is titled (1/2), while the overlay dialog uses (2/2)
            // for type 2.
            if (type == 2) {
                tempBuilder.append("(1/2)");
            }

            title.setText(tempBuilder);
            contents.setText(context.getString(R.string.sb_alert_permission_dialog_txt));

            // A real-time request still in flight also selects 2005, even when type is 1.
            notificationRequestCode = type == 2 || requesting ? 2005 : 2006;
            leftBtn.setOnClickListener(new DialogButtonListener(this, 4));
            rightBtn.setOnClickListener(new DialogButtonListener(this, 5));
        }
    }


}
