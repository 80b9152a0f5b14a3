/*
 * Builds the settings screen and reacts to what permission and settings screens send back.
 * initViews inflates an lv_SettingsMainView into the root layout and gives it this activity, the
 * application context and the settings and scan agents. It then loads the current values from
 * ScanSettings and the preferences and draws each control from them. onActivityResult and
 * onRequestPermissionsResult route returns by request code to the view, which turns realtime
 * scanning, reserved scanning or the notification bar alert on or off depending on the permissions
 * now granted. Every handler here uses settingsView, which is null until initViews has run.
 */
package jp.quatenex.lineantivirus.android.ui.settings.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import task.SettingsLoadTask;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.settings.view.lv_SettingsMainView;

import app.scanreport.ScanReportStore;

import provider.AppListProvider;

import settings.ScanSettings;

import prefs.PrefsHelper;

import settingslisteners.DialogButtonListener;

/**
 * Settings screen. Every control's click goes to the settings view; goAction (the rows'
 * android:onClick, and the exclude-apps row) maps the clicked view's id to one setting change.
 */
public class lv_SettingsActivity extends AbstractAppViewMediator
{
	public lv_SettingsMainView settingsView = null;

	public void goAction(final View v)
	{
		final int id = v.getId();
		if (id == R.id.realtime_on_off)
		{
			this.settingsView.toggleRealtimeScan();
		}
		else if (id == R.id.realtime_alert_on_off)
		{
			final lv_SettingsMainView settingsView = this.settingsView;
			// The notice can be toggled only while realtime scanning is on; initViews also removes
			// the notice image's listener when it is off.
			if (settingsView.realtimeEnabled)
			{
				settingsView.toggleRealtimeNotice();
			}
		}
		else if (id == R.id.realtime_alert_notibar_on_off)
		{
			this.settingsView.showNotiWidgetDialog();
		}
		else if (id == R.id.wifi_enable)
		{
			// The wifi_enable row calls disableOnlyWifi, and the wifi_network_enable row calls
			// enableOnlyWifi.
			this.settingsView.disableOnlyWifi();
		}
		else if (id == R.id.wifi_network_enable)
		{
			this.settingsView.enableOnlyWifi();
		}
		else if (id == R.id.engine_auto_update)
		{
			this.settingsView.toggleEngineAutoUpdate();
		}
		else if (id == R.id.exclude_app)
		{
			final lv_SettingsMainView settingsView = this.settingsView;
			final ScanReportStore reportStore = AgentManager.getInstance().getReportStore(MobileVirusApplication.instance.getApplicationContext());
			final Context applicationContext = MobileVirusApplication.instance.getApplicationContext();
			// The excluded-app list from the report store goes to the exclusion screen as the
			// "app_list" extra; its size is the count shown. An exception while launching is
			// swallowed, and the screen stays as it is.
			final ArrayList appList = reportStore.countReports(applicationContext);
			try
			{
				final Intent intent = new Intent(settingsView.activity, lv_AppPersonalAccessActivity.class);
				intent.putExtra("app_list", appList);
				settingsView.activity.startActivity(intent);
			}
			catch (Exception e)
			{
			}
		}
		else if (id == R.id.simple_scan_layout)
		{
			this.settingsView.runSimpleScan();
		}
		else if (id == R.id.full_scan_layout)
		{
			final lv_SettingsMainView settingsView = this.settingsView;
			// Stores simple mode as off, then reads the stored flag back into detailScanSelected
			// so the field matches what was saved (false here) before the radio is redrawn.
			PrefsHelper.setSimpleScanMode(settingsView.context, false);
			settingsView.detailScanSelected = PrefsHelper.isSimpleScanMode(settingsView.context);
			settingsView.updateDetailScanRadio(false);
		}
	}

	@Override
	public final void initController()
	{
	}

