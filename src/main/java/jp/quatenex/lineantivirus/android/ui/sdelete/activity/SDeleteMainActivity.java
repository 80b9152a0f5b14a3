/*
 * Hosts the secure-delete main screen: initLayout inflates a header view and a main view into the
 * shared root layout and links both to this activity. onCreate then sets up the main view's
 * adapter and registers a receiver for the app_delete action, which onDestroy unregisters.
 * onResume refreshes the list each time the screen returns, and getMainView hands that main view
 * to other code.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.sdelete.view.SDeleteMainHeaderView;
import jp.quatenex.lineantivirus.android.ui.sdelete.view.SDeleteMainView;

public class SDeleteMainActivity extends AbstractAppViewMediator {
	private static final Logger LOG = new Logger(
			SDeleteMainActivity.class.getSimpleName());
	private SDeleteMainHeaderView headerView = null;
	SDeleteMainView mainView = null;
	private IntentFilter intentFilter = null;

	protected BroadcastReceiver receiver = new AppDeleteReceiver(this);

	@Override
	protected final void initLayout() {
		setContentView(R.layout.main_root);
		RelativeLayout root = (RelativeLayout) findViewById(R.id.main_layout_root);
		// attachToRoot is false, so inflate returns the header itself with the root's layout
		// params, and it is added to the root explicitly below.
		headerView = (SDeleteMainHeaderView) getLayoutInflater().inflate(
				R.layout.sdelete_header, root, false);
		mainView = (SDeleteMainView) getLayoutInflater().inflate(
				R.layout.sdelete_main, root, false);

		headerView.bindActivity(this);
		mainView.attachActivity(this);

		// The header is added before the main view, so it comes first in the root's child order.
		root.addView(headerView);
		root.addView(mainView);
	}

	@SuppressWarnings("unused")
	@Override
	public final void handleIntent(final Intent intent) {
	}

	@Override
	public final void refreshViews() {
	}

	@Override
	public final void clearViews() {
	}

	@Override
	protected final void initEvents() {
	}

	@Override
	protected final void initData() {
	}

	public final SDeleteMainView getMainView() {
		return mainView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts requestWindowFeature only before content is set, so this call stays
		// ahead of initialize().
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initialize();
		// mainView stays null until initLayout() has run, so the adapter is set up only after
		// initialize().
		mainView.setupAdapter();

		intentFilter = new IntentFilter();
		intentFilter.addAction("jp.quatenex.lineantivirus.android.action.app_delete");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and that case is ignored so destruction still completes.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the list every time the activity comes to the foreground, including right
		// after onCreate.
		mainView.refreshList();
	}
}
