/*
 * Footer of the main screen, with toggles for real-time observation and reserved scans, a cancel
 * button for the running operation, and the engine update check. onFinishInflate looks up the
 * child views. attachActivity then stores the activity and app context and calls initFooter, which
 * wires click handling, reads the real-time settings and redraws both toggles; the other methods
 * rely on that order. The observation toggle runs ScanTask2 with this view as listener, and
 * onTaskFinished re-reads the setting and clears the running flag. startEngineCheck runs
 * EngineUpdateTask behind a dialog that onCheckFinished or onCheckFailed dismisses, and
 * onCheckFinished may then start an engine or IPU update.
 */
package jp.quatenex.lineantivirus.android.ui.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.quatenex.common.android.notice.NoticeListener;
import jp.quatenex.common.android.notice.notification.view.BannerEventListener;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.agent.settings.RealTimeSettings;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.handler.AlarmScheduler;
import jp.quatenex.lineantivirus.android.handler.EngineListener;
import jp.quatenex.lineantivirus.android.handler.IpuUpdateCallback;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.task.EngineUpdateTask;
import jp.quatenex.lineantivirus.android.task.ScanTask2;
import jp.quatenex.lineantivirus.android.task.listener.PackageListListener;
import jp.quatenex.lineantivirus.android.task.listener.UpdateListener;
import jp.quatenex.lineantivirus.android.ui.main.activity.VaccineMainActivity;
import jp.quatenex.lineantivirus.android.ui.settings.view.SettingsMainView;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.DeviceUtil;
import jp.quatenex.lineantivirus.android.util.Logger;

public class MainFooterView extends LinearLayout implements View.OnClickListener, PackageListListener, UpdateListener {

	private static final Logger LOG = new Logger(MainFooterView.class.getSimpleName());

	/**
	 * Set by attachActivity; the dialogs, toasts and cancel branches all need it.
	 */
	VaccineMainActivity mainActivity = null;

	/**
	 * The activity's application context, or the application's context when a refresh method finds
	 * this still null.
	 */
	Context context = null;
	private LinearLayout footerContainer = null;
	private LinearLayout normalFooter = null;
	private LinearLayout scanFooter = null;

	private TextView reserveScanText = null;

	TextView observationText = null;

	ImageView reserveScanButton = null;
	ImageView observationButton = null;
	private ImageView cancelScanButton = null;
	private ImageView cancelTextButton = null;

	private String pendingStatus = null;

	/**
	 * Overwritten by onCheckFinished with the check result; markUpdateRequired sets it true.
	 */
	boolean updateRequired = false;
	/**
	 * Mirror of the real-time setting. onClick does not flip it; it is re-read in initFooter and
	 * onTaskFinished.
	 */
	boolean observationOn = false;
	private boolean reserveScanOn;

	/**
	 * Fetched lazily in updatePadding, which initFooter calls, so it is set once the footer is
	 * attached.
	 */
	IScanFacade scanFacade = null;
	/**
	 * Null until initFooter reads the settings; the observation and reserve-scan clicks and
	 * onTaskFinished use it.
	 */
	private RealTimeSettings scanSettings = null;

	private Toast versionToast = null;
	/**
	 * Created on the first network failure and reused afterwards, so later failures reset the text
	 * on the same toast object.
	 */
	Toast networkToast = null;

	public ProgressDialog engineUpdateDialog = null;
	ProgressDialog checkDialog = null;

	private ScanTask2 scanTask = null;
	/**
	 * Stops a toggle from starting a second ScanTask2 while one is running; cleared in
	 * onTaskFinished.
	 */
	private boolean scanTaskRunning = false;

	EngineUpdateTask engineUpdateTask = null;

	BannerEventListener noticeListener = new NoticeViewListener(this);
	public NoticeListener noticeCallback = new NoticeCallback(this);

	private EngineListener engineListener = new EngineUpdateListener(this);
	private IpuUpdateCallback ipuListener = new IpuUpdateListener(this);
	private DialogInterface.OnCancelListener cancelListener = new CancelDialogListener(this);