	@Override
	public final void initViews()
	{
		super.setContentView(R.layout.main_root);
		final RelativeLayout relativeLayout = (RelativeLayout) super.findViewById(R.id.main_layout_root);
		final lv_SettingsMainView settingsView = (lv_SettingsMainView) this.getLayoutInflater().inflate(R.layout.lv_setting_items, (ViewGroup) relativeLayout, false);
		this.settingsView = settingsView;
		settingsView.activity = this;
		settingsView.context = super.getApplicationContext();
		settingsView.settingsController = AgentManager.getInstance().getSettingsAgent(settingsView.context);
		settingsView.scanFacade = AgentManager.getInstance().getScanAgent(settingsView.context);
		// Every control except the exclude-apps row reports its clicks to the view itself; that
		// row goes through goAction.
		settingsView.simpleScanImage.setOnClickListener(settingsView);
		settingsView.detailScanImage.setOnClickListener(settingsView);
		settingsView.realtimeSettingImage.setOnClickListener(settingsView);
		settingsView.realtimeNoticeImage.setOnClickListener(settingsView);
		settingsView.realtimeAlertNotibarImage.setOnClickListener(settingsView);
		settingsView.onlyWifiImage.setOnClickListener(settingsView);
		settingsView.wifi3gImage.setOnClickListener(settingsView);
		settingsView.findViewById(R.id.exclude_app).setOnClickListener(this::goAction);
		settingsView.engineAutoImage.setOnClickListener(settingsView);
		settingsView.reservationScanImage.setOnClickListener(settingsView);
		settingsView.intervalSpinner.setOnItemSelectedListener(settingsView);
		settingsView.daysSpinner.setOnItemSelectedListener(settingsView);
		settingsView.timesSpinner.setOnItemSelectedListener(settingsView);
		settingsView.reservescanNoticeImage.setOnClickListener(settingsView);
		settingsView.closeButton.setOnClickListener(settingsView);
		// The current values are read once here from the preferences and ScanSettings, and the
		// drawing code below works from these fields.
		settingsView.detailScanSelected = PrefsHelper.isSimpleScanMode(settingsView.context);
		settingsView.realtimeEnabled = ((ScanSettings) settingsView.settingsController).isRealtimeEnabled();
		settingsView.realtimeNoticeEnabled = ((ScanSettings) settingsView.settingsController).isNoticeEnabled();
		settingsView.onlyWifiEnabled = ((ScanSettings) settingsView.settingsController).isOnlyWifi();
		settingsView.engineAutoUpdate = ((ScanSettings) settingsView.settingsController).isEngineAutoUpdate();
		settingsView.intervalSpinner.setLeft(0);
		final ArrayAdapter intervalAdapter = new ArrayAdapter<>(settingsView.context, R.layout.lv_setting_spinner,
				settingsView.getResources().getStringArray(R.array.settings_interval_items));
		intervalAdapter.setDropDownViewResource(R.layout.lv_setting_spinner_dropdown);
		settingsView.intervalSpinner.setAdapter(intervalAdapter);
		// All three schedule spinners start out disabled here.
		settingsView.intervalSpinner.setEnabled(false);
		final ArrayAdapter dayAdapter = new ArrayAdapter<>(settingsView.context, R.layout.lv_setting_spinner,
				settingsView.getResources().getStringArray(R.array.settings_day_items));
		dayAdapter.setDropDownViewResource(R.layout.lv_setting_spinner_dropdown);
		settingsView.daysSpinner.setAdapter(dayAdapter);
		settingsView.daysSpinner.setEnabled(false);
		final ArrayAdapter timeAdapter = new ArrayAdapter<>(settingsView.context, R.layout.lv_setting_spinner,
				settingsView.getResources().getStringArray(R.array.settings_hour_items));
		timeAdapter.setDropDownViewResource(R.layout.lv_setting_spinner_dropdown);
		settingsView.timesSpinner.setAdapter(timeAdapter);
		settingsView.timesSpinner.setEnabled(false);
		if (settingsView.context == null)
		{
			settingsView.context = settingsView.activity.getApplicationContext();
		}
		settingsView.reserveScanEnabled = ((ScanSettings) settingsView.settingsController).isReservedScanEnabled();
		// getScheduleValues gives the interval, days and time positions at indexes 0, 1 and 2.
		// Each one is applied only when it is not null, and otherwise the view keeps its current
		// position: for example, [3, null, 5] leaves daysPosition as it was.
		if ((settingsView.pendingItems = ((ScanSettings) settingsView.settingsController).getScheduleValues()).size() != 0 && settingsView.pendingItems.get(0) != null)
		{
			settingsView.intervalPosition = (Integer) settingsView.pendingItems.get(0);
		}
		final ArrayList dayTimes = settingsView.pendingItems;
		if (dayTimes != null && dayTimes.size() != 0 && settingsView.pendingItems.get(1) != null)
		{
			settingsView.daysPosition = (Integer) settingsView.pendingItems.get(1);
		}
		final ArrayList hourTimes = settingsView.pendingItems;
		if (hourTimes != null && hourTimes.size() != 0 && settingsView.pendingItems.get(2) != null)
		{
			settingsView.timesPosition = (Integer) settingsView.pendingItems.get(2);
		}
		settingsView.intervalSpinner.setSelection(settingsView.intervalPosition);
		settingsView.daysSpinner.setSelection(settingsView.daysPosition);
		settingsView.timesSpinner.setSelection(settingsView.timesPosition);
		// With realtime scanning off, the notice setting is forced off, the field is read again
		// only when the store reports the change, and the notice image gets no click listener.
		if (!settingsView.realtimeEnabled)
		{
			if (((ScanSettings) settingsView.settingsController).setNoticeEnabled(false))
			{
				settingsView.realtimeNoticeEnabled = ((ScanSettings) settingsView.settingsController).isNoticeEnabled();
			}
			settingsView.realtimeNoticeImage.setOnClickListener(null);
		}
		else
		{
			settingsView.realtimeNoticeImage.setOnClickListener(settingsView);
		}
		// Redraws each control from the loaded fields: the switches use the slide on and off
		// drawables, and the auto update row uses the checkbox drawables.
		settingsView.updateDetailScanRadio(false);
		if (settingsView.realtimeEnabled)
		{
			settingsView.realtimeSettingImage.setBackgroundResource(R.drawable.lv_slidebutton_on);
		}
		else
		{
			settingsView.realtimeSettingImage.setBackgroundResource(R.drawable.lv_slidebutton_off);
		}
		settingsView.updateRealtimeNoticeIcon();
		// The notification bar state comes from isNotificationEnabled rather than ScanSettings and
		// is kept in notiWidgetEnabled.
		if (settingsView.notiWidgetEnabled = lv_SettingsMainView.isNotificationEnabled())
		{
			settingsView.realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_on);
		}
		else
		{
			settingsView.realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_off);
		}
		settingsView.updateOnlyWifiRadio();
		if (settingsView.engineAutoUpdate)
		{
			settingsView.engineAutoImage.setBackgroundResource(R.drawable.lv_checkbox_select_btn);
		}
		else
		{
			settingsView.engineAutoImage.setBackgroundResource(R.drawable.lv_checkbox_default_btn);
		}
		settingsView.updateReservationViews();
		settingsView.updateNotiBarIcon();
		relativeLayout.addView((View) this.settingsView);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes route the return: 1103 is the notification bar alert, 2003 the detail scan
		// radio, 2005 realtime scanning, and 2006 and 2007 reserved scanning; any other code does
		// nothing.
		if (requestCode != 1103)
		{
			if (requestCode != 2003)
			{
				switch (requestCode)
				{
					case 2005:
						// Realtime scanning starts only with notification permission; once it has
						// started, a missing overlay permission brings up that permission's
						// dialog.
						if (!this.settingsView.hasNotificationPermission())
						{
							this.settingsView.executeRealtimeTask(false);
							break;
						}
						this.settingsView.executeRealtimeTask(true);
						if (!this.settingsView.canDrawOverlays())
		                 {
		                     this.settingsView.showOverlayPermissionDialog(2);
		                 }
						break;
					case 2006:
						// Without notification permission, reserved scanning is turned off. With
						// it but without exact alarms, a confirm dialog asks for the alarm
						// permission. With both, reserved scanning is turned on.
						if (!this.settingsView.hasNotificationPermission())
						{
							this.settingsView.setReservationScan(false);
							break;
						}
						if (!this.settingsView.canScheduleExactAlarms2())
						{
							final lv_SettingsMainView settingsView = this.settingsView;
							final Dialog confirmDialog = settingsView.confirmDialog;
							// A new confirm dialog is built only when none is showing and both the
							// view's activity and context are present; in every case reserved
							// scanning is left unchanged here.
							if ((confirmDialog == null || !confirmDialog.isShowing()) && settingsView.activity != null)
							{
								if (settingsView.context != null)
								{
									settingsView.confirmDialog = new Dialog((Context) settingsView.activity);
									// 1 is Window.FEATURE_NO_TITLE, so only the layout's own title
									// text shows.
									settingsView.confirmDialog.requestWindowFeature(1);
									settingsView.confirmDialog.setContentView(R.layout.lv_dialog_confirm);
									settingsView.confirmDialog.setCanceledOnTouchOutside(false);
									settingsView.confirmDialog.show();
									final TextView textView = (TextView) settingsView.confirmDialog.findViewById(R.id.dialog_title);
									final TextView textView2 = (TextView) settingsView.confirmDialog.findViewById(R.id.dialog_contents);
									final TextView textView3 = (TextView) settingsView.confirmDialog.findViewById(R.id.dialog_left_text);
									final TextView textView4 = (TextView) settingsView.confirmDialog.findViewById(R.id.dialog_right_text);
									textView3.setText((CharSequence) settingsView.context.getString(R.string.btn_cancel));
									textView4.setText((CharSequence) settingsView.context.getString(R.string.vaccine_confirm));
									final LinearLayout linearLayout = (LinearLayout) settingsView.confirmDialog.findViewById(R.id.dialog_left_layout);
									final LinearLayout linearLayout2 = (LinearLayout) settingsView.confirmDialog.findViewById(R.id.dialog_right_layout);
									textView.setText((CharSequence) ("" + settingsView.context.getString(R.string.alarm_permission_dialog_title)));
									textView2.setText((CharSequence) settingsView.context.getString(R.string.alarm_permission_dialog_txt));
									// The left (cancel) and right (confirm) buttons give codes 2
									// and 3 to DialogButtonListener for this view.
									linearLayout.setOnClickListener((View.OnClickListener) new DialogButtonListener(settingsView, 2));
									linearLayout2.setOnClickListener((View.OnClickListener) new DialogButtonListener(settingsView, 3));
								}
								break;
							}
							break;
						}
						else
						{
							this.settingsView.setReservationScan(true);
							break;
						}
					case 2007:
						// The checks run in the reverse order of 2006. Without exact alarms,
						// reserved scanning is turned off. With them, it is turned on only if
						// notification permission is granted; otherwise the notification
						// permission dialog is shown with argument 1.
						if (!this.settingsView.canScheduleExactAlarms2())
						{
							this.settingsView.setReservationScan(false);
							break;
						}
						if (this.settingsView.hasNotificationPermission())
						{
							this.settingsView.setReservationScan(true);
							break;
						}
						this.settingsView.showNotificationPermissionDialog(1);
						break;
				}
			}
			else
            {
                settingsView.updateDetailScanRadio(true);
            }
		}
		else if (lv_SettingsMainView.isNotificationEnabled())
		{
			// Notifications are enabled on this 1103 return, so the alert preference is saved as
			// on, the widget is refreshed and the switch is drawn on.
			final lv_SettingsMainView settingsView2 = this.settingsView;
			PrefsHelper.setNotibarAlertEnabled(settingsView2.context, true);
			RealTimeIconNotifier.getInstance().updateNotificationWidget();
			final boolean serviceRunning = MonitoringService.running;
			settingsView2.realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_on);
		}
		else
		{
			// Otherwise the preference is saved as off, the bar notification is turned off and the
			// switch is drawn off.
			final lv_SettingsMainView settingsView4 = this.settingsView;
			PrefsHelper.setNotibarAlertEnabled(settingsView4.context, false);
			RealTimeIconNotifier.getInstance().realTImeAlertNotibarNotiificationOff();
			settingsView4.realtimeAlertNotibarImage.setBackgroundResource(R.drawable.lv_slidebutton_off);
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The settings load task is started with this activity before initialize is called.
		final SettingsLoadTask loadTask = new SettingsLoadTask();
        loadTask.activity = this;
        loadTask.execute(new Void[0]);
		this.initialize();
	}

	@Override
	public final void onEventReceived(final Intent intent) {}

	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// For request 2002, a single denied result (-1 is PackageManager.PERMISSION_DENIED) calls
		// runSimpleScan. A grant, or any result count other than one, redraws the detail scan
		// radio with true.
		if (requestCode == 2002)
		{
			if (grantResults.length == 1 && grantResults[0] == -1)
			{
				this.settingsView.runSimpleScan();
			}
			else
			{
				this.settingsView.updateDetailScanRadio(true);
			}
		}
	}

	@Override
	public final void onStorageChanged() {}
}
