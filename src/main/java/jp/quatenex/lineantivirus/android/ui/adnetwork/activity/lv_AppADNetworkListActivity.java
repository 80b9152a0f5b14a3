/*
 * Lists the apps for one personal-data type, or shows the exclusion list when the intent carries
 * no type. A null personalType decides this everywhere: which view is inflated, which adapter is
 * attached and which loader runs on resume and on events. Exactly one of listView and excludeView
 * is non-null. Receivers are registered in onResume and removed in onPause. Dialogs come from a
 * lazily created DialogFactory.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import app.dialog.DialogFactory;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListFooterView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListHeaderView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListMainView;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppExcludeAccessMainView;

import app.adapter.AppListAdapter;
import app.adapter.PaAppListAdapter;

import app.ui.exclude.ExcludeListHandler;

public class lv_AppADNetworkListActivity extends AbstractAppViewMediator {

	public ExcludeListHandler adReceiver = new ExcludeListHandler(0);

	public lv_ADNetworkListHeaderView headerView = null;
	public lv_ADNetworkListMainView listView = null;
	public lv_AppExcludeAccessMainView excludeView = null;
	public lv_ADNetworkListFooterView footerView = null;
	public DialogFactory dialogFactory = null;

	/**
	 * getStringExtra returns null when the extra is missing, so this default is replaced in
	 * onCreate and a missing extra selects the exclusion view.
	 */
	public String personalType = "ads";
	
	public int eventType = -1;

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		final Intent intent = getIntent();
		personalType = intent.getStringExtra("personal_type");
		int appCount = intent.getIntExtra("app_count", 0);
		ArrayList applist = (ArrayList) intent
				.getSerializableExtra("app_list");
		appCount = applist != null ? applist.size() : 0;
		this.personalType = personalType;
		initialize();

		// listView is null exactly when personalType is null, so the else branch fills the
		// exclusion view instead.
		if (this.listView != null) {
			AppListAdapter adapter = new AppListAdapter(this.listView.recyclerView);
			this.listView.adapter = adapter;
			this.listView.recyclerView.setAdapter(adapter);
		} else
		{
			this.excludeView.accessList.setAdapter(this.excludeView.adapter = new PaAppListAdapter(this.excludeView.accessList));
		}
	}

	@Override
	public final void initController() {
		dialogFactory = new DialogFactory();
		dialogFactory.activity = this;
	}
	
	@Override
	public final void initViews() {

		setContentView(R.layout.main_root);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout_root);

		headerView = (lv_ADNetworkListHeaderView) getLayoutInflater().inflate(
				R.layout.lv_adnetwork_app_header, layout, false);
		// Only one of the two list views is built, matching the adapter choice made in onCreate.
		if (this.personalType != null) {
			listView = (lv_ADNetworkListMainView) getLayoutInflater().inflate(
					R.layout.lv_adnetwork_app_main, layout, false);
		} else {
			excludeView = (lv_AppExcludeAccessMainView) getLayoutInflater()
					.inflate(R.layout.lv_pa_app_exclude_main, layout, false);
		}
		footerView = (lv_ADNetworkListFooterView) getLayoutInflater().inflate(
				R.layout.lv_adnetwork_app_footer, layout, false);
		
		if(this.personalType != null) {
			this.listView.setAdNetworkType(this.personalType);
			this.listView.setFrom(this);
		} else {
			this.excludeView.listHeaderText.setText(R.string.exclude_label_text);
			this.excludeView.activity = this;
		}
		
		headerView.setFrom(this);
		footerView.setFrom(this);
		headerView.setPersonalType(this.personalType);
		footerView.setVisible(false);

		layout.addView(headerView);

		if (this.personalType != null) {
			layout.addView(listView);
		} else {
			layout.addView(excludeView);
		}
		layout.addView(footerView);

		// Links the handler back to this activity; onNewIntent repeats this for its new handler.
		adReceiver.mediator = this;
	}

	@Override
	public final void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent; a fresh handler replaces
		// the old one and is linked to this activity.
		setIntent(intent);
		adReceiver = null;
		adReceiver = new ExcludeListHandler(0);
		adReceiver.mediator = this;
	}

	@Override
	public final void onPause() {
		unregisterReceiver(configChangedReceiver);
		unregisterReceiver(mediaMountedReceiver);
		unregisterReceiver(eventReceiver);
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// From API 33, dynamic receivers need an export flag; the event receiver is kept
		// non-exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(configChangedReceiver, configFilter, Context.RECEIVER_EXPORTED);
			registerReceiver(mediaMountedReceiver, mediaFilter, Context.RECEIVER_EXPORTED);
			registerReceiver(eventReceiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
		} else 
		{
			registerReceiver(configChangedReceiver, configFilter);
			registerReceiver(mediaMountedReceiver, mediaFilter);
			registerReceiver(eventReceiver, eventFilter);
		}

		// eventType is -1 until the first event arrives.
		if (listView != null) {
			listView.load(eventType, this.personalType, false);
		} else {
			excludeView.startLoadTask(eventType, false);
		}
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		// onCreateDialog may run before initController, so the factory is created on demand.
		if (this.dialogFactory == null) {
			this.initController();
		}
		return this.dialogFactory.createDialog(id);
	}

	@Override
	public final void onEventReceived(Intent intent) {
		if (intent.getAction() != null
				&& intent.getAction().equals(
						"jp.quatenex.lineantivirus.android.event_received")) {

			eventType = 1;
			// The 1 is overwritten at once; a missing extra gives 0.
			eventType = intent.getIntExtra("is_mapping", 0);

			// The ad list reloads only for eventType 0, using the personalType of the activity
			// linked to listView; the exclusion list reloads on every event.
			if (listView != null) {
				if (eventType == 0) {
					listView.load(eventType, ((lv_AppADNetworkListActivity)listView.activity).personalType, true);
				}
			} else {
				excludeView.startLoadTask(eventType, true);
			}
		}
	}

	@Override
	public final void onStorageChanged() {
	}
}