	public MainFooterView(final Context context) {
		super(context);
	}

	public MainFooterView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Redraws the reserve-scan toggle and, when saveSchedule is true, arms or cancels the
	 * repeating alarm. With the toggle on, the saved schedule list is read as day, hour and minute
	 * at indexes 0, 1 and 2. The next run time computed from it replaces the "use" label that is
	 * set first.
	 */
	private void refreshReserveScan(final boolean saveSchedule) {
		long nextScanTime = 0;
		List <Integer> dayHourMinute = null;
		if (reserveScanOn) {
			// 言語取得
			String systemLanguage = getResources().getConfiguration().locale.getDisplayLanguage();

			reserveScanText.setText(getResources().getString(R.string.observation_use));
			reserveScanText.setTextColor(getResources().getColor(R.color._5daa03));		// COLOR_USE_GREEN
			reserveScanButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_observation_on));		// BTN_OBSERVATION_ON

			reserveScanButton.setClickable(true);

			dayHourMinute = scanSettings.getReserveScanSchedule();

			nextScanTime = SettingsMainView.computeNextScanTime(dayHourMinute.get(0), dayHourMinute.get(1), dayHourMinute.get(2));
			SimpleDateFormat simpleDataFormat = null;
			// getDisplayLanguage names the language in the default locale. "english" or "español"
			// give the pattern HH:mm MM/dd/yyyy, and any other language gives yyyy-MM-dd HH:mm.
			if (systemLanguage.equalsIgnoreCase("english") || systemLanguage.equalsIgnoreCase("español"))
				simpleDataFormat = new SimpleDateFormat("HH:mm MM/dd/yyyy");
			else
				simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			reserveScanText.setText(simpleDataFormat.format(new Date(nextScanTime)));

