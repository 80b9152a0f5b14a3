/*
 * Shows the ad-network click details of one app as a header view above a click list. The package
 * and ad-network type come from intent extras. Broadcast receivers are registered in onResume and
 * removed in onPause. An event broadcast with an is_mapping value of 0 forces the list to reload.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkDetailClickListHeaderView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkDetailClickView;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public class lv_ADNetworkDetailClickActivity extends AbstractAppViewMediator {

	public lv_ADNetworkDetailClickListHeaderView headerView = null;
	public lv_ADNetworkDetailClickView clickView = null;
	public int eventType = -1;

	public String packageName = null;
	public String adNetworkType = null;

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		final Intent intent = getIntent();
		// The extras are read before initialize, and initViews passes adNetworkType to the header
		// view.
		packageName = intent.getStringExtra("adnetwork_package");

		adNetworkType = intent.getStringExtra("adnetwork_type");

		// requestWindowFeature has to run before setContentView, so it comes before the views are
		// built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize();

		// clickView exists only after initViews has run.
		clickView.initAdapter();
	}

	@Override
	public final void initController() {
	}

	@Override
	public final void initViews() {

		setContentView(R.layout.main_root);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout_root);
		headerView = (lv_ADNetworkDetailClickListHeaderView) getLayoutInflater()
				.inflate(R.layout.lv_adnetwork_deatil_click_header, layout,
						false);
		headerView.setAdNetworkType(adNetworkType);
		clickView = (lv_ADNetworkDetailClickView) getLayoutInflater().inflate(
				R.layout.lv_adnetwork_detail_click, layout, false);
		headerView.setFrom(this);
		clickView.setFrom(this);
		layout.addView(headerView);
		layout.addView(clickView);
	}

	@Override
	public final void onPause() {
		unregisterReceiver(configChangedReceiver);
		unregisterReceiver(mediaMountedReceiver);
		unregisterReceiver(eventReceiver);
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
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
		// On the first resume, eventType is still -1.
		clickView.load(eventType, false);
	}

	@Override
	public final void onEventReceived(final Intent intent) {

		if (intent.getAction() != null
				&& intent.getAction().equals(
						"jp.quatenex.lineantivirus.android.event_received")) {

			eventType = 1;
			// The 1 is overwritten at once; a missing extra gives 0, which triggers the forced
			// reload.
			eventType = intent.getIntExtra("is_mapping", 0);

			if (eventType == 0) {
				clickView.load(eventType, true);
			}
		}
	}

	@Override
	public final void onStorageChanged() {
	}

}
