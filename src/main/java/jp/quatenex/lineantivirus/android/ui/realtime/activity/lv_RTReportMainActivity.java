/*
 * Lists realtime alert reports in a header view and a main view and keeps the list current.
 * onCreate builds the views, selects the tab given by the tab_key extra and refreshes the adapter.
 * onResume registers the media, configuration and event receivers and loads reports with 1000 and
 * true, and onPause unregisters them. Storage changes and incoming events reload the list, with
 * events depending on the selected tab and the event's type.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import f6.DialogFactory;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_RTReportHeaderView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_RTReportMainView;

import app.scanreport.ScanReportStore;

import entity.AlertInfo;

public class lv_RTReportMainActivity extends AbstractAppViewMediator {

	public lv_RTReportHeaderView headerView = null;
	public lv_RTReportMainView mainView = null;

	public DialogFactory dialogs = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialize() comes first because the tab selection below uses mainView; a tab_key that
		// is absent or -1 keeps the default tab.
		initialize();

		Intent intent = getIntent();
		int selectedTabIndex = intent.getIntExtra("tab_key", -1);
		if (mainView != null && selectedTabIndex != -1) {
			mainView.selectedTab = selectedTabIndex;
			mainView.selectTab(selectedTabIndex);
		}
		mainView.updateAdapter();

	}

	@Override
	public final Dialog onCreateDialog(int id) {
		if (this.dialogs == null) {
			this.initController();
		}
		return this.dialogs.createDialog(id);
	}

	@Override
	public final void onPause() {
		unregisterReceiver(eventReceiver);
		unregisterReceiver(mediaMountedReceiver);
		unregisterReceiver(configChangedReceiver);
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		// Makes getIntent() return the new intent, but the tab is read only in onCreate, so the
		// current tab stays as it is.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mediaMountedReceiver, mediaFilter, Context.RECEIVER_EXPORTED);
			registerReceiver(configChangedReceiver, configFilter, Context.RECEIVER_EXPORTED);
			// The event receiver is registered as not exported, which closes it to other apps on
			// API 33 and later.
			registerReceiver(eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mediaMountedReceiver, mediaFilter);
			registerReceiver(configChangedReceiver, configFilter);
			registerReceiver(eventReceiver, eventFilter);
		}
		// Reloads on every resume so that reports added while the screen was hidden appear.
		this.mainView.loadReports(1000, true);

	}

	@Override
	public final void initViews() {
		this.setContentView(R.layout.main_root);

		RelativeLayout root = (RelativeLayout) findViewById(R.id.main_layout_root);

		this.headerView = (lv_RTReportHeaderView) this.getLayoutInflater().inflate(
				R.layout.lv_alert_header, root, false);
		this.mainView = (lv_RTReportMainView) this.getLayoutInflater().inflate(
				R.layout.lv_alert_report_main, root, false);

		this.headerView.activity = this;
		this.headerView.closeButton.setOnClickListener(this.headerView);
		this.mainView.activity = this;

		root.addView(this.headerView);
		root.addView(this.mainView);
	}

	@Override
	public final void initController() {
		this.dialogs = new DialogFactory();
		this.dialogs.activity = this;
	}

	@Override
	public final void onStorageChanged() {
		// A storage change reloads with 1000 and false, unlike the true used on resume.
		this.mainView.loadReports(1000, false);
	}

	@Override
	public final void onEventReceived(Intent intent) {
		// On tab 0, every event_received broadcast reloads with 1000 and false. On other tabs,
		// only a report id above 0 (a missing extra reads as -1) whose event type is 6 or 9
		// reloads with 1003 and true. For example, id 7 with type 9 reloads, while id 7 with type
		// 2, or id -1, does nothing.
		if (intent.getAction() != null && intent.getAction().equals("jp.quatenex.lineantivirus.android.event_received")) {
			long reportId = intent.getLongExtra("report_id", -1);

			if (this.mainView.selectedTab == 0) {
				mainView.loadReports(1000, false);
			} else {
				if (reportId > 0) {

					AlertInfo event = ((ScanReportStore) AgentManager.getInstance()
							.getProvider(mainView.activity)).getReport(reportId);

					if (event.eventType == 6
							|| event.eventType == 9) {
						mainView.loadReports(1003, true);
					}
				}
			}
		}
	}
}
