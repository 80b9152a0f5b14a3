/*
 * Shows the detail screen for one detection report. It builds header, main and footer views into
 * the shared root layout and reads a report id and a go_noti flag from the launching intent. On
 * each resume it loads that report, unless the scan status manager reports one of four status
 * codes, in which case it shows dialog 1009 from the DialogFactory instead. Receivers are
 * registered on resume and unregistered on destroy. The main view's progress dialog is dismissed
 * on pause and on destroy.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.report.AgentReporter;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.database.model.EventInfo;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DefaultDialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.dialog.DialogFactory;
import jp.quatenex.lineantivirus.android.ui.realtime.view.EventDetailFooterView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.EventDetailHeaderView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.EventDetailMainView;

public class EventDetailActivity extends AbstractAppViewMediator {
	private static final Logger logger = new Logger(EventDetailActivity.class.getSimpleName());
	
	private EventDetailHeaderView headerView = null;	
	private EventDetailMainView mainView = null;
	private EventDetailFooterView footerView = null;
	
	private DialogFactory presenter = null;
	/**
	 * Starts at -1; onCreate and onNewIntent overwrite it with 0 when the intent has no report_id
	 * extra.
	 */
	private long reportId = -1;
	/**
	 * Null when the intent has no go_noti extra, which onResume treats as not launched from the
	 * notification.
	 */
	private String goNotiExtra = "";
	private int scanStatus = 0; 
	
	@Override
	protected final void initViews() {
		setContentView(R.layout.main_root);
        
		RelativeLayout rootView = (RelativeLayout)findViewById(R.id.main_layout_root);
    	// Each child is inflated with the root as layout parent but not attached (false), so its
    	// XML layout params apply. It is then bound to this activity and added explicitly below.
    	headerView = (EventDetailHeaderView)getLayoutInflater().inflate(R.layout.event_detail_header, rootView, false);
		mainView = (EventDetailMainView)getLayoutInflater().inflate(R.layout.event_detail_main, rootView, false);
		footerView = (EventDetailFooterView)getLayoutInflater().inflate(R.layout.event_detail_footer, rootView, false);
		headerView.bindActivity(this);
		mainView.setActivity(this);
	    footerView.bindActivity(this);
	    
	    rootView.addView(headerView);
	    rootView.addView(mainView);
	    rootView.addView(footerView);

	}

	
	@Override
	public final void handleIntent(Intent intent) {
	}
	
	@Override
	protected final void initPresenter() {
		// onCreateDialog delegates to this factory, so it must be set before any showDialog call
		// such as the one in onResume.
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
	
	public final long getReportId() {
		return reportId;
	}
	
	//View getter	
	public final EventDetailHeaderView getHeaderView() {
		return headerView;
	}	
	public final EventDetailMainView getMainView() {
		return mainView;
	}
	public final EventDetailFooterView getFooterView() {
		return footerView;
	}
	
	public void onBackPressed(){
		logger.debug();
		
		EventInfo reportInfo = this.mainView.getReportEvent();
		
		AgentReporter agentReporter = AgentManager.getInstance().getReporter(this);
		
		// With no loaded report the activity just finishes, skipping the agent notification, the
		// widget broadcast and the default back handling.
		if(reportInfo == null){
			new StringBuilder("reportInfo:::").append(reportInfo);
			logger.debug();
			finish();
			return;
		} else if(reportInfo.getType() == 10){
			agentReporter.onReportClosed(this, reportInfo.getId());
		} else if(reportInfo.getType() == 6) {
			agentReporter.onFileReportClosed();
		} else {
			finish();
			logger.debug();
		}

		Intenter.broadcastToWidget();
        
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// A missing report_id extra yields 0 here, replacing the initial -1.
		reportId = intent.getLongExtra("report_id", 0);		
		goNotiExtra = intent.getStringExtra("go_noti");
		
		initMediator();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return presenter.createDialog(id);
	}
	
	@Override
	protected void onDestroy() { 
		// Paired with the registerReceiver calls in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(statusReceiver);
		unregisterReceiver(commonReceiver);		
		dismissProgressDialog();
		
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new id and flag so the next onResume loads the new report. setIntent is not
		// called, so getIntent() still returns the original intent.
		reportId = intent.getLongExtra("report_id", 0);		
		goNotiExtra = intent.getStringExtra("go_noti");
		logger.debug();
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closed here as well as in onDestroy, so a showing progress dialog does not stay attached
		// to a window that is going away.
		dismissProgressDialog();
	}

	@Override
	public void onResume() {
		registerReceiver(statusReceiver, statusFilter);
		registerReceiver(commonReceiver, commonFilter);
		
		super.onResume();
		
		new StringBuilder("ScanStatusManger.getInstance().getStatus()=").append(MobileVirusApplication.getScanStatusManager().getStatus());
		logger.debug();		
		// Scan status 17, 13, 14 or 15 shows dialog 1009 instead of loading the report.
		if(MobileVirusApplication.getScanStatusManager().getStatus() == 17 || 
				MobileVirusApplication.getScanStatusManager().getStatus() == 13 ||
				MobileVirusApplication.getScanStatusManager().getStatus() == 14 || 
				MobileVirusApplication.getScanStatusManager().getStatus() == 15 ){
			
			showDialog(1009);
		}else{
			mainView.startLoad(reportId);
			
			new StringBuilder("reportId=").append(reportId);
			logger.debug();
			new StringBuilder("ConfigUtil.getReportId(this)= ")
				.append(AppPrefs.getReportId(this));
			logger.debug();
			
			// Both calls run only when the saved report id matches this screen and go_noti was
			// present. Example: saved id 42, reportId 42 and go_noti set runs them; with go_noti
			// null neither runs.
			if((AppPrefs.getReportId(this) == reportId) && goNotiExtra != null ) {
				MonitorNotifier.getInstance().changeToCompleteNotification();
				Intenter.broadcastNotiClickEvent();
			}
		}
	}

	/**
	 * Both the reference and its target are null-checked before the cast, and only a dialog that
	 * is showing is dismissed.
	 */
	private void dismissProgressDialog(){
		if (mainView.getProgressDialogRef() != null) {
			if (mainView.getProgressDialogRef().get() != null) {
				if (((ProgressDialog) mainView.getProgressDialogRef().get()).isShowing()) {
					((ProgressDialog) mainView.getProgressDialogRef().get()).dismiss();
				}
			}
		}
		
	}


}
