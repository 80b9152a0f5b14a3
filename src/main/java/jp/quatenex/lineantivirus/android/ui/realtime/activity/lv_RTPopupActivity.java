/*
 * Presents a realtime alert popup for one scan report and sends the user's choice on to delete,
 * detail or file actions. onResume registers four receivers, loads the report whose id is stored
 * under key_is_active_popup, and calls showPopup. showPopup builds either a standard AlertDialog
 * or a custom-layout dialog, taking the two button string ids from the event type and from
 * setActionCode. handleAction dispatches on such a string id and starts the matching Intenter
 * flow, and showConfirm builds the follow-up message dialog. Events arriving on the event receiver
 * replace reportInfo and rebuild the popup; onDestroy unregisters the receivers.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppReceiver;

import f6.DialogFactory;

import java.util.Objects;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

import e6.AlertButtonListener;
import e6.ConfirmDialogListener;
import e6.PopupClickListener;

import app.util.DisplayUtil;
import prefs.PrefsHelper;

import app.scanreport.ScanReportStore;

import entity.AlertInfo;

public class lv_RTPopupActivity extends AbstractAppViewMediator implements
		DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {

	/**
	 * Returned in place of a string id when the event type, or the delete type for type 8, has no
	 * button mapping.
	 */
	public static final int DEFAULT_CODE = 0;

	public DialogFactory dialogs = null;
	public Dialog customDialog = null;
	public AlertDialog confirmDialog = null;
	/**
	 * The report currently on screen. It is set in onResume and onEventReceived and read by
	 * showPopup, setActionCode and handleAction.
	 */
	public AlertInfo reportInfo;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter noti = new IntentFilter();
		noti.addAction("jp.quatenex.lineantivirus.android.action.noti_click");
		initialize();
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		// Uses the factory created in initController.
		return dialogs.createDialog(id);
	}

	@Override
	public final void onDestroy() {
		// Unregisters the four receivers that onResume registers.
		unregisterReceiver(clickReceiver);
		unregisterReceiver(this.eventReceiver);
		unregisterReceiver(mediaMountedReceiver);
		unregisterReceiver(configChangedReceiver);
		super.onDestroy();
	}

	@Override
	public final void onResume() {

		// On API 33 and later the event and notification-click receivers are registered as not
		// exported, which closes them to other apps. The media and configuration receivers are
		// registered as exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(this.eventReceiver, this.eventFilter,
					Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(clickReceiver,
					new IntentFilter(Intenter.NOTI_CLICK), Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(mediaMountedReceiver, mediaFilter, Context.RECEIVER_EXPORTED);
			registerReceiver(configChangedReceiver, configFilter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(this.eventReceiver, this.eventFilter);
			registerReceiver(clickReceiver,
					new IntentFilter(Intenter.NOTI_CLICK));
			registerReceiver(mediaMountedReceiver, mediaFilter);
			registerReceiver(configChangedReceiver, configFilter);
		}

		SharedPreferences pref = getSharedPreferences("vaccine_preferences",
				Context.MODE_PRIVATE);
		// Id of the report to show, read from the vaccine_preferences file; it is 0 when nothing
		// is stored. The popup is built before super.onResume runs.
		long isShowingPopupId = pref.getLong("key_is_active_popup", 0);

		AgentManager agentManager = AgentManager.getInstance();
		ScanReportStore rs = (ScanReportStore) agentManager
				.getProvider(MobileVirusApplication.instance.getApplicationContext());
		reportInfo = rs.getReport(isShowingPopupId);

		showPopup();

		super.onResume();

	}

	@Override
	public final void onStop() {
		super.onStop();
		// If the activity stops while the custom dialog is showing, the dialog is dismissed and
		// the activity finished; a standard AlertDialog is left as it is.
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
			finish();
		}
	}

	@Override
	public final void initViews() {

	}

	/**
	 * Registered for Intenter.NOTI_CLICK in onResume and unregistered in onDestroy.
	 */
	public final AppReceiver clickReceiver = new AppReceiver(
			2, this);

	@Override
	public final void initController() {
		dialogs = new DialogFactory();
		dialogs.activity = this;
	}

	public final void showPopup() {
		AlertInfo event = reportInfo;

		// Left button id: types 1, 5 and 12 get app_detail, type 8 gets event_detail, and any
		// other type gets DEFAULT_CODE.
		int target = DEFAULT_CODE;
		switch (event.eventType) {
		case 1:
		case 5:
		case 12:
			target = R.string.app_detail;
			break;
		case 8:
			target = R.string.event_detail;
			break;
		default:
			target = DEFAULT_CODE;
		}

		// Types 1 and 8 use the custom layout and every other type gets a standard AlertDialog.
		// For example, type 5 shows its descriptionText with app_detail on the left and app_delete
		// on the right.
		if (event.eventType != 8 && event.eventType != 1) {

				// An AlertDialog that is still showing is dismissed before its replacement is
				// built, so a popup rebuilt for a new event does not stack on the old one.
				if (confirmDialog != null && confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}

				confirmDialog = new AlertDialog.Builder(
						lv_RTPopupActivity.this).create();

				// Inside this branch only types 5 and 12 can match, so they show descriptionText
				// and any other type shows an empty message.
				String msg = "";
				if (event.eventType == 1
						|| event.eventType == 5
						|| event.eventType == 8
						|| event.eventType == 12) {
					msg = event.descriptionText;
				} else {
					msg = "";
				}

				confirmDialog.setMessage(msg);
				// The dialog is not cancelable, so back presses and outside touches do not cancel
				// it; the back key is handled in onKey instead.
				confirmDialog.setCancelable(false);
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.setOnKeyListener(this);
				confirmDialog.setOnCancelListener(this);

				final int leftResId = target;
				final int rightResId = setActionCode();

				// Each button's listener receives the string id it displays and its position, 0
				// for left and 1 for right.
				confirmDialog.setButton(getResources().getString(leftResId), new AlertButtonListener(this, leftResId, 0));
				confirmDialog.setButton2(getResources().getString(rightResId), new AlertButtonListener(this, rightResId, 1));

				float fontSize = getResources().getConfiguration().fontScale;

				confirmDialog.show();

				// With a font scale above 1, the message size is reset to
				// DisplayUtil.toPixels(4.0f). This runs after show() because an AlertDialog
				// creates its message view only when it is shown.
				if (fontSize > 1) {
					TextView tv = (TextView) confirmDialog
							.findViewById(android.R.id.message);
					tv.setTextSize(
							DisplayUtil.toPixels(4.0f, getApplicationContext()));
				}

		} else {
			// A custom dialog still showing is closed before the new one is built, so two never
			// stack.
			if (customDialog != null && customDialog.isShowing()) {
				customDialog.dismiss();
			}

			final int leftResId = target;
			final int rightResId = setActionCode();

			customDialog = new Dialog(this);
			// No title and a transparent window background let the lv_dialog_realtime_alert layout
			// draw the whole dialog.
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			customDialog.setContentView(R.layout.lv_dialog_realtime_alert);
			customDialog.setCancelable(false);
			customDialog.setCanceledOnTouchOutside(false);
			customDialog.show();

			TextView titleView = (TextView) customDialog
					.findViewById(R.id.rt_dialog_title);
			TextView msgView = (TextView) customDialog
					.findViewById(R.id.rt_dialog_malname);
			LinearLayout leftLayout = (LinearLayout) customDialog.findViewById(R.id.rt_dialog_left_layout);
			LinearLayout rightLayout = (LinearLayout) customDialog.findViewById(R.id.rt_dialog_right_layout);
			// The title fills the widget_1 format with the event title. The body shows secondValue
			// for type 8 and firstValue for type 1.
			titleView.setText(String.format(MobileVirusApplication.instance
					.getApplicationContext().getString(R.string.widget_1),
					event.title));
			msgView.setText(event.eventType == 8 ? event.secondValue : event.firstValue);
			// The left and right layouts act as buttons, and each listener receives the string id
			// and position 0 or 1.
			leftLayout.setOnClickListener(new PopupClickListener(this, leftResId, 0));
			rightLayout.setOnClickListener(new PopupClickListener(this, rightResId, 1));
		}
	}

	/**
	 * Dispatches on a button's string resource id; an id with no branch, including DEFAULT_CODE,
	 * does nothing.
	 */
	public static void handleAction(lv_RTPopupActivity activity, int res) {
		// For app delete, a report without a package name goes to the description screen with type
		// 0 and the activity stays open. An active device-admin package goes there with type 1 and
		// the activity finishes. Otherwise the system uninstall flow starts.
		if (res == R.string.app_delete) {
			String packageName = activity.reportInfo.packageName;
			if (packageName == null) {
				Intenter.goNoDeleteDescriptionActivity(0, null, null);
			} else {
				if (Intenter.isPackageDeviceAdminEnable(
						activity, packageName)) {
					Intenter.goNoDeleteDescriptionActivity(1, packageName,
							activity.reportInfo.title);
					activity.finish();
				} else {
					if (PrefsHelper.isDirectDeleteEnabled(activity)) {
						// Direct delete passes 0 as the delete type, while the other path passes the
						// report's deleteType. Both pass the report id, which marks it dealt with once
						// the app is gone.
						AlertInfo appInfo = activity.reportInfo;

						Intenter.goSystemAppDelete(appInfo.id, 0,
								appInfo.packageName);
						activity.finish();
					} else {
						if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
							if (activity.confirmDialog.isShowing()) {
								activity.confirmDialog.dismiss();
							}
						}

						if (activity.customDialog != null && activity.customDialog.isShowing()) {
							if (activity.customDialog.isShowing()) {
								activity.customDialog.dismiss();
							}
						}

						Intenter.goSystemAppDelete(
								activity.reportInfo.id, activity.reportInfo.deleteType, activity.reportInfo.packageName);
						activity.finish();

						// Runs after finish() is requested; finish only schedules the teardown, so
						// this call still runs.
						PrefsHelper.onAppDeleteSelected(activity);
					}
				}
			}
		} else if (res == R.string.delete_file) { // 파일만 삭제
			// Deletes only the file, passing deleteType as a string, the title and 0. Success
			// opens showConfirm; failure opens the description screen with type 2.
			boolean isSucess = Intenter.doDeleteFile(String.valueOf(activity.reportInfo.deleteType), activity.reportInfo.title, 0);
			if (isSucess) {
				activity.showConfirm(res, isSucess);
			} else {
				Intenter.goNoDeleteDescriptionActivity(2,
						null, null);
			}
		} else if (res == R.string.event_detail) {
			// Detail screens take the report id for event_detail, or the package name plus this
			// class's name as caller for app_detail.
			Intenter.doEventDetail(activity, activity.reportInfo.id);
		} else if (res == R.string.app_detail) { // 앱상세
			Intenter.doDetail(activity, activity.reportInfo.packageName, "lv_RTPopupActivity");
		} else if (res == R.string.mal_code_delete) { // 알림에 표시된 악성앱만
														// 삭제
			boolean delete = Intenter.doDeleteFile(String.valueOf(activity.reportInfo.deleteType), activity.reportInfo.title, activity.reportInfo.id);
			// The call above matches delete_file except that the report id is the third argument;
			// its result chooses showConfirm or the type 2 description screen.
			if (delete) {
				activity.showConfirm(res, delete);
			} else
				Intenter.goNoDeleteDescriptionActivity(2,
						null, null);
		}

	}

	@Override
	public final void onStorageChanged() {
	}

	@Override
	public final void onEventReceived(Intent intent) {
		AgentManager agentManager = AgentManager.getInstance();
		ScanReportStore rs = (ScanReportStore) agentManager
				.getProvider(MobileVirusApplication.instance.getApplicationContext());
		intent.getAction();
		AlertInfo event;
		// The report id comes from the received broadcast. Without extras nothing happens, and a
		// missing key reads as 0.
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}

		long key = extras.getLong("report_id");

		event = rs.getReport(key);

		// Only types 1, 5, 8 and 12 replace the shown report and rebuild the popup; any other type
		// leaves the current popup as it is.
		if (event.eventType == 1
				|| event.eventType == 1
				|| event.eventType == 12
				|| event.eventType == 5
				|| event.eventType == 8) {
			reportInfo = event;
			showPopup();
		}
	}

	/**
	 * Builds the follow-up dialog for an action. app_delete offers delete and cancel, and
	 * delete_file shows only cancel whatever isSucess is. mal_code_delete shows a success or
	 * failure message with a confirm button. Each listener gets a code from 0 to 3 to tell the
	 * buttons apart.
	 */
	public final void showConfirm(int res, boolean isSucess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		if (res == R.string.app_delete) {
			builder.setMessage(R.string.dia_delete_app_msg)
					.setPositiveButton(R.string.app_delete, new ConfirmDialogListener(this, 0))
					.setNeutralButton(R.string.vaccine_cancel, new ConfirmDialogListener(this, 1));
		} else if (res == R.string.delete_file) {
			builder.setMessage(R.string.dia_delete_file_msg)
					.setNeutralButton(R.string.vaccine_cancel, new ConfirmDialogListener(this, 2));
		} else if (res == R.string.mal_code_delete) {
			if (isSucess) {
				builder.setMessage(R.string.dia_delete_mal_msg)
						.setNeutralButton(R.string.vaccine_confirm, new ConfirmDialogListener(this, 3));
			} else { // 삭제 실패
				String failMsg = getResources().getString(
						R.string.dia_delete_fail_mal_msg);
				builder.setMessage(failMsg).setNeutralButton(
						R.string.vaccine_confirm, new ConfirmDialogListener(this, 3));
			}
		}
		builder.show();
	}

	/**
	 * Right button string id: types 1, 5 and 12 get app_delete. Type 8 gets mal_code_delete when
	 * deleteType is 1, app_delete when it is 0, and DEFAULT_CODE for any other value such as 2.
	 * All other types get DEFAULT_CODE.
	 */
	public final int setActionCode() {
		switch (this.reportInfo.eventType) {
		case 1:
		case 5:
		case 12:
			return R.string.app_delete;
		case 8:
			if (this.reportInfo.deleteType == 1) {
				return R.string.mal_code_delete;
			}
			if (this.reportInfo.deleteType == 0) {
				return R.string.app_delete;
			}
			return DEFAULT_CODE;
		default:
			return DEFAULT_CODE;
		}
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// On key down, Back closes the dialog and finishes the activity; returning false leaves
		// the key event unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (dialog != null)
					dialog.dismiss();
				finish();
				break;
			}
		}
		return false;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		Objects.toString(dialog);
	}

	@Override
	public final void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
