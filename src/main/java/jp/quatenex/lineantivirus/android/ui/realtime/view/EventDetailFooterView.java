/*
 * Footer bar of the event detail screen: it labels, dims and wires up to three buttons (left,
 * right, exclude) for the EventInfo held by the bound activity's main view. Views are looked up in
 * onFinishInflate. bindActivity then attaches the activity and the click listeners, and
 * refreshState must run after both to set labels and enabled states. Each click handler picks its
 * action by comparing the pressed button's current label with string resources, so the labels
 * chosen in refreshState also choose the action. Actions are recorded through the agent reporter,
 * exclusions go through the exclusion manager, and most clicks end by broadcasting a widget
 * refresh.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.report.AgentReporter;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.database.entity.EventInfo;
import jp.quatenex.lineantivirus.android.dto.EventData;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.EventDetailActivity;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.DeviceUtil;
import jp.quatenex.lineantivirus.android.util.Logger;

public class EventDetailFooterView extends RelativeLayout implements View.OnClickListener {
	private static final Logger logger = new Logger(EventDetailFooterView.class.getSimpleName());

	/**
	 * Set by bindActivity; refreshState, onClick and recordAction all reach the current EventInfo
	 * through it, so it must be bound before any refresh or click.
	 */
	private EventDetailActivity activity = null;
	/**
	 * Application context of the bound activity, used only when saving the detail-out-scan
	 * preference.
	 */
	private Context context = null;

	private RelativeLayout footerLayout = null;
	private Button leftButton = null;
	private Button rightButton = null;
	private Button excludeButton = null;

	private TextView leftText = null;
	private TextView rightText = null;
	private TextView excludeText = null;
	
	private LinearLayout rightButtonLayout = null;
	private LinearLayout leftButtonLayout = null;
	private LinearLayout excludeButtonLayout = null;
	
	private LinearLayout appFooterSubLayout = null;

	public EventDetailFooterView(Context context) {
		super(context);
	}

	public EventDetailFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lets the owning screen reach the sub-layout; it is null until inflation finishes.
	 */
	public final LinearLayout getAppFooterSubLayout() {
		return appFooterSubLayout;
	}

	/**
	 * Must follow inflation, since the buttons are found in onFinishInflate; the cast throws
	 * ClassCastException for any activity that is not an EventDetailActivity.
	 */
	public final void bindActivity(Activity activity) {
		this.activity = (EventDetailActivity) activity;
		this.context = this.activity.getApplicationContext();
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.excludeButton.setOnClickListener(this);
	}

	/**
	 * Saves the exclusion state for the package synchronously, then on API levels above 10 pushes
	 * the change from a new background thread so the click handler does not wait on it; onClick
	 * passes 1 when registering the package and 0 when removing it.
	 */
	private void sendReport(String pkg, final int type) {
		AgentManager.getInstance().getExclusionManager(activity).setExcluded(activity, pkg, type);
		int sdk_version = Build.VERSION.SDK_INT;
		if (sdk_version > 10) {
			new Thread(new ExclusionUpdateTask(this, pkg, type)).start();
		}
	}

	/**
	 * Reports the given action code for the current event and returns false only when no reporter
	 * is available; if reading the event or reporting throws, it reports again with an empty
	 * package and event id 0 and still returns true.
	 */
	public final boolean recordAction(final int type) {
		try {
			EventInfo eventInfo = activity.getMainView().reportInfo;
			AgentReporter reporter = AgentManager.getInstance().getReporter(activity);
			if (reporter == null) {
				return false;
			}
			reporter.report(activity, eventInfo.getPackageName(), eventInfo.getEventId(), "", type);
		} catch (Exception e) {
			AgentManager.getInstance().getReporter(activity).report(activity, "", 0L, "", type);
		}
		return true;
	}

	/**
	 * Sets labels from the report type, lets the event type override them, then dims buttons whose
	 * action the event's state or action already shows as done; the dimming checks read the labels
	 * just set, so these steps must stay in this order.
	 */
	public final void refreshState() {
		EventInfo eventInfo = activity.getMainView().reportInfo;
		new StringBuilder("reportInfo:::::::####### getEventType").append(eventInfo.getEventType());
		Logger.log();
		
		// Report type 0 offers delete and detail, type 1 offers scan and confirm and hides
		// exclude; any other report type keeps the labels from the layout.
		if (eventInfo.getReportType() == 0) {
			leftText.setText(R.string.app_delete);
			rightText.setText(R.string.app_detail);
		}else if (eventInfo.getReportType() == 1) {
			leftText.setText(R.string.app_scan);
			rightText.setText(R.string.vaccine_confirm);
			
			excludeButtonLayout.setVisibility(GONE);
		}

		// Event type overrides, e.g. report type 0 with event type 8 changes the left label from
		// app_delete to mal_code_delete and hides the right button.
		switch (eventInfo.getEventType()) {
		case 2:
		case 4:
			// Without a package name neither action can target an app, so both buttons are
			// disabled and greyed.
			if (eventInfo.getPackageName() == null) {
				leftButton.setEnabled(false);
				rightButton.setEnabled(false);
				leftText.setTextColor(Color.parseColor("#3e4449"));
				rightText.setTextColor(Color.parseColor("#3e4449"));
			}
			break;
		case 6:
			rightButtonLayout.setVisibility(GONE);
			leftButton.setBackgroundResource(R.drawable.footer_selector_all_button);
			leftText.setTextColor(Color.parseColor("#6d6d6d"));
			break;
		case 7:
		case 11:
			leftButton.setBackgroundResource(R.drawable.footer_selector_all_button);
			break;
		case 8:
			leftText.setText(R.string.mal_code_delete);
			rightButtonLayout.setVisibility(GONE);
			break;
		case 9:
		case 10:
			leftText.setText(R.string.diff_wifi);
			leftButton.setBackgroundResource(R.drawable.footer_selector_all_button);
			rightText.setText(R.string.network_change);
			break;
		default:
			break;
		}

		// dim the buttons whose action was already taken
		if (leftText != null) {
			// Branches key on the left label, so the label set above decides which state value
			// counts as done; e.g. left label mal_code_delete with state 2 disables only the left
			// button.
			if (leftText.getText().toString().equals(getResources().getString(R.string.delete_file))) {
				if (eventInfo.getState() == 2) {
					leftButton.setEnabled(false);
					rightButton.setEnabled(false);
					leftText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
					rightText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			} else if (leftText.getText().toString().equals(getResources().getString(R.string.app_delete))) {
				// For an app-delete footer, states 1 and 3 disable all three buttons.
				if (eventInfo.getState() == 1
						|| eventInfo.getState() == 3) {
					leftButton.setEnabled(false);
					rightButton.setEnabled(false);
					excludeButton.setEnabled(false);
					leftText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
					rightText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
					excludeText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			} else if (leftText.getText().equals(getResources().getString(R.string.mal_code_delete))) {
				if (eventInfo.getState() == 2) {
					leftButton.setEnabled(false);
					leftText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			} else if (leftText.getText().equals(getResources().getString(R.string.diff_wifi))) {
				if (eventInfo.getState() == 6) {
					leftButton.setEnabled(false);
					leftText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			} else if (leftText.getText().equals(getResources().getString(R.string.app_scan))) {
				if (eventInfo.getState() == 4) {
					leftButton.setEnabled(false);
					leftText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			}
		}

		// Right-side checks mix fields: network change and confirm look at getAction, while detail
		// and scan look at getState.
		if (rightButton != null) {
			if (rightText.getText().equals(getResources().getString(R.string.app_detail))) {
				if (eventInfo.getState() == 1) {
					leftButton.setEnabled(false);
					rightButton.setEnabled(false);
					excludeButton.setEnabled(false);
					leftText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
					rightText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
					excludeText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			} else if (rightText.getText().equals(getResources().getString(R.string.network_change))) {
				if (eventInfo.getAction() == 5) {
					rightButton.setEnabled(false);
					rightText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			} else if (rightText.getText().equals(getResources().getString(R.string.vaccine_confirm))) {
				if (eventInfo.getAction() == 3) {
					rightButton.setEnabled(false);
					rightText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			} else if (rightText.getText().equals(getResources().getString(R.string.app_scan))) {
				if (eventInfo.getState() == 4) {
					rightButton.setEnabled(false);
					rightText.setTextColor(Color.parseColor(activity.getString(R.string.color_dimed)));
				}
			}
		}

		// exclude application
		if (excludeButton != null) {
			// The label offers removal when the package already has exclusions recorded, otherwise
			// registration; onClick reads this label to choose which way to toggle.
			if (AgentManager.getInstance().getReporter(activity).getExcludedCount(activity, eventInfo.getPackageName()) > 0) {
				excludeText.setText(R.string.app_detail_no_exclude);
			} else {
				excludeText.setText(R.string.app_detail_exclude);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id, then by the pressed button's label text, so each button does what
		// refreshState displayed.
		EventInfo eventInfo = activity.getMainView().reportInfo;
		
		switch (v.getId()) {
		case R.id.exclude_button:
			int msg_id;
			// Registering shows the main view's footer layout, records action 7 and sends type 1;
			// removing hides it, records 10 and sends type 0, and the label flips so the next
			// click reverses the change.
			if (excludeText.getText().equals(getResources().getString(R.string.app_detail_exclude))) {
				msg_id = R.string.app_detail_exclude_regster_msg;
				excludeText.setText(R.string.app_detail_no_exclude);
				activity.getMainView().getFooterLayout().setVisibility(View.VISIBLE);
				recordAction(7);
				sendReport(eventInfo.getPackageName(), 1);
			} else {
				msg_id = R.string.app_detail_exclude_not_regster_msg;
				excludeText.setText(R.string.app_detail_exclude);
				activity.getMainView().getFooterLayout().setVisibility(View.GONE);
				recordAction(10);
				sendReport(eventInfo.getPackageName(), 0);
			}

			Toast.makeText(activity, msg_id, Toast.LENGTH_SHORT).show();

			break;
		case R.id.right_button:
			if (eventInfo == null)
				return;

			if (rightText.getText().equals(getResources().getString(R.string.app_detail))) {

				Intenter.doDetail(activity, eventInfo.getPackageName(), EventDetailFooterView.class.getSimpleName());
			} else if (rightText.getText().equals(getResources().getString(R.string.network_change))) {
				DeviceUtil.openNetworkSettings(activity);
				EventData eventData = AgentManager.getInstance().getReporter(activity).getLatestEvent();
				// Completes the monitor notification only when this event is the reporter's
				// latest; the other branches compare against the last event id in AppPrefs
				// instead.
				if (eventInfo.getEventId() == eventData.getEventId()) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				recordAction(5);
				Intenter.broadcastToWidget();
				activity.finish();
			} else if (rightText.getText().equals(getResources().getString(R.string.vaccine_confirm))) {
				recordAction(3);
				if (AppPrefs.getLastEventId(activity) == eventInfo.getEventId()) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				Intenter.broadcastToWidget();
				activity.finish();
			} else if (rightText.getText().equals(getResources().getString(R.string.app_scan))) {
				openVaccineMain();
				recordAction(4);
				if (AppPrefs.getLastEventId(activity) == eventInfo.getEventId()) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				Intenter.broadcastToWidget();
				activity.finish();
			}

			break;
		case R.id.left_button:
			if (leftText.getText().equals(getResources().getString(R.string.app_delete))) {
				// An app that is named but no longer installed gets dialog 1008 and an early
				// return, which skips the widget broadcast at the end.
				if (eventInfo.getPackageName() != null && !BaseInformationHelper.isPackageInstalled(activity, eventInfo.getPackageName())) {
					activity.showDialog(1008);
					return;
				} else {
					// No package shows description kind 0, a package with device admin enabled
					// shows kind 1 with its file path, the first attempt shows the uninstall
					// guide, and later attempts go to system delete.
					if (eventInfo.getPackageName() == null) {
						Intenter.goNoDeleteDescriptionActivity(0, null, null);
					} else if (Intenter.isPackageDeviceAdminEnable(activity, eventInfo.getPackageName())) {
						Intenter.goNoDeleteDescriptionActivity(1, eventInfo.getPackageName(),
								eventInfo.getFilePath());
					} else if (!AppPrefs.isUninstallGuideShown(activity)) {
						activity.showDialog(1003);
						// Marking the guide shown right after the dialog sends the next delete tap
						// straight to the system uninstall flow.
						AppPrefs.setUninstallGuideShown(activity);
					} else {
						Intenter.goSystemAppDelete(eventInfo.getEventId(), 0, eventInfo.getPackageName());
					}
				}
			} else if (leftText.getText().toString().equals(getResources().getString(R.string.delete_file))) {
				String filepath = eventInfo.getFilePath();

				// A successful delete shows dialog 1004 and completes the notification if this is
				// the last event; a failed delete shows description kind 2.
				if (Intenter.doDeleteFile("1", filepath, eventInfo.getEventId())) {
					activity.showDialog(1004);
					if (AppPrefs.getLastEventId(activity) == eventInfo.getEventId()) {
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}
				} else {
					Intenter.goNoDeleteDescriptionActivity(2, null, null);
				}
			} else if (leftText.getText().equals(getResources().getString(R.string.mal_code_delete))) {
				String filepath = eventInfo.getFilePath();

				// Same flow as file delete, but success shows dialog 1005.
				if (Intenter.doDeleteFile("1", filepath, eventInfo.getEventId())) {
					activity.showDialog(1005);
					if (AppPrefs.getLastEventId(activity) == eventInfo.getEventId()) {
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}
				} else {
					Intenter.goNoDeleteDescriptionActivity(2, null, null);
				}

			} else if (leftText.getText().equals(getResources().getString(R.string.diff_wifi))) {
				// Opens Wi-Fi settings and records action 6, but unlike the scan branch it keeps
				// the activity open.
				Intenter.goWifiSetting(activity);
				recordAction(6);

				if (AppPrefs.getLastEventId(activity) == eventInfo.getEventId()) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
			} else if (leftText.getText().equals(getResources().getString(R.string.app_scan))) {
				openVaccineMain();
				recordAction(4);
				if (AppPrefs.getLastEventId(activity) == eventInfo.getEventId()) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}

				Intenter.broadcastToWidget();
				activity.finish();
			}
			break;
		}
		// Runs after every click that did not return early, including branches that already
		// broadcast before finishing.
		Intenter.broadcastToWidget();
	}

	/**
	 * Starts the vaccine main screen by action string in a new task with CLEAR_TOP. It marks the
	 * scan as launched from the detail screen both as an intent extra and in AppPrefs, and the
	 * pref write uses the application context stored by bindActivity.
	 */
	private void openVaccineMain() {
		Intent intent = new Intent();
		intent.setAction("jp.quatenex.lineantivirus.android.action.vaccine_main");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("detail_out_scan", true);
		AppPrefs.setDetailOutScan(context, true);
		activity.startActivity(intent);
	}

	@Override
	protected void onFinishInflate() {
		// Caches child views once the layout is inflated; every other method assumes these lookups
		// found their views.
		super.onFinishInflate();
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		excludeButton = (Button) findViewById(R.id.exclude_button);
		
		leftText = (TextView) findViewById(R.id.left_text);
		rightText = (TextView) findViewById(R.id.right_text);
		excludeText = (TextView) findViewById(R.id.exclude_text);
		
		rightButtonLayout = (LinearLayout) findViewById(R.id.right_button_layout);
		leftButtonLayout = (LinearLayout) findViewById(R.id.left_button_layout);
		excludeButtonLayout = (LinearLayout) findViewById(R.id.exclude_button_layout);
		
		appFooterSubLayout = (LinearLayout) findViewById(R.id.app_footer_sub_layout);
	}
}
