/*
 * Shows the details of one report whose id arrives in the launching intent, using header, main and
 * footer views stacked in the root layout. onCreate and onNewIntent read the report id and the
 * go_noti value. onResume registers the media and configuration receivers, has the main view load
 * the report and, when the screen was opened from the notification for that report, updates the
 * notification; onPause unregisters the receivers. The back key picks its action from the loaded
 * event's type, and a progress dialog held by the main view is closed on pause and destroy.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import f6.DialogFactory;

import java.util.Objects;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_EventDetailFooterView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_EventDetailHeaderView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_EventDetailMainView;

import prefs.PrefsHelper;

import provider.AppListProvider;

import app.scanreport.ScanReportStore;

import entity.AlertInfo;

public class lv_EventDetailActivity extends AbstractAppViewMediator {

	public lv_EventDetailHeaderView headerView = null;
	public lv_EventDetailMainView mainView = null;
	public lv_EventDetailFooterView footerView = null;

	public DialogFactory dialogs = null;

	/**
	 * Starts at -1, but onCreate and onNewIntent overwrite it with the report_id extra, which
	 * reads as 0 when the extra is absent.
	 */
	public long reportId = -1;

	/**
	 * Becomes null after reading an intent without a go_noti extra; onResume only checks it
	 * against null and never looks at its text.
	 */
	public String goNoti = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Both extras are read before initialize(), so the fields hold this intent's values from
		// then on.
		reportId = intent.getLongExtra("report_id", 0);
		goNoti = intent.getStringExtra("go_noti");
		initialize();
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		// Creates the DialogFactory on demand when initController has not run yet, so createDialog
		// is not called on a null field.
		if (this.dialogs == null) {
			this.initController();
		}
		return this.dialogs.createDialog(id);
	}

	@Override
	public final void onDestroy() {
		// Closes any progress dialog the main view still shows before the activity goes away.
		this.dismissProgress();
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		// Receivers are registered only in onResume, so a pause before any registration makes
		// unregisterReceiver throw IllegalArgumentException, which is swallowed.
		try {
			unregisterReceiver(mediaMountedReceiver);
			unregisterReceiver(configChangedReceiver);
		} catch (IllegalArgumentException e) {
		}
		super.onPause();
		this.dismissProgress();
	}

	@Override
	public final void onNewIntent(Intent intent) {

		// Only the fields are updated and setIntent is not called, so getIntent() still returns
		// the first intent, while the onResume that follows loads the new report id.
		reportId = intent.getLongExtra("report_id", 0);
		goNoti = intent.getStringExtra("go_noti");

		super.onNewIntent(intent);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// From API 33 the three-argument form with an export flag is used, and both receivers are
		// registered as exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mediaMountedReceiver, mediaFilter, Context.RECEIVER_EXPORTED);
			registerReceiver(configChangedReceiver, configFilter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(mediaMountedReceiver, mediaFilter);
			registerReceiver(configChangedReceiver, configFilter);
		}

		this.mainView.loadEvent(this.reportId);
		// The completed-notification switch and the click broadcast happen only when this report
		// is the last notified one and the intent carried go_noti. For example, notified id 42
		// with reportId 42 and any go_noti value, even an empty string, triggers them; reportId 41
		// does not.
		long notiId = PrefsHelper.getNotifiedReportId(this);
		if ((notiId == reportId) && ((goNoti != null))) {
			MonitorNotifier notiMgr = MonitorNotifier.getInstance();
			notiMgr.changeToCompleteNotification();
			Intenter.broadcastNotiClickEvent();
		}
	}

	@Override
	public final void initViews() {
		this.setContentView(R.layout.main_root);

		RelativeLayout root = (RelativeLayout) findViewById(R.id.main_layout_root);

		// Views are inflated with attachToRoot false, so the root's layout params apply but
		// nothing is attached yet; they are added below in header, main, footer order.
		this.headerView = (lv_EventDetailHeaderView) this.getLayoutInflater().inflate(R.layout.lv_event_detail_header, root, false);
		this.mainView = (lv_EventDetailMainView) this.getLayoutInflater().inflate(R.layout.lv_event_detail_main, root, false);
		this.footerView = (lv_EventDetailFooterView) this.getLayoutInflater().inflate(R.layout.lv_event_detail_footer, root, false);

		// Each view gets a back reference to this activity, and the header and footer handle their
		// own button clicks.
		this.headerView.activity = this;
		this.headerView.closeButton.setOnClickListener(this.headerView);
		this.mainView.activity = this;
		this.footerView.activity = this;
		this.footerView.context = getApplicationContext();
		this.footerView.firstButtonLayout.setOnClickListener(this.footerView);
		this.footerView.excludeButtonText.setOnClickListener(this.footerView);
		this.footerView.secondButtonText.setOnClickListener(this.footerView);

		root.addView(this.headerView);
		root.addView(this.mainView);
		root.addView(this.footerView);

	}

	@Override
	public final void initController() {
		this.dialogs = new DialogFactory();
		this.dialogs.activity = this;
	}

	@Override
	public final void onStorageChanged() {
	}

	@Override
	public final void onEventReceived(Intent intent) {
	}

	@Override
	public final void onBackPressed() {
		// Type 10 updates the monitor entry and type 6 marks reports as reported, both before the
		// default back handling. Any other type calls finish() first, and a null event finishes
		// and returns without calling super.
		AlertInfo event = this.mainView.eventData;

		AppListProvider db = AgentManager.getInstance().getProvider(lv_EventDetailActivity.this);
		if (event != null) {

			if (event.eventType == 10) {
				((ScanReportStore) db).updateMonitor(lv_EventDetailActivity.this, event.id);
			} else if (event.eventType == 6) {
				((ScanReportStore) db).markReported();
			} else {
				finish();
			}
		} else {
			Objects.toString(event);
			finish();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * The main view holds a reference whose target is cast to ProgressDialog, which is dismissed
	 * only while still referenced and showing. This needs mainView to have been set by initViews.
	 */
	public final void dismissProgress() {
		if (this.mainView.contextRef != null) {
			if (this.mainView.contextRef.get() != null) {
				if (((ProgressDialog) this.mainView.contextRef.get())
						.isShowing())
					((ProgressDialog) this.mainView.contextRef.get()).dismiss();
			}
		}
	}
}
