/*
 * Hosts the real-time report list: a header view and a main view added into the shared root
 * layout. The main view reloads through startLoadTask on refresh and on each resume. On resume,
 * scan status 17, 13, 14 or 15 shows dialog 1009 instead of reloading. An event_received intent
 * forwards its report id to the main view. Event, status and common receivers are registered on
 * every resume and unregistered on destroy.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DefaultDialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.view.RTReportHeaderView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.RTReportMainView;

public class RTReportMainActivity extends AbstractAppViewMediator {
	private static final Logger logger = new Logger(RTReportMainActivity.class.getSimpleName());
	
	private RTReportHeaderView headerView = null;	
	private RTReportMainView mainView = null;
	private DialogFactory presenter = null;
	private int pendingTab = -1;
	
	@Override
	protected final void initViews() {
        setContentView(R.layout.main_root);
        
    	RelativeLayout rootView = (RelativeLayout)findViewById(R.id.main_layout_root);
    	// Views are inflated unattached so their XML layout params apply, then bound to this
    	// activity before being added.
    	headerView = (RTReportHeaderView)getLayoutInflater().inflate(R.layout.alert_header, rootView, false);
		mainView = (RTReportMainView)getLayoutInflater().inflate(R.layout.alert_report_main, rootView, false);
		headerView.attachActivity(this);
		mainView.attachActivity(this);
		
	    rootView.addView(headerView);
	    rootView.addView(mainView);
	}
	
	@Override
	public final void handleIntent(Intent intent) {
    	String action = intent.getAction();
    	// Requires a non-null action, since equals is called on it; a missing report_id extra
    	// gives -1.
    	if(action.equals("jp.quatenex.lineantivirus.android.event_received")){
    		long reportId = intent.getLongExtra("report_id", -1L);
    		mainView.onReportSelected(reportId);
    	}
	}
	
	@Override
	protected final void initPresenter() {
		presenter = new DefaultDialogFactory();
		presenter.attach(this);
	}
	
	@Override
	public final void onRefresh() {
		mainView.startLoadTask(1000, false);
	}
    
	@Override
	public final void onPrepare() {
	}	
    
	@Override
	protected final void onRelease() {
	}
	
	//View getter	
	public final RTReportMainView getMainView() {
		return mainView;
	}
	
    public void onBackPressed() {
    	logger.debug();
    	super.onBackPressed();
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();		
		int tabIndex = intent.getIntExtra("tab_key", -1);
		// This runs before initMediator, so the tab is applied only if mainView already exists; -1
		// means the intent had no tab_key extra.
		if(mainView != null && tabIndex != -1)
			this.mainView.setCurrentTab(tabIndex);
				
		initMediator();
		// Dereferences mainView right after initMediator, so the views must exist by then or this
		// throws NullPointerException.
		mainView.setupAdapter();
	}
    
	@Override
	protected Dialog onCreateDialog(int id) {
		return presenter.createDialog(id);
	}
    
	@Override
	protected void onDestroy() {
		unregisterReceiver(eventReceiver);
		unregisterReceiver(statusReceiver);
		unregisterReceiver(commonReceiver);
		
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent makes later getIntent() calls return the new one.
		setIntent(intent);
		logger.debug();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregisterReceiver calls in onDestroy; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		registerReceiver(eventReceiver, eventFilter);
		registerReceiver(statusReceiver, statusFilter);
		registerReceiver(commonReceiver, commonFilter);
		
		if(MobileVirusApplication.getScanStatusManager().getStatus() == 17 
				|| MobileVirusApplication.getScanStatusManager().getStatus() == 13
				|| MobileVirusApplication.getScanStatusManager().getStatus() == 14 
				|| MobileVirusApplication.getScanStatusManager().getStatus() == 15 ){
			showDialog(1009);
		}else{
			mainView.startLoadTask(1000, false);
		}	  
	}
}
