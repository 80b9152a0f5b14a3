/*
 * Presents a real-time detection as an alert dialog with up to two action buttons, chosen from the
 * report's type and detection kind. Each resume loads the report whose id is stored under
 * key_is_active_popup in the vaccine_preferences store and shows the dialog. handleIntent instead
 * loads the id from the launching intent and shows the dialog only for types 1, 5, 8 and 12.
 * handleDialogButton maps a button's title resource to an action: delete the app or file, open a
 * detail screen, or show a follow-up dialog. Three receivers are registered in onResume and
 * unregistered in onPause.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.report.AgentReporter;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.DeviceUtil;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.database.model.EventInfo;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DefaultDialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DialogFactory;

public class RTPopupActivity extends AbstractAppViewMediator implements
		DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {
	static final Logger logger = new Logger(RTPopupActivity.class.getSimpleName());

	long reportId;

	private DialogFactory presenter = null;
	/**
	 * The popup from the most recent showAlertDialog call. Each new call dismisses it first if it
	 * is showing, then replaces it.
	 */
	AlertDialog alertDialog = null;
	IntentFilter actionFilter;
	/**
	 * The report on screen, reassigned in both handleIntent and onResume, and read by
	 * handleDialogButton.
	 */
	EventInfo reportInfo;

	/**
	 * Created with this activity. It is registered in onResume against actionFilter and
	 * unregistered in onPause.
	 */
	protected BroadcastReceiver notiClickReceiver = new NotiClickReceiver(this);

	/**
	 * Builds a non-cancelable follow-up dialog keyed by the pressed button's title resource.
	 * app_delete asks for confirmation with delete and cancel buttons, and delete_file shows a
	 * message with only a cancel button. mal_code_delete shows success or failure text depending
	 * on chooseFlag, with a confirm button. Any other id shows a dialog with no title, message or
	 * buttons.
	 */
	final void showActionDialog(int buttonTitleStr, boolean chooseFlag) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setCancelable(false);

		if (buttonTitleStr == R.string.app_delete) {
			dialog.setIcon(R.drawable.ico_indicator_green_m);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.dia_delete_app_msg);
			dialog.setPositiveButton(R.string.app_delete, new DeleteAppClickListener(this));
			dialog.setNeutralButton(R.string.vaccine_cancel, new DeleteAppCancelListener(this));
		} else if (buttonTitleStr == R.string.delete_file) {
			dialog.setIcon(R.drawable.ico_indicator_green_m);
			dialog.setTitle(R.string.app_name);
			dialog.setMessage(R.string.dia_delete_file_msg);
			dialog.setNeutralButton(R.string.vaccine_cancel, new DeleteFileCancelListener(this));
		} else if (buttonTitleStr == R.string.mal_code_delete) {
			dialog.setIcon(R.drawable.ico_indicator_green_m);
			dialog.setTitle(R.string.app_name);
			// handleDialogButton calls this for mal_code_delete only after a successful delete, so
			// it always passes true.
			dialog.setMessage(chooseFlag ? R.string.dia_delete_mal_msg
					: R.string.dia_delete_fail_mal_msg);
			dialog.setNeutralButton(R.string.vaccine_confirm, new MalwareDeleteConfirmListener(this));
		}
		
		dialog.show();

	}
	
	// Handles a popup dialog button, identified by its title string resource id.
	static void handleDialogButton(RTPopupActivity activity, int buttonTitleStr) {
		// If the package name is null, the no-delete screen opens with code 0. An enabled
		// device-admin package opens it with code 1 and closes the popup. The first request shows
		// the confirmation dialog and records that in AppPrefs; later requests start system
		// uninstall and finish. Every branch except the null-package one broadcasts to the widget.
		if (buttonTitleStr == R.string.app_delete) {
			if (activity.reportInfo.getPackageName() == null) {
				Intenter.goNoDeleteDescriptionActivity(0, null, null);
				return;
			}
			if (Intenter.isPackageDeviceAdminEnable(activity, activity.reportInfo.getPackageName())) {
				Intenter.goNoDeleteDescriptionActivity(1, activity.reportInfo.getPackageName(),
						activity.reportInfo.getTargetName());
				activity.finish();
			} else if (!AppPrefs.isDeleteDialogShown(activity)) {
				// Dismissing the open popup first keeps the confirmation dialog from stacking on
				// top of it.
				if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
					new StringBuilder("alertDialog.isShowing()=")
						.append(activity.alertDialog.isShowing());
					logger.debug();
					activity.alertDialog.dismiss();
				}
				activity.showActionDialog(buttonTitleStr, false);
				AppPrefs.setDeleteDialogShown(activity);
			} else {
				Intenter.goSystemAppDelete(activity.reportInfo.getId(), 0, activity.reportInfo.getPackageName());
				activity.finish();
			}
			Intenter.broadcastToWidget();
			return;
		}
		if (buttonTitleStr == R.string.delete_file) {
			// delete_file passes this activity's reportId field, while mal_code_delete below
			// passes the report's own id. On success the follow-up dialog appears; on failure the
			// no-delete screen opens with code 2.
			boolean deleted = Intenter.doDeleteFile(String.valueOf(activity.reportInfo.getDetectionKind()),
					activity.reportInfo.getTargetName(), activity.reportId);
			if (deleted) {
				activity.showActionDialog(buttonTitleStr, deleted);
			} else {
				Intenter.goNoDeleteDescriptionActivity(2, null, null);
			}
			Intenter.broadcastToWidget();
			return;
		}
		if (buttonTitleStr == R.string.event_detail) {
			// The two detail buttons only navigate and do not broadcast to the widget.
			Intenter.doEventDetail(activity, activity.reportInfo.getId());
			return;
		}
		if (buttonTitleStr == R.string.app_detail) {
			Intenter.doDetail(activity, activity.reportInfo.getPackageName(), "RTPopupActivity");
			return;
		}
		if (buttonTitleStr == R.string.mal_code_delete) {
			boolean deleted = Intenter.doDeleteFile(String.valueOf(activity.reportInfo.getDetectionKind()),
					activity.reportInfo.getTargetName(), activity.reportInfo.getId());
			if (deleted) {
				activity.showActionDialog(buttonTitleStr, deleted);
			} else {
				Intenter.goNoDeleteDescriptionActivity(2, null, null);
			}
			Intenter.broadcastToWidget();
		}
	}
	
	@Override
	protected final void initViews() {
		
	}
	
	@Override
	public final void handleIntent(Intent intent) {
		logger.info();
		
		// The id comes from getIntent(), not from the intent parameter. getExtras() returns null
		// for an intent without extras, which would throw here.
		long popupReportId = getIntent().getExtras().getLong("report_id");
		logger.info();		
		new StringBuilder("RTPopupActivityintent.getAction() =")
			.append(intent.getAction());
		logger.info();
		
		AgentReporter reportManager = AgentManager.getInstance().getReporter(MobileVirusApplication.getContext());
		
		this.reportInfo = reportManager.getReport(popupReportId);
		if (this.reportInfo.getType() == 1
				|| this.reportInfo.getType() == 1
				|| this.reportInfo.getType() == 12
				|| this.reportInfo.getType() == 5
				|| this.reportInfo.getType() == 8) { 
			showAlertDialog();
		}
	}
	
	@Override
	protected final void initPresenter() {
		presenter = new DefaultDialogFactory();
		presenter.attach(this);
	}
	
	@Override
	public final void onRefresh() {
	}
	
	@Override
	public final void onPrepare() {
	}
	
	@Override
	protected final void onRelease() {
	}
	
	public void onBackPressed() {
		logger.debug();
		finish();
		super.onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		new StringBuilder("RTPopupActivity").append(dialog);
		logger.info();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger.debug();

		//register broadcast listener 
		actionFilter = new IntentFilter();
		actionFilter.addAction("jp.quatenex.lineantivirus.android.action.noti_click");

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return presenter.createDialog(id);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back on key-down dismisses the dialog and finishes the activity. Returning false leaves
		// the key unconsumed, but setCancelable(false) stops the dialog from canceling itself.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		// Mirrors the three registrations in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException, so the pairing must be kept.
		unregisterReceiver(notiClickReceiver);
		unregisterReceiver(statusReceiver);
		unregisterReceiver(commonReceiver);
		super.onPause();
		logger.debug();
	}

	@Override
	public void onResume() {
		logger.debug();
		registerReceiver(notiClickReceiver, actionFilter);		
		registerReceiver(statusReceiver, statusFilter);
		registerReceiver(commonReceiver, commonFilter);
		
        // Mode 0 is MODE_PRIVATE; a missing key gives report id 0.
        SharedPreferences prefs = getSharedPreferences("vaccine_preferences", 0);	
        
		long activeReportId = prefs.getLong("key_is_active_popup", 0);
		
		logger.info();		
		AgentReporter reportManager = AgentManager.getInstance().getReporter(MobileVirusApplication.getContext());
		
		// The stored id, not the intent's, decides the report, and the dialog is rebuilt every
		// time the activity returns to the foreground.
		this.reportInfo = reportManager.getReport(activeReportId);
		
		showAlertDialog();
		
		logger.info();
		
		super.onResume();
	}
	
	private void showAlertDialog() {
		// Dismissing an existing popup avoids stacking two when onResume and handleIntent both
		// call this.
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				new StringBuilder("alertDialog.isShowing()=")
					.append(alertDialog.isShowing());
				logger.debug();
				alertDialog.dismiss();
			}
		}
		
		alertDialog = new AlertDialog.Builder(this).create();
		
		// Types 1, 5, 8 and 12 show the report message; any other type gets an empty message.
		switch (this.reportInfo.getType()) {
		case 1:
		case 5:
		case 8:
		case 12:
			alertDialog.setMessage(this.reportInfo.getMessage());
			break;
		default:
			alertDialog.setMessage("");
			break;
		}
		
		alertDialog.setIcon(R.drawable.ico_indicator_green_m);
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(this);
		alertDialog.setOnCancelListener(this);
		
		int btn1 = 0;
		// Types 1, 5 and 12 get app_delete. Type 8 gets mal_code_delete for detection kind 1,
		// app_delete for kind 0, and no first button for other kinds.
		switch (this.reportInfo.getType()) {
		case 1:
		case 5:
		case 12:
			btn1 = R.string.app_delete;
			break;
		case 8:
			if (this.reportInfo.getDetectionKind() == 1) {
				btn1 = R.string.mal_code_delete;
			} else if (this.reportInfo.getDetectionKind() == 0) {
				btn1 = R.string.app_delete;
			}
			break;
		default:
			break;
		}
		
		int btn2 = 0;
		// 0 means no second button; only types 1, 5, 8 and 12 get one.
		switch (this.reportInfo.getType()) {
		case 1:
		case 5:
		case 12:
			btn2 = R.string.app_detail;
			break;
		case 8:
			btn2 = R.string.event_detail;
			break;
		default:
			btn2 = 0;
			break;
		}
		
		if (btn1 != 0) {
			// Each listener receives the title resource id, so the click can be mapped back to an
			// action by that id.
			alertDialog.setButton(getResources().getString(btn1), new FirstButtonClickListener(this, btn1));
		}
		if (btn2 != 0) {
			alertDialog.setButton2(getResources().getString(btn2), new SecondButtonClickListener(this, btn2));
		}
		
		// Thai text with an enlarged font scale gets a smaller message size
		float textTitleSize = 4;
		// Example: fontScale 1.3 with Thai as the display language gives size 3 and adds the show
		// listener. Fontscale 1.3 in another language keeps size 4. Fontscale 1.0 leaves the
		// default message size.
		Configuration config = getResources().getConfiguration();
		float font_ratio = config.fontScale;
		boolean isThai = config.locale.getDisplayLanguage().equalsIgnoreCase("ไทย") ? true : false;
		
		if(font_ratio > 1 && isThai){
			textTitleSize = 3;
			alertDialog.setOnShowListener(new DialogShowListener(this));
		}
		
		alertDialog.show();
		
		// The message TextView exists only after show(), so the size is set afterwards.
		if(font_ratio > 1)
			((TextView)alertDialog.findViewById(android.R.id.message)).setTextSize(DeviceUtil.scaleTextSize(textTitleSize, this.getApplicationContext()));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		logger.debug();
	}
}
