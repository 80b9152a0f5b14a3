/*
 * Binds the settings screen's toggle icons and three reservation spinners to stored scan settings.
 * It reads current values into boolean and index fields, redraws each icon from those fields, and
 * writes changes back through RealTimeSettings, AppPrefs and static flags on MonitoringService.
 * onFinishInflate looks up the child views and must run before attachActivity, which registers
 * listeners, loads settings, fills the spinners and paints every icon. Clicks go through onClick
 * to a toggle method that writes a setting and, if the write succeeds, rereads it and repaints.
 * Realtime on/off runs a ScanTask2 whose UpdateListener callback finishes the cascade, and
 * reservation changes reschedule a daily or weekly alarm from computeNextScanTime.
 */
package jp.quatenex.lineantivirus.android.ui.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.settings.RealTimeSettings;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.dto.AppInfo;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.handler.AlarmScheduler;
import jp.quatenex.lineantivirus.android.task.listener.UpdateListener;
import jp.quatenex.lineantivirus.android.task.ScanTask2;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.OptimizerSettingActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.SettingsActivity;

/**
 * The view is its own click, spinner-selection and UpdateListener target, so every interaction
 * arrives through onClick, onItemSelected or onRealtimeStateChanged.
 */
public class SettingsMainView extends FrameLayout implements
View.OnClickListener, AdapterView.OnItemSelectedListener, UpdateListener {
	private static final Logger LOG = new Logger(SettingsMainView.class.getSimpleName());

	/**
	 * Assigned in attachActivity by a cast, so the attached activity has to be a SettingsActivity;
	 * it launches child activities, shows toasts and requests permissions.
	 */
	private SettingsActivity settingsActivity = null;
	/**
	 * Application context taken from the activity; used for preference reads and writes, settings
	 * lookups and the ScanTask2 instances.
	 */
	private Context context = null;

	//Scanning
	private ImageView simpleScanIcon = null;
	private ImageView detailScanIcon = null;
	private ImageView realtimeIcon = null;
	private ImageView realtimeNoticeIcon = null;
    private ImageView realtimeAlertNotibarIcon = null;
	private ImageView reservescanNoticeIcon = null;	
	private ImageView unsafeWifiIcon = null;	
	private ImageView onlyWifiIcon = null;	
	private ImageView wifi3gIcon = null;
	private ImageView engineAutoIcon = null;	
	private TextView scanDescriptionText = null;	

	//Reservation
	private ImageView reservationScanIcon = null;
	private Spinner intervalSpinner = null;
	private Spinner daysSpinner = null;
	private Spinner timesSpinner = null;

	/**
	 * Spinner positions for interval, day and hour, in the same order as the stored reservation
	 * option list (0 interval, 1 day, 2 hour); each stays 0 when no value is stored.
	 */
	private int intervalIndex = 0;
	private int daysIndex = 0;
	private int timesIndex = 0;
	/**
	 * Counts onItemSelected calls so the handler can ignore the first three.
	 */
	private int itemSelectCount = 0;
	private TextView toastText = null;

	/**
	 * Stored reservation options as read in attachActivity; only used to seed the three index
	 * fields.
	 */
	private List<Integer> selectedScanOptions = null;

	//Text View
	private TextView infoTextView1 = null;
	private TextView infoTextView2 = null;

	//Boolean
	private boolean simpleScanSelected = false;
	/**
	 * Cached copies of stored settings; the icons are painted from these fields, so each must be
	 * reread and its icon refreshed after a successful write.
	 */
	private boolean reservationScanEnabled =false;
	private boolean realtimeEnabled = false;
	private boolean realtimeNoticeEnabled = false;
	private boolean realtimeWidgetEnabled = false;
    private boolean realtimeAlertNotibarEnabled = false;
	private boolean reservescanNoticeEnabled =false;
	private boolean unsafeWifiEnabled = false;
	private boolean onlyWifiEnabled = false;
	private boolean engineAutoEnabled = false;

	//scan facade
	private RealTimeSettings scanSettings = null;
	private IScanFacade scanFacade = null;

	//Async task
	private ScanTask2 realtimeTask = null;

	//Message control
	private boolean taskRunning = false;

    // close button
	private ImageView closeIcon = null;


	public SettingsMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SettingsMainView(Context context) {
		super(context);
	}


	/**
	 * Wires the already inflated children to this view and loads their state; needs
	 * onFinishInflate to have filled the view fields, otherwise the listener calls below hit null.
	 */
	public final void attachActivity(Activity activity) {
		settingsActivity = (SettingsActivity)activity;
		this.context = settingsActivity.getApplicationContext();
		this.scanSettings = AgentManager.getInstance().getRealTimeSettings(this.context);
		this.scanFacade = AgentManager.getInstance().getScanFacade(this.context);

		//initialize listener
		simpleScanIcon.setOnClickListener(this);
		detailScanIcon.setOnClickListener(this);
		realtimeIcon.setOnClickListener(this);
		realtimeNoticeIcon.setOnClickListener(this);
		realtimeAlertNotibarIcon.setOnClickListener(this);
		reservescanNoticeIcon.setOnClickListener(this);
		unsafeWifiIcon.setOnClickListener(this);
		onlyWifiIcon.setOnClickListener(this);
		wifi3gIcon.setOnClickListener(this);
		engineAutoIcon.setOnClickListener(this);
		reservationScanIcon.setOnClickListener(this);
		intervalSpinner.setOnItemSelectedListener(this);
		daysSpinner.setOnItemSelectedListener(this);
		timesSpinner.setOnItemSelectedListener(this);
		closeIcon.setOnClickListener(this);
		// Scan mode comes from AppPrefs while the realtime-related flags come from
		// RealTimeSettings; the icon updates at the end of this method draw from these cached
		// values.
		this.simpleScanSelected = AppPrefs.isSimpleScan(this.context);
		this.realtimeEnabled = this.scanSettings.isRealtimeEnabled();
		this.realtimeNoticeEnabled = this.scanSettings.isRealtimeNoticeEnabled();
		this.realtimeWidgetEnabled = this.scanSettings.isRealtimeWidgetEnabled();
		this.unsafeWifiEnabled = this.scanSettings.isUnsafeWifiEnabled();
		this.onlyWifiEnabled = this.scanSettings.isOnlyWifiEnabled();
		this.engineAutoEnabled = this.scanSettings.isEngineAutoEnabled();

		this.intervalSpinner.setLeft(0);
		//set initial spinner
		ArrayAdapter<String> intervalSpinnerAdapter = new ArrayAdapter<>(
				this.context, R.layout.setting_spinner,
				getResources().getStringArray(R.array.settings_reserve_scan_interval));
		intervalSpinnerAdapter.setDropDownViewResource(R.layout.setting_spinner_dropdown);
		this.intervalSpinner.setAdapter(intervalSpinnerAdapter);
		this.intervalSpinner.setEnabled(false);

		ArrayAdapter<String> daysSpinnerAdapter = new ArrayAdapter<>(
				this.context, R.layout.setting_spinner,
				getResources().getStringArray(R.array.settings_days));
		daysSpinnerAdapter.setDropDownViewResource(R.layout.setting_spinner_dropdown);
		this.daysSpinner.setAdapter(daysSpinnerAdapter);
		this.daysSpinner.setEnabled(false);

		ArrayAdapter<String> timesSpinnerAdapter = new ArrayAdapter<>(
				this.context, R.layout.setting_spinner,
				getResources().getStringArray(R.array.settings_times));
		timesSpinnerAdapter.setDropDownViewResource(R.layout.setting_spinner_dropdown);
		this.timesSpinner.setAdapter(timesSpinnerAdapter);
		this.timesSpinner.setEnabled(false);

		if(this.context == null){
			this.context = this.settingsActivity.getApplicationContext();
		}

		// 예약검사 상태, 설정값 초기화
		this.reservationScanEnabled = this.scanSettings.isReservationScanEnabled();
		this.selectedScanOptions = this.scanSettings.getReservationScanOptions();
		// Each stored option is applied only when present; a stored list [1, 3, 14] gives
		// intervalIndex 1, daysIndex 3 and timesIndex 14.
		if (this.selectedScanOptions != null && this.selectedScanOptions.size() != 0
				 && this.selectedScanOptions.get(0) != null) {
			this.intervalIndex = (this.selectedScanOptions.get(0));
		}
		if (this.selectedScanOptions != null && this.selectedScanOptions.size() != 0
				 && this.selectedScanOptions.get(1) != null) {
			this.daysIndex = (this.selectedScanOptions.get(1));
		}
		if (this.selectedScanOptions != null && this.selectedScanOptions.size() != 0
				 && this.selectedScanOptions.get(2) != null) {
			this.timesIndex = (this.selectedScanOptions.get(2));
		}
		// Setting adapters and selections can raise onItemSelected callbacks; itemSelectCount
		// makes the handler skip these first calls so startup does not reschedule or save options.
		this.intervalSpinner.setSelection(this.intervalIndex);
		this.daysSpinner.setSelection(this.daysIndex);
		this.timesSpinner.setSelection(this.timesIndex);

		// With realtime off, notice is forced off, and only if that write succeeds and notice
		// reads back off is unsafe-wifi forced off too; the notice icon loses its listener so it
		// cannot be toggled.
		if (!this.realtimeEnabled) {
			if (this.scanSettings.setRealtimeNoticeEnabled(false)) {
				// set notice status
				this.realtimeNoticeEnabled = this.scanSettings.isRealtimeNoticeEnabled();
				if (!this.realtimeNoticeEnabled) {
					// set unsafe wifi setting status
					if (this.scanSettings.setUnsafeWifiEnabled(false)) {
						this.unsafeWifiEnabled = this.scanSettings
								.isUnsafeWifiEnabled();
					}
				}

			}
			this.realtimeNoticeIcon.setOnClickListener(null);
		} else {
			this.realtimeNoticeIcon.setOnClickListener(this);
		}

		// Paints every icon from the cached fields; updateReservationScanUi also repaints the
		// reservation notice icon.
		updateScanModeIcons();
		updateRealtimeIcon();
		updateRealtimeNoticeIcon();
        updateRealtimeAlertIcon();
		updateUnsafeWifiIcon();
		updateWifi3gIcon();
		updateEngineAutoIcon();
		updateReservationScanUi();
	}

	public final boolean isRealtimeEnabled() {
		return this.realtimeEnabled;
	}

	/**
	 * UpdateListener callback; toggleRealtimeScan builds each ScanTask2 with this view as
	 * listener. When updated is true it rereads the realtime flag and cascades: on turns notice
	 * and unsafe-wifi on and makes the notice icon clickable, off turns them off and detaches the
	 * notice icon. taskRunning is cleared whether or not updated is true, so a later toggle can
	 * start a new task.
	 */
	@Override
	public final void onRealtimeStateChanged(boolean updated) {
		if (updated) {

			this.realtimeEnabled = scanSettings.isRealtimeEnabled();
			if (this.realtimeEnabled) {
				// In this branch the boolean returned by the setter is stored as the notice state
				// directly, while the off branch rereads the setting.
				this.realtimeNoticeEnabled = this.scanSettings.setRealtimeNoticeEnabled(true);
				updateRealtimeNoticeIcon();
				if (this.scanSettings.setUnsafeWifiEnabled(true)) {
					this.unsafeWifiEnabled = this.scanSettings.isUnsafeWifiEnabled();
					updateUnsafeWifiIcon();
				}
				this.realtimeNoticeIcon.setClickable(true);
				this.realtimeNoticeIcon.setEnabled(true);
				this.realtimeNoticeIcon.setOnClickListener(this);
			} else {				
				if (this.scanSettings.setRealtimeNoticeEnabled(false)) {
					this.realtimeNoticeEnabled = this.scanSettings.isRealtimeNoticeEnabled();
					updateRealtimeNoticeIcon();
					if (this.scanSettings.setUnsafeWifiEnabled(false)) {
						this.unsafeWifiEnabled = this.scanSettings.isUnsafeWifiEnabled();
						updateUnsafeWifiIcon();
					}
				}
				this.realtimeNoticeIcon.setClickable(false);
				this.realtimeNoticeIcon.setEnabled(false);
				this.realtimeNoticeIcon.setOnClickListener(null);
			}
			updateRealtimeIcon();
			// The notification widget is redrawn only when MonitoringService.notificationWidgetOn
			// is set, which toggleRealtimeAlertNotibar does when enabling.
			if (MonitoringService.notificationWidgetOn) {
				RealTimeIconNotifier.getInstance().updateNotificationWidget();
			}
		}
		this.taskRunning = false;
	}

	public final boolean isUnsafeWifiEnabled() {
		return this.realtimeNoticeEnabled;
	}

	/**
	 * No-op when simple mode is already selected; otherwise writes the preference and rereads it
	 * so the radio pair shows what was stored.
	 */
	public final void toggleSimpleScan() {
		if (this.simpleScanSelected) {
			return;
		}
		AppPrefs.setSimpleScan(this.context, true);
		this.simpleScanSelected = AppPrefs.isSimpleScan(this.context);
		updateScanModeIcons();
	}

	/**
	 * On API 23 and later a missing storage permission is requested with code 2002, but the
	 * request returns at once and the mode switches to detail scan whatever the user later
	 * decides.
	 */
	public final void toggleDetailScan() {
		if (!this.simpleScanSelected) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(this.getContext().checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED){
				this.settingsActivity.requestPermissions(new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2002);
			}
		}
		AppPrefs.setSimpleScan(this.context, false);
		this.simpleScanSelected = AppPrefs.isSimpleScan(this.context);
		updateScanModeIcons();
	}

	/**
	 * Any exception from building or starting the intent is swallowed, leaving the screen as it
	 * was.
	 */
	public final void openOptimizerSettings() {
		try {
			Intent optimizerSetting = new Intent(this.settingsActivity, OptimizerSettingActivity.class);
			this.settingsActivity.startActivity(optimizerSetting);
		} catch (Exception e) {
			//no code

		}
	}

	/**
	 * The stored realtime flag is written first and the && only then checks taskRunning, so a
	 * click during a running task still writes the setting but starts no task. The task receives a
	 * single argument, 2 when the cached flag is on and 1 when off; the cached flag and icon
	 * change only later in onRealtimeStateChanged.
	 */
	public final void toggleRealtimeScan() {
		if (this.realtimeEnabled) {
			if (this.scanSettings.setRealtimeEnabled(false)
					&& !this.taskRunning) {
				Integer[] disableRealtime = new Integer[] { 2 };
				this.realtimeTask = new ScanTask2(this.context, this);
				this.realtimeTask.execute(disableRealtime);
				this.taskRunning = true;
			}
		} else if (this.scanSettings.setRealtimeEnabled(true) && !this.taskRunning) {
			Integer[] enableRealtime = new Integer[] { 1 };
			this.realtimeTask = new ScanTask2(this.context, this);
			this.realtimeTask.execute(enableRealtime);
			this.taskRunning = true;
		}

	}

	/**
	 * Unsafe-wifi follows notice in both directions: turning notice on also forces unsafe-wifi on,
	 * and each icon is repainted only when its own write succeeded.
	 */
	public final void toggleRealtimeNotice() {
		if (this.scanSettings.setRealtimeNoticeEnabled(!this.realtimeNoticeEnabled)) {
			this.realtimeNoticeEnabled = scanSettings.isRealtimeNoticeEnabled();
			updateRealtimeNoticeIcon();
			// realtime notice off. then unsafe wifi setting enable set forcibly
			// false
			if (this.realtimeNoticeEnabled) {
				if (this.scanSettings.setUnsafeWifiEnabled(true)) {
					this.unsafeWifiEnabled = this.scanSettings.isUnsafeWifiEnabled();
					updateUnsafeWifiIcon();
				}
			} else {
				if (this.scanSettings.setUnsafeWifiEnabled(false)) {
					this.unsafeWifiEnabled = this.scanSettings.isUnsafeWifiEnabled();
					updateUnsafeWifiIcon();
				}
			}
		}
	}
    /**
     * State lives only in AppPrefs and is reread on each click rather than trusted from the cached
     * field. Turning it off calls the notifier's off method; turning it on redraws the widget and
     * sets the shared MonitoringService flag that onRealtimeStateChanged checks.
     */
    public final void toggleRealtimeAlertNotibar(){
        this.realtimeAlertNotibarEnabled = AppPrefs.isRealtimeAlertNotibarEnabled(this.context);

        if(this.realtimeAlertNotibarEnabled){
            AppPrefs.setRealtimeAlertNotibarEnabled(context,false);
            RealTimeIconNotifier.getInstance().realTImeAlertNotibarNotiificationOff();

        }else{
            AppPrefs.setRealtimeAlertNotibarEnabled(context,true);
            RealTimeIconNotifier.getInstance().updateNotificationWidget();
            // mark the notification widget as shown
            MonitoringService.notificationWidgetOn=true;
        }
        updateRealtimeAlertIcon();

    }
	/**
	 * Reached from onClick only while realtime notice is enabled.
	 */
	public final void toggleUnsafeWifi() {
		if (this.scanSettings.setUnsafeWifiEnabled(!this.unsafeWifiEnabled)) {
			this.unsafeWifiEnabled = this.scanSettings.isUnsafeWifiEnabled();
			updateUnsafeWifiIcon();
		}
	}

	/**
	 * Early return skips a redundant write when the flag is already false.
	 */
	public final void disableOnlyWifi() {
		if (!this.onlyWifiEnabled) {
			return ;
		}
		if (this.scanSettings.setOnlyWifiEnabled(false)) {
			this.onlyWifiEnabled = this.scanSettings.isOnlyWifiEnabled();
			updateWifi3gIcon();
		}
	}

	/**
	 * Early return skips a redundant write when the flag is already true.
	 */
	public final void enableOnlyWifi() {
		if (this.onlyWifiEnabled) {
			return;
		}
		if (this.scanSettings.setOnlyWifiEnabled(true)) {
			this.onlyWifiEnabled = this.scanSettings.isOnlyWifiEnabled();
			updateWifi3gIcon();
		}
	}

	public final void toggleEngineAuto() {
		if (this.scanSettings.setEngineAutoEnabled(!this.engineAutoEnabled)) {
			this.engineAutoEnabled = this.scanSettings.isEngineAutoEnabled();
			updateEngineAutoIcon();
		}
	}

	/**
	 * The installed-app list is collected on the calling thread before the launch and passed under
	 * the "app_list" extra; launch failures are swallowed.
	 */
	public final void openAppPersonalAccess() {
		ArrayList<AppInfo> appList = AgentManager.getInstance().getAppManager(MobileVirusApplication.getAppContext())
				.getAppList(MobileVirusApplication.getAppContext());
		try {
			Intent appPersonalAccess = new Intent(this.settingsActivity, AppPersonalAccessActivity.class);
			appPersonalAccess.putExtra("app_list", appList);
			this.settingsActivity.startActivity(appPersonalAccess);
		} catch (Exception e) {
			//no code

		}
	}

	/**
	 * Radio pair: exactly one of the simple and detail icons gets the "on" drawable.
	 */
	private void updateScanModeIcons() {
		if (this.simpleScanSelected) {
			this.simpleScanIcon.setBackgroundResource(R.drawable.ico_radio_on);
			this.detailScanIcon.setBackgroundResource(R.drawable.ico_radio);

		} else {
			this.simpleScanIcon.setBackgroundResource(R.drawable.ico_radio);
			this.detailScanIcon.setBackgroundResource(R.drawable.ico_radio_on);

		}

	}

	private void updateRealtimeIcon() {
		if (this.realtimeEnabled) {
			this.realtimeIcon.setBackgroundResource(R.drawable.ico_check2_on);
		} else {
			this.realtimeIcon.setBackgroundResource(R.drawable.ico_check2);
		}
	}

	private void updateRealtimeNoticeIcon() {
		if (this.realtimeNoticeEnabled) {
			this.realtimeNoticeIcon.setBackgroundResource(R.drawable.ico_check2_on);
		} else {
			this.realtimeNoticeIcon.setBackgroundResource(R.drawable.ico_check2);
		}
	}
    /**
     * Rereads AppPrefs rather than using the cached field, so the icon matches stored state even
     * after changes made elsewhere.
     */
    private void updateRealtimeAlertIcon() {
        this.realtimeAlertNotibarEnabled = AppPrefs.isRealtimeAlertNotibarEnabled(this.context);
        if (this.realtimeAlertNotibarEnabled) {
            this.realtimeAlertNotibarIcon.setBackgroundResource(R.drawable.ico_check2_on);
        } else {
            this.realtimeAlertNotibarIcon.setBackgroundResource(R.drawable.ico_check2);
        }
    }

	/**
	 * Three looks: notice on with reservation on shows the checked drawable, notice on with
	 * reservation off shows the disabled drawable, notice off shows the plain one. It also copies
	 * the stored value into the static MonitoringService.reserveScanNoticeOn.
	 */
	private void updateReservescanNoticeIcon() {
		this.reservescanNoticeEnabled = AppPrefs.isReserveScanNoticeEnabled(this.context);
		if (this.reservescanNoticeEnabled) {
			if (this.reservationScanEnabled) {
				this.reservescanNoticeIcon.setBackgroundResource(R.drawable.ico_check2_on);
			}else{
				this.reservescanNoticeIcon.setBackgroundResource(R.drawable.ico_check2_disable);
			}

			MonitoringService.reserveScanNoticeOn = true;
		} else {
			this.reservescanNoticeIcon.setBackgroundResource(R.drawable.ico_check2);
			MonitoringService.reserveScanNoticeOn = false;

		}
	}

	private void updateUnsafeWifiIcon() {
		if (this.unsafeWifiEnabled) {
			this.unsafeWifiIcon.setBackgroundResource(R.drawable.ico_check3_on);
		} else {
			this.unsafeWifiIcon.setBackgroundResource(R.drawable.ico_check3);
		}
	}
	/**
	 * onlyWifiEnabled true marks wifi3gIcon selected and false marks onlyWifiIcon, matching
	 * onClick, where the wifi3g icon calls enableOnlyWifi and the only-wifi icon calls
	 * disableOnlyWifi.
	 */
	private void updateWifi3gIcon() {
		if (this.onlyWifiEnabled) {
			this.wifi3gIcon.setBackgroundResource(R.drawable.ico_radio_on);
			this.onlyWifiIcon.setBackgroundResource(R.drawable.ico_radio);
		} else {
			this.onlyWifiIcon.setBackgroundResource(R.drawable.ico_radio_on);
			this.wifi3gIcon.setBackgroundResource(R.drawable.ico_radio);
		}
	}

	private void updateEngineAutoIcon() {
		if (this.engineAutoEnabled) {
			this.engineAutoIcon.setBackgroundResource(R.drawable.ico_check2_on);
		} else {
			this.engineAutoIcon.setBackgroundResource(R.drawable.ico_check2);
		}
	}

	/**
	 * When reservation is on, interval and hour spinners are enabled with black text, and the day
	 * spinner is enabled only for a nonzero interval position, otherwise greyed with white text.
	 * When off, only the icons change; disabling the spinners is left to attachActivity and
	 * applyReservationState.
	 */
	private void updateReservationScanUi() {
		if (this.reservationScanEnabled) {
			this.reservationScanIcon.setBackgroundResource(R.drawable.ico_check2_on);
			this.intervalSpinner.setEnabled(true);
			this.intervalSpinner.setSelection(this.intervalIndex, true);
			((TextView) this.intervalSpinner.getSelectedView())
			.setTextColor(Color.BLACK);
			if (this.intervalIndex == 0) {
				this.daysSpinner.setEnabled(false);
				this.daysSpinner.setSelection(this.daysIndex, true);
				((TextView) this.daysSpinner.getSelectedView())
				.setTextColor(Color.WHITE);
			} else {
				this.daysSpinner.setEnabled(true);	
				this.daysSpinner.setSelection(this.daysIndex, true);
				((TextView) this.daysSpinner.getSelectedView())
				.setTextColor(Color.BLACK);
			}
			this.timesSpinner.setEnabled(true);
			this.timesSpinner.setSelection(this.timesIndex, true);
			((TextView) this.timesSpinner.getSelectedView())
			.setTextColor(Color.BLACK);
			this.reservescanNoticeIcon.setEnabled(true);
		} else {
			this.reservationScanIcon.setBackgroundResource(R.drawable.ico_check2);
			this.reservescanNoticeIcon.setEnabled(false);
		}
		updateReservescanNoticeIcon();
	}

	/**
	 * Dispatches on the clicked view's id; ids without a case do nothing.
	 */
	@Override
	public void onClick(final View view) {
		switch(view.getId()){
		case R.id.simple_scan:
			toggleSimpleScan();
			break;
		case R.id.detail_scan:
			toggleDetailScan();
			break;
		case R.id.realtime_setting:
			toggleRealtimeScan();
			break;
		case R.id.realtime_notice_setting:
			toggleRealtimeNotice();
			break;
        case R.id.realtime_alert_notibar_setting:
            toggleRealtimeAlertNotibar();
            break;
		case R.id.unsafe_wifi_setting:
			// Unsafe-wifi clicks are ignored while realtime notice is off; return and break end
			// the same way here.
			if(this.realtimeNoticeEnabled){
				toggleUnsafeWifi();
				return;
			}
			break;
		case R.id.only_wifi_setting:
			disableOnlyWifi();
			break;
		case R.id.wifi_3g_setting:
			enableOnlyWifi();
			break;
		case R.id.engine_auto_setting:
			toggleEngineAuto();
			break;
		// Inverts the stored reservation notice preference, mirrors it into
		// MonitoringService.reserveScanNoticeOn, then repaints.
		case R.id.reservescan_notice_setting:
			this.reservescanNoticeEnabled = AppPrefs.isReserveScanNoticeEnabled(
					this.context);
			if (this.reservescanNoticeEnabled) {
				AppPrefs.setReserveScanNoticeEnabled(this.context, false);
				MonitoringService.reserveScanNoticeOn = false;
			} else {
				AppPrefs.setReserveScanNoticeEnabled(this.context, true);

				MonitoringService.reserveScanNoticeOn = true;
			}
			updateReservescanNoticeIcon();
			break;
		// Flips the cached and stored reservation flag, shows a custom toast inflated from
		// cust_toast_layout, refreshes the reservation UI, then reschedules.
		case R.id.reservation_scan_setting:
			if (this.reservationScanEnabled) {
				this.reservationScanEnabled = false;
				this.scanSettings.setReservationScanEnabled(false);
				View customToastRoot = this.settingsActivity.getLayoutInflater()
						.inflate(R.layout.cust_toast_layout,
								(ViewGroup)findViewById(R.id.toast_layout_root));
				Toast customToast = new Toast(this.settingsActivity);
				TextView customToastText = (TextView) customToastRoot
						.findViewById(R.id.cust_toast_text);
				customToastText.setText(R.string.reserve_scan_disable);
				customToast.setView(customToastRoot);
				customToast.show();

			} else {
				this.reservationScanEnabled = true;
				this.scanSettings.setReservationScanEnabled(true);
				View customToastRoot = this.settingsActivity.getLayoutInflater().inflate(R.layout.cust_toast_layout,
								(ViewGroup) findViewById(R.id.toast_layout_root));
				Toast customToast = new Toast(this.settingsActivity);
				TextView customToastText = (TextView) customToastRoot.findViewById(R.id.cust_toast_text);
				customToastText.setText(R.string.reserve_scan_enable);
				customToast.setView(customToastRoot);
				customToast.show();
			}
			updateReservationScanUi();
			// The first run comes from the current indices; at 10:30 with interval 0 and hour
			// index 9 the base time is 09:00 the next day.
			int intervalPos = this.intervalIndex;
			long baseTime = SettingsMainView.computeNextScanTime(this.intervalIndex,
					this.daysIndex, this.timesIndex);
			applyReservationState(this.context,
					this.reservationScanEnabled, intervalPos, baseTime);
			break;

		case R.id.setting_closeImg:
			this.settingsActivity.onBackPressed();
			break;
		default :
			//no operation
        }
	}

	/**
	 * Enabled: cancels the alarm under the reserve_scan action and schedules one from baseTime
	 * with a period of one day (86400000 ms) for interval position 0, one week (604800000 ms, 7 ×
	 * 86400000) otherwise. Disabled: cancels that alarm, hides MonitorNotifier, and disables and
	 * whitens all three spinners. Returns 0 in both branches; callers ignore the value.
	 */
	private int applyReservationState(final Context context, final boolean enabled,
			int intervalPosition, final long baseTime) {
		AlarmScheduler.prepare();

		if (enabled) {
			AlarmScheduler.cancel(context, "jp.quatenex.lineantivirus.android.action.reserve_scan");
			long interval = 86400000L;

			if (intervalPosition == 0) {
				interval = 86400000L;
				this.daysSpinner.setEnabled(false);
				// getSelectedView can return null before the spinner has laid out its selection;
				// the catch then only skips the colour change.
				try{
					this.daysSpinner.setSelection(this.daysIndex);
					((TextView) this.daysSpinner.getSelectedView())
					.setTextColor(Color.WHITE);
				}catch(NullPointerException ne){
					//no code
				}
			} else {
				interval = 604800000L;
			}
			AlarmScheduler.scheduleReserveScan(context, interval, baseTime);

		} else {
			AlarmScheduler.cancel(context, "jp.quatenex.lineantivirus.android.action.reserve_scan");
			MonitorNotifier.getInstance().hide();

			this.intervalSpinner.setEnabled(false);
			this.daysSpinner.setEnabled(false);
			this.timesSpinner.setEnabled(false);

			try{
				this.intervalSpinner.setSelection(this.intervalIndex);
				((TextView) this.intervalSpinner.getSelectedView())
				.setTextColor(Color.WHITE);
				this.daysSpinner.setSelection(this.daysIndex);
				((TextView) this.daysSpinner.getSelectedView())
				.setTextColor(Color.WHITE);
				this.timesSpinner.setSelection(this.timesIndex);
				((TextView) this.timesSpinner.getSelectedView())
				.setTextColor(Color.WHITE);		
			}catch(NullPointerException ne){
				//no code
			}
		}
		return 0;
	}


	/**
	 * Resolves the children once XML inflation is done; attachActivity depends on these fields.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.simpleScanIcon = (ImageView)findViewById(R.id.simple_scan);
		this.detailScanIcon = (ImageView)findViewById(R.id.detail_scan);
		this.realtimeIcon = (ImageView)findViewById(R.id.realtime_setting);
		this.realtimeNoticeIcon = (ImageView)findViewById(R.id.realtime_notice_setting);
        this.realtimeAlertNotibarIcon = (ImageView)findViewById(R.id.realtime_alert_notibar_setting);
		this.reservescanNoticeIcon = (ImageView)findViewById(R.id.reservescan_notice_setting);
		this.unsafeWifiIcon = (ImageView)findViewById(R.id.unsafe_wifi_setting);
		this.onlyWifiIcon = (ImageView)findViewById(R.id.only_wifi_setting);
		this.wifi3gIcon = (ImageView)findViewById(R.id.wifi_3g_setting);
		this.engineAutoIcon = (ImageView)findViewById(R.id.engine_auto_setting);
		this.scanDescriptionText = (TextView)findViewById(R.id.scan_descpriotion_text1);
		this.intervalSpinner = (Spinner)findViewById(R.id.sp_interval);
		this.daysSpinner = (Spinner)findViewById(R.id.sp_days);
		this.timesSpinner = (Spinner)findViewById(R.id.sp_times);
		this.reservationScanIcon = (ImageView)findViewById(R.id.reservation_scan_setting);
		this.toastText = (TextView)findViewById(R.id.cust_toast_text);
		this.closeIcon = (ImageView)findViewById(R.id.setting_closeImg);
	}

	/**
	 * Spinner handler: updates the matching index, recolours the spinner text, reschedules with
	 * the new values and saves all three indices as the reservation options.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adView, View selectedView, int position,
			long selectedId) {
		// Ignores the first three callbacks, one per spinner for the selections made during
		// attachActivity.
		this.itemSelectCount++;
		if (this.itemSelectCount <= 3) {
			return;
		}

		switch (adView.getId()) {
		case R.id.sp_interval:
			try {
				((TextView) this.intervalSpinner.getChildAt(0))
				.setTextColor(Color.BLACK);
			} catch (NullPointerException e) {
				//no code
			}
			// Interval position 1 enables and darkens the day spinner; any other position disables
			// and whitens it, matching the daily case that applyReservationState uses for position
			// 0.
			if (adView.getSelectedItemPosition() == 1) // weekly
			{
				this.daysSpinner.setEnabled(true);
				try {
					this.daysSpinner.setSelection(this.daysIndex);
					((TextView) this.daysSpinner.getSelectedView())
					.setTextColor(Color.BLACK);
				} catch (NullPointerException e) {
					//no code
				}

			} else {
				this.daysSpinner.setEnabled(false);
				try {
					this.daysSpinner.setSelection(this.daysIndex);
					((TextView) this.daysSpinner.getSelectedView())
					.setTextColor(Color.WHITE);
				} catch (NullPointerException e) {
					//no code
				}

			}

			// intervalIndex changes only after the day spinner is adjusted, and the new value then
			// drives both the reschedule and the saved [interval, day, hour] options. With
			// reservation off, applyReservationState only cancels and greys out.
			this.intervalIndex = position;
			applyReservationState(this.context, this.reservationScanEnabled,
					this.intervalIndex, SettingsMainView.computeNextScanTime(this.intervalIndex,
							this.daysIndex, this.timesIndex));
			scanSettings.setReservationScanOptions(this.intervalIndex, this.daysIndex, this.timesIndex);
			break;
		case R.id.sp_days:
			// The day index is stored before rescheduling so computeNextScanTime sees the new
			// weekday.
			this.daysIndex = (position);
			try {
				((TextView) this.daysSpinner.getChildAt(0)).setTextColor(Color.BLACK);
			} catch (NullPointerException e) {
				//no code
			}
			applyReservationState(this.context, this.reservationScanEnabled,
					this.intervalIndex, SettingsMainView.computeNextScanTime(this.intervalIndex,
							this.daysIndex, this.timesIndex));
			scanSettings.setReservationScanOptions(this.intervalIndex, this.daysIndex, this.timesIndex);
			break;
		case R.id.sp_times:
			// The hour index is stored before rescheduling so computeNextScanTime sees the new
			// hour.
			this.timesIndex = (position);

			try {
				((TextView) this.timesSpinner.getChildAt(0)).setTextColor(Color.BLACK);
			} catch (NullPointerException e) {
				//no code
			}
			applyReservationState(this.context,
					this.reservationScanEnabled, this.intervalIndex,
					SettingsMainView.computeNextScanTime(this.intervalIndex,
							this.daysIndex, this.timesIndex));
			scanSettings.setReservationScanOptions(this.intervalIndex, this.daysIndex, this.timesIndex);
			break;
		default :
			//no operation
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		//no code

	}

	/**
	 * Returns the epoch milliseconds of the first reserved run: today's date at hour timesIndex,
	 * moved forward by whole days to the next matching slot.
	 */
	public static long computeNextScanTime(int intervalIndex, int daysIndex,
			int timesIndex) {
		// timesIndex is used directly as the hour; 9 gives "9:00", four characters, so the branch
		// below inserts a leading 0 to fill the HH field, while 14 gives "14:00" as is.
		String hours = Integer.toString(timesIndex);
		String time = hours + ":" + "00";
		Calendar current = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 puts Sunday at 0,
		// the numbering daysIndex is compared with.
		int currentDay = current.get(Calendar.DAY_OF_WEEK) - 1;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH:mm");
		long currentTimeMs = current.getTimeInMillis();
		String currentTime = null;

		if (time.length() < 5) {
			currentTime = dateFormat.format(currentTimeMs) + 0 + time;
		} else {
			currentTime = dateFormat.format(currentTimeMs).toString() + time;
		}

		Date targetTime = null;
		try {
			// Parses today's date plus the hour in the default time zone, giving today's target
			// moment.
			targetTime = formatter.parse(currentTime);
		} catch (ParseException pe) {
			pe.getMessage();
		}

		long startTime = 0;

		// Daily: if the hour has passed today, one day is added; at 10:30, hour 9 yields tomorrow
		// 09:00 and hour 14 yields today 14:00.
		if (intervalIndex == 0) {
			if (currentTimeMs > targetTime.getTime()) {
				startTime = targetTime.getTime() + 86400000L;
			} else {
				startTime = targetTime.getTime();
			}
		} else {
			// Weekly on today's weekday: if the hour has passed, the run moves a full week ahead.
			if (currentDay == daysIndex) {
				if (currentTimeMs > targetTime.getTime()) {
					startTime = targetTime.getTime() + 604800000L;
				} else {
					startTime = targetTime.getTime();
				}
			} else {
				// Day index 0 on a Wednesday (currentDay 3): |3 - 7| = 4 days ahead.
				if (daysIndex == 0) {
					// days left until the coming Sunday
					startTime = targetTime.getTime()
							+ ((Math.abs(currentDay - 7)) * 86400000L);
				} else {
					// A later day this week: Wednesday (3) to Friday (5) adds |3 - 5| = 2 days.
					if (currentDay < daysIndex) {
						startTime = targetTime.getTime()
								+ ((Math.abs(currentDay - daysIndex)) * 86400000L);
					} else if (currentDay > daysIndex) {
						// An earlier day wraps to next week: Wednesday (3) to Monday (1) adds 7 -
						// 2 = 5 days.
						startTime = targetTime.getTime()
								+ 604800000L
								- ((Math.abs(currentDay - daysIndex)) * 86400000L);
					}
				}
			}
		}
		// Passed as baseTime to applyReservationState by both onClick and onItemSelected.
		return startTime;
	}

}