			// Marks monitoring as started when the preference enables it and it is not yet
			// flagged.
			if (!MonitoringService.monitoringStarted && AppPrefs.isMonitoringEnabled(context))
				MonitoringService.monitoringStarted = true;
		}
		else
		{
			reserveScanText.setText(getResources().getString(R.string.observation_unuse));
			reserveScanText.setTextColor(getResources().getColor(R.color._cb6564));
			reserveScanButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_observation_off));	// BTN_OBSERVATION_OFF
		}

		// dayHourMinute is only read under reserveScanOn, the only case in which it was loaded
		// above.
		if (saveSchedule) {
			AlarmScheduler.prepare();

			final String reserve_scan_action = "jp.quatenex.lineantivirus.android.action.reserve_scan";
			if (reserveScanOn) {
				long period = 0L;
				// A day value of 0 repeats every 24 * 60 * 60 * 1000 = 86400000 ms; any other
				// value repeats every 7 days, which is 604800000 ms.
				if (dayHourMinute.get(0) == 0) {
					// every day
					period = 86400000L;
				} else {
					// every week
					period = 604800000L;
				}
				AlarmScheduler.scheduleReserveScan(context, period, nextScanTime);
			} else {
				// cancel
				AlarmScheduler.cancel(context, reserve_scan_action);
			}
		}

		reserveScanButton.setClickable(true);
	}

	/**
	 * Dims both toggles, disables their clicks, shows a cancelable indeterminate progress dialog
	 * and starts EngineUpdateTask with this view as listener. The buttons stay disabled until
	 * setNormalFooterVisible(true) or updateObservationColor re-enables them. onCheckFinished and
	 * onCheckFailed reach that step when they dismiss the dialog.
	 */
	void startEngineCheck() {
		if (observationOn) {
			observationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_observation_on_dim));
			observationText.setTextColor(Color.parseColor("#4a7324"));
		} else {
			observationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_observation_off_dim));
			observationText.setTextColor(Color.parseColor("#883e3e"));
		}
		reserveScanButton.setClickable(false);
		observationButton.setClickable(false);

		checkDialog = ProgressDialog.show(mainActivity, "", getResources().getString(R.string.check_final_engine), true, true);
		checkDialog.setOnKeyListener(new CheckDialogKeyListener(this));

		engineUpdateTask = new EngineUpdateTask(context, this);
		engineUpdateTask.execute(new Void[0]);
	}

	/**
	 * Redraws the observation toggle from observationOn and sets the label's left padding by
	 * display language: 95.33 dp for Korean or Chinese, 132 dp for Spanish, 136 dp otherwise. A
	 * NullPointerException while padding is caught, and the padding is then left as it was.
	 */
	private void refreshObservationView() {
		if (context == null) {
			context = MobileVirusApplication.getAppContext();
		}

		if (true == observationOn)
		{
			observationText.setText(getResources().getString(R.string.observation_use));
			observationText.setTextColor(getResources().getColor(R.color._5daa03));		// COLOR_USE_GREEN
			observationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_observation_on));		// BTN_OBSERVATION_ON
			observationButton.setClickable(true);
		}
		else
		{
			observationText.setText(getResources().getString(R.string.observation_unuse));
			observationText.setTextColor(getResources().getColor(R.color._cb6564));		// COLOR_UNUSE_RED
			observationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_observation_off));		// BTN_OBSERVATION_OFF
		}
		// Re-enables the toggle in both states, including off, after startEngineCheck disabled it.
		observationButton.setClickable(true);

		String languageSetting = getResources().getConfiguration().locale.getDisplayLanguage();
		if (context != null) {
			try {
				if (languageSetting.equalsIgnoreCase("한국어")
						|| languageSetting.equalsIgnoreCase("korean")
						|| languageSetting.equalsIgnoreCase("ko")
						|| languageSetting.equalsIgnoreCase("中文")) {
					// 실시간 감지 on/off 설정
					int padding_Left_int_ex=(int)DeviceUtil.dpToPx(95.33f, context);
					int padding_top_int_ex=(int)DeviceUtil.dpToPx(0, context);
					observationText.setPadding(padding_Left_int_ex, padding_top_int_ex, 0, 0);
				}
				else if (languageSetting.equalsIgnoreCase("español"))
				{
					int padding_Left_int_ex=(int)DeviceUtil.dpToPx(132, context);
					int padding_top_int_ex=(int)DeviceUtil.dpToPx(0, context);
					observationText.setPadding(padding_Left_int_ex, padding_top_int_ex, 0, 0);
				}
				else
				{
					int padding_Left_int_ex=(int)DeviceUtil.dpToPx(136, context);
					int padding_top_int_ex=(int)DeviceUtil.dpToPx(0, context);
					observationText.setPadding(padding_Left_int_ex, padding_top_int_ex, 0, 0);
				}

			} catch (NullPointerException ex) {

			}
		}
	}

	public final void markUpdateRequired() {
		updateRequired = true;
	}

	/**
	 * Error code 15 shows the network-not-connected message twice: once in the custom toast layout
	 * and once in the reused networkToast. Any other code shows the internal-error message in the
	 * custom toast only.
	 */
	@Override
	public final void onCheckFailed(final int error) {

		// Only startEngineCheck sets this dialog; when it is present, dismissing it also brings
		// back the normal footer with its buttons re-enabled.
		if (checkDialog != null) {
			checkDialog.dismiss();
			setNormalFooterVisible(true);
		}

		if (error == 15) {		//网络未连接
			View customToast = mainActivity.getLayoutInflater().inflate(R.layout.cust_toast_layout,
					(ViewGroup) findViewById(R.id.toast_layout_root));
			Toast toast = new Toast(mainActivity);

			TextView text = (TextView)customToast.findViewById(R.id.cust_toast_text);
			text.setText(R.string.network_not_connect);
			toast.setView(customToast);
			toast.show();
			if (networkToast == null)
			{
				networkToast = Toast.makeText(context, R.string.network_not_connect, Toast.LENGTH_SHORT);
				networkToast.show();
			}
			else
			{
				networkToast.setText(R.string.network_not_connect);
				networkToast.show();
			}
		} else {
			View customToast = mainActivity.getLayoutInflater().inflate(R.layout.cust_toast_layout,
					(ViewGroup) findViewById(R.id.toast_layout_root));
			Toast toast = new Toast(mainActivity);

			TextView text = (TextView)customToast.findViewById(R.id.cust_toast_text);
			text.setText(R.string.update_internal_error);
			toast.setView(customToast);
			toast.show();
		}
	}

	/**
	 * Must come after onFinishInflate, because initFooter reaches the child views looked up there.
	 * The cast throws ClassCastException for any activity that is not a VaccineMainActivity.
	 */
	public final void attachActivity(final Activity activity) {
		mainActivity = (VaccineMainActivity) activity;

		context = mainActivity.getApplicationContext();

		initFooter();
	}

	/**
	 * A false result starts the regular engine update and shows its dialog only if the start
	 * succeeds. A true result checks the instant pattern: non-zero only shows the newest-version
	 * toast, while zero starts the IPU update and shows a dialog with no cancel listener.
	 */
	@Override
	public final void onCheckFinished(final boolean result) {

		if (checkDialog != null) {
			checkDialog.dismiss();
			setNormalFooterVisible(true);
		}

		updateRequired = result;

		if (!updateRequired) {
			// 开始版本升级
			if (scanFacade.engineUpdateStart(engineListener) && !mainActivity.isFinishing()) {
				engineUpdateDialog = ProgressDialog.show(mainActivity, "", getResources().getString(R.string.engine_updating_1), true,
						true, cancelListener);
			}
		} else {
			if (scanFacade.checkInstantPattern() != 0) {
				if (versionToast == null)
				{
					versionToast = Toast.makeText(context, R.string.use_newest_version, Toast.LENGTH_SHORT);
					versionToast.show();
				}
				else
				{
					versionToast.setText(R.string.use_newest_version);
					versionToast.show();
				}
			}else {
				// 开始IPU版本升级
				scanFacade.IPUengineUpdateStart(ipuListener);
				// 升级进度对话框
				if (!mainActivity.isFinishing()) {
					engineUpdateDialog = ProgressDialog.show(mainActivity, "", getResources().getString(R.string.check_final_engine), true,
							true, null);
				}
			}
		}
	}

	/**
	 * Needs the views from onFinishInflate; updatePadding here also fetches scanFacade.
	 */
	public final void initFooter() {

		reserveScanButton.setClickable(true);
		reserveScanButton.setOnClickListener(this);
		observationButton.setClickable(true);
		observationButton.setOnClickListener(this);
		cancelScanButton.setOnClickListener(this);

		updatePadding();
		// These redraws run before the settings are read below, so on first attach they draw the
		// default false state until the settings are loaded and the views are drawn again. A false
		// reserveScanOn also keeps refreshReserveScan from touching scanSettings while it is still null.
		refreshObservationView();
		refreshReserveScan(false);

		if (context == null) {
			context = MobileVirusApplication.getAppContext();
		}
		if (context != null) {
			scanSettings = AgentManager.getInstance().getRealTimeSettings(context);
			observationOn = scanSettings.isRealTimeOn();
			reserveScanOn = scanSettings.isReserveScanOn();
			refreshObservationView();
			refreshReserveScan(false);
		}

	}

	/**
	 * A successful task re-reads the real-time setting and redraws the toggle. The running flag is
	 * cleared either way, so the next toggle can start a new task.
	 */
	@Override
	public final void onTaskFinished(final boolean result) {
		if (true == result)
		{
			observationOn = scanSettings.isRealTimeOn();
			refreshObservationView();
		}
		scanTaskRunning = false;
	}

	/**
	 * Sets the reserve-scan label's left padding with the same language rule and dp values as
	 * refreshObservationView, and fetches scanFacade on first use.
	 */
	public final void updatePadding() {
		if (context == null) {
			context = MobileVirusApplication.getAppContext();
		}
		String languageSetting = getResources().getConfiguration().locale.getDisplayLanguage();

		if (scanFacade == null) scanFacade = AgentManager.getInstance().getScanFacade(context);

			if (languageSetting.equalsIgnoreCase("한국어")
					|| languageSetting.equalsIgnoreCase("korean")
					|| languageSetting.equalsIgnoreCase("ko")
					|| languageSetting.equalsIgnoreCase("中文"))
			{
				// "예약 스캔 검사설정" 텍스트 출력 패딩설정
				reserveScanText.setPadding((int)(DeviceUtil.dpToPx(95.33f, context)), (int)(DeviceUtil.dpToPx(0, context)), 0, 0);
			}
			else if (languageSetting.equalsIgnoreCase("español"))
			{
				// "예약 스캔 검사설정" 텍스트 출력 패딩설정
				reserveScanText.setPadding((int)(DeviceUtil.dpToPx(132, context)), (int)(DeviceUtil.dpToPx(0, context)), 0, 0);
			}
			else
			{
				// "예약 스캔 검사설정" 텍스트 출력 패딩설정
				reserveScanText.setPadding((int)(DeviceUtil.dpToPx(136, context)), (int)(DeviceUtil.dpToPx(0, context)), 0, 0);
			}
	}

	/**
	 * true shows the normal footer, hides the scan footer and redraws both toggles; false swaps
	 * the footers and leaves the toggles untouched.
	 */
	public final void setNormalFooterVisible(final boolean visible) {
		if (visible) {
			normalFooter.setVisibility(View.VISIBLE);
			scanFooter.setVisibility(View.GONE);

			updateObservationColor();
			refreshObservationView();
			refreshReserveScan(false);

		} else {
			normalFooter.setVisibility(View.GONE);
			scanFooter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restores the undimmed label color after startEngineCheck and makes both toggles clickable
	 * again.
	 */
	public final void updateObservationColor() {
		if (observationOn) {
			observationText.setTextColor(Color.parseColor("#5daa03"));
		} else {
			observationText.setTextColor(Color.parseColor("#cb6564"));
		}
		reserveScanButton.setClickable(true);
		observationButton.setClickable(true);
	}

	public final void showProcessStepTwo() {
		cancelTextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_process2));		// TEXT_PROCESS2
	}

	public final void showProcessStepThree() {
		cancelTextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_process3));		// TEXT_PROCESS3
	}

	/**
	 * Dispatches on the view id (observation toggle, scan cancel, reserve-scan toggle); any other
	 * id does nothing.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_observation:
			if (observationOn)
			{
				// The setting is changed first. Only if setRealTimeOn reports success does a
				// ScanTask2 run, with 2 for switching off and 1 for switching on; observationOn is
				// updated later in onTaskFinished.
				if(this.scanSettings.setRealTimeOn(false))
				{
					if (!this.scanTaskRunning)
					{
						this.scanTask = new ScanTask2(this.context, this);
						this.scanTask.execute(new Integer[] { 2 });
						this.scanTaskRunning = true;
					}
					// The notification widget is refreshed only while the monitoring service is
					// running.
					if (MonitoringService.monitoringRunning)
					{
						RealTimeIconNotifier.getInstance().updateNotificationWidget();
					}
				}
				
			}
			else
			{
				if (this.scanSettings.setRealTimeOn(true))
				{
					if (!this.scanTaskRunning)
					{
						this.scanTask = new ScanTask2(this.context, this);
						this.scanTask.execute(new Integer[] { 1 });
						this.scanTaskRunning = true;
					}

					// Turning observation on also enables the monitor if it is currently disabled.
					if(!this.scanSettings.isMonitorEnabled())
					{
						this.scanSettings.setMonitorEnabled(true);

					}
					if (MonitoringService.monitoringRunning)
					{
						RealTimeIconNotifier.getInstance().updateNotificationWidget();
					}
				}

			}
			break;

		case R.id.btn_scan_cancel:
		{
			StringBuilder builder = new StringBuilder("scanType : ");
			builder.append(mainActivity.getMainView().scanState);
			Logger.debug();

			// scanState picks the cancel action: 11 cancels the app check, 13 cancels an engine
			// download, 14 stops the scan and shows results, and 15 is ignored. 16 and any
			// unlisted value cancel the process, 12 cancels a download and 18 cancels an update.
			if(mainActivity.getMainView().scanState == 11 )
			{
				new StringBuilder("getEngineVersion:::::::: : ").append(scanFacade.getEngineVersion());
				Logger.debug();
				mainActivity.getMainView().cancelAppCheck();
			}
			else if(mainActivity.getMainView().scanState == 13 )	// download
			{
				RealTimeSettings rtScanAgent = AgentManager.getInstance().getRealTimeSettings(MobileVirusApplication.getAppContext());
				// On a mobile network with mobile data not allowed in settings, a yes/cancel alert
				// is shown. show() does not wait for an answer, so the cancel steps below run at
				// once.
				if(DeviceUtil.isMobileNetwork(mainActivity))
				{
					boolean bCurrent3G = rtScanAgent.isMobileNetworkAllowed();
					
					if(bCurrent3G == false)
					{
					AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity);
					builder2.setIcon(R.drawable.ico_indicator_green_m);
					builder2.setTitle(R.string.app_name);
					builder2.setMessage(R.string.alert_network_3g).setCancelable(false)
							.setPositiveButton(context.getResources().getString(R.string.btn_yes),
									new PositiveClickListener(this))
							.setNegativeButton(context.getResources().getString(R.string.btn_cancel),
									new NegativeClickListener(this));
					AlertDialog alert = builder2.create();
					alert.show();
					}
				}
					// A null engine version returns to the engine download view; otherwise the
					// result of engineUpdateCancel decides between the canceled and failed states.
					if(scanFacade.getEngineVersion() == null)
				{

					mainActivity.getMainView().showEngineDownload(false);
				}
				else if(scanFacade.engineUpdateCancel()) // 停止系统引擎下载并删除临时文件
				{
					mainActivity.getMainView().onEngineUpdateCanceled();
					mainActivity.getMainView().refreshEngineState(true);
				}
				else
				{
					mainActivity.getMainView().setCancelFailed(true);
				}

			}
			else if(mainActivity.getMainView().scanState == 14)
			{
				mainActivity.getMainView().stopScan();
				mainActivity.getMainView().showResult();
			}
			else if(mainActivity.getMainView().scanState == 15)
			{
				return;
			}
			else if(mainActivity.getMainView().scanState == 16)
			{
				mainActivity.getMainView().cancelProcess();
			}
			else if(mainActivity.getMainView().scanState == 12)
			{
				mainActivity.getMainView().cancelDownload();
			}
			else if(mainActivity.getMainView().scanState == 18)
			{
				mainActivity.getMainView().cancelUpdate();
			}
			else
			{
				mainActivity.getMainView().cancelProcess();
			}
		}
			break;

		case R.id.btn_reserve_scan:
			// The local flag and the alarm change only when the setting was stored;
			// refreshReserveScan(true) then arms or cancels the alarm.
			if (reserveScanOn) {
				if (scanSettings.setReserveScanOn(false)) {
					reserveScanOn = false;
					refreshReserveScan(true);
				}
			} else {
				if (scanSettings.setReserveScanOn(true)) {
					reserveScanOn = true;
					refreshReserveScan(true);

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the child views once the layout is inflated; every other method that touches these
	 * fields depends on this having run.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		footerContainer = (LinearLayout) findViewById(R.id.main_footer);

		normalFooter = (LinearLayout) findViewById(R.id.main_footer_normal);
		scanFooter = (LinearLayout) findViewById(R.id.main_footer_scan);

		reserveScanText = (TextView) findViewById(R.id.reserve_scan_text);		// reserveScanText

		observationText = (TextView) findViewById(R.id.observation_text);

		reserveScanButton = (ImageView) findViewById(R.id.btn_reserve_scan);
		observationButton = (ImageView) findViewById(R.id.btn_observation);
		cancelScanButton = (ImageView) findViewById(R.id.btn_scan_cancel);
		cancelTextButton = (ImageView) findViewById(R.id.btn_scan_cancel_text);
	}
}
