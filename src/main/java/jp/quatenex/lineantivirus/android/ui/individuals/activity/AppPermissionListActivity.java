/*
 * Hosts the permission and ad-network overview screen by placing a header view and an
 * AppPermissionMainView into the shared root layout. The main view is assigned only in initViews,
 * so onCreate calls setupAdapters only after initialize() has built the views. On every resume the
 * activity registers its three receivers and asks the main view to reload. handleIntent reloads
 * again only when an event broadcast reports a mapping state of 0.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.individuals.view.AppPermissionMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.PIMainHeaderView;
import jp.quatenex.lineantivirus.android.ui.main.view.VaccineMainView;

public class AppPermissionListActivity extends AbstractAppViewMediator {

	private static final Logger logger = new Logger(AppPermissionListActivity.class.getSimpleName());
	private PIMainHeaderView headerView = null;
	private AppPermissionMainView mainView = null;
	/**
	 * Starts at -1 so the first load in onResume goes ahead, because loadItems returns early only
	 * for 1; handleIntent replaces it with the broadcast's "is_mapping" extra.
	 */
	private int mappingState = -1;
	@Override
	protected final void initViews() {

		setContentView(R.layout.main_root);

		RelativeLayout rootView = (RelativeLayout)findViewById(R.id.main_layout_root);

		// Inflated against the root so the RelativeLayout params apply, but not attached; the two
		// addView calls below attach them with the header first and the main view second.
		headerView = (PIMainHeaderView) getLayoutInflater().inflate(R.layout.pi_main_header, rootView, false);
		mainView = (AppPermissionMainView) getLayoutInflater().inflate(R.layout.pi_main, rootView, false);

		headerView.setActivity(this);
		mainView.setActivity(this);

		rootView.addView(headerView);
		rootView.addView(mainView);
	}

	@Override
	protected final void loadData() {}

	@Override
	public final void onViewStart() {}

	@Override
	public final void onViewStop() {}

	@Override
	protected final void onRefresh() {}
	
	@Override
	protected void onDestroy() {
		// Releases the same three receivers that onResume registers, before the base class tears
		// down.
		unregisterReceiver(primaryReceiver);
		unregisterReceiver(secondaryReceiver);
		unregisterReceiver(tertiaryReceiver);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Sets the shared scan state before the base onCreate runs.
		VaccineMainView.setScanState(16);
		super.onCreate(savedInstanceState);
		// Must come before initialize(), because the window feature has to be requested before
		// setContentView is called in initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize();
		mainView.setupAdapters();
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		registerReceiver(primaryReceiver, primaryFilter);
		registerReceiver(secondaryReceiver, secondaryFilter);
		registerReceiver(tertiaryReceiver, tertiaryFilter);
		// Reloads with isLoad false; while mappingState is still -1 or 0 the load runs, and while
		// it is 1 loadItems does nothing.
		mainView.loadItems(false, mappingState);
	}
	
	@Override
	public final void handleIntent(Intent intent) {
		// Only the event-received action is handled; a missing "is_mapping" extra counts as 0, and
		// only a 0 triggers a reload with isLoad true.
		if (intent.getAction().equals("jp.quatenex.lineantivirus.android.event_received")) {
			this.mappingState = 1;
			this.mappingState = intent.getIntExtra("is_mapping", 0);
			if (mappingState == 0)
			mainView.loadItems(true, mappingState);
		}
	}
}
