/*
 * Drives the footer of the event detail screen. onFinishInflate binds the button views, and
 * onClick dispatches first by the clicked view id and then by the text the button currently shows,
 * matched against string resources, so each label also selects the action. Actions open removal,
 * settings or scan screens, record an action code through sendEventAction, or toggle package
 * exclusion through setExcluded. Every path reads the event from activity.mainView.eventData, so
 * the owning activity must assign the activity field before any click arrives.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.agent.AgentContainer;
import entity.AlertInfo;
import app.background.ViewUpdateTask;
import app.model.ImageSpec;
import app.solrizo.PackageDatabaseStore;
import provider.AppListProvider;
import app.scanreport.ScanReportStore;
import app.util.DisplayUtil;
import prefs.PrefsHelper;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;

/**
 * 1. 설명 : 이벤트 디테일 푸터 뷰
 * 2. 책임 : 푸터 부분의 버튼들에 대한 기능 처리와 GUI를 업데이트를 담당
 * 3. 협력 : LV_EventDetailActivity
 */
public class lv_EventDetailFooterView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Owning detail activity, assigned from outside; sendEventAction, setExcluded and onClick all
	 * read it.
	 */
	public lv_EventDetailActivity activity = null;

	public Context context = null;
	
	public TextView firstButtonText = null;
	public TextView secondButtonText = null;
	public TextView excludeButtonText = null;
	
	public LinearLayout controlButtonLayout = null;
	public LinearLayout firstButtonLayout = null;
	public View buttonDivider = null;
	public LinearLayout appFooterSubLayout = null;
	
	/**
	 * 
	 * 2. 처리내용 : 생성자
	 * @param context
	 * @param attrs
	 * @see
	 */
	public lv_EventDetailFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	// 이벤트 처리 결과를 리포트에 기록
	public final void sendEventAction(int eventActionStatus) {
		
		// Writes one scan-report row with the event's package name, its id, an empty string and
		// the given status. A null provider skips recording. If anything here throws, for example
		// on a null eventData, the catch records the same status with an empty package name and id
		// 0 instead.
		try {
			AlertInfo eventData = activity.mainView.eventData;
	
	        AppListProvider provider = AgentManager.getInstance().getAppListProvider(activity); 
			if(provider == null) {
				return; 
			}
			((ScanReportStore)provider).insertReport(activity,eventData.packageName,eventData.id,"",eventActionStatus );
			
		} catch (Exception e) {
			AppListProvider provider = AgentManager.getInstance().getAppListProvider(activity);
			((ScanReportStore)provider).insertReport(activity,"",0,"",eventActionStatus );
		}
	}
	
	/**
	 * Stores the exclude flag for the package on the calling thread, then runs ViewUpdateTask with
	 * the package, the flag and the value 3 on a new thread. onClick passes 1 to set the flag and
	 * 0 to clear it. The agent container must be a PackageDatabaseStore, or the cast throws
	 * ClassCastException.
	 */
	public final void setExcluded(int yesNo, String packageName) {
		AgentContainer agentContainer = AgentManager.getInstance().getAgentContainer(activity);
		
		((PackageDatabaseStore)agentContainer).setExcludeByPackageName(activity, packageName, yesNo);
		Thread thread = new Thread(new ViewUpdateTask(packageName, yesNo, 3));
		thread.start();
	}
	
	/**
	 * 
	 * 2. 처리내용 : 각종 버튼에 대한 클릭 처리
	 * 3. 주의사항 : 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v){
		final lv_EventDetailMainView mainView = activity.mainView;
		final AlertInfo eventData = mainView.eventData;
		final int viewId = v.getId();
		
		if (viewId == R.id.ed_bottom_button_layout) {
			
			// For the app-removal label, a package that is named but no longer installed only
			// shows dialog 1008 and stops there.
			if (firstButtonText.getText().equals(getResources().getString(R.string.app_delete)) ) {
				
				if (eventData.packageName != null && !BaseInformationHelper.isInstalledPackage(activity, eventData.packageName)) {
					activity.showDialog(1008);
					return;
				}
			    	
				// A null package opens the no-delete description in mode 0. A package for which
				// isPackageDeviceAdminEnable is false goes to goSystemAppDelete when this app's
				// device admin is enabled; otherwise dialog 1003 shows and the device-admin
				// settings open. Any other package opens the description in mode 1 with its name
				// and title.
				if(eventData.packageName == null) {
					Intenter.goNoDeleteDescriptionActivity(0, null, null);
					
				} else if(!Intenter.isPackageDeviceAdminEnable(activity, eventData.packageName)) {
					if(PrefsHelper.isDeviceAdminEnabled(activity)) {
						Intenter.goSystemAppDelete(eventData.id, 0, eventData.packageName);
	
					} else {
						activity.showDialog(1003);
						PrefsHelper.openDeviceAdminSettings(activity);
					}
				} else {
					Intenter.goNoDeleteDescriptionActivity(1, eventData.packageName, eventData.title);
				}

			} else if(firstButtonText.getText().toString().equals(getResources().getString(R.string.delete_file))) {
				// doDeleteFile reports success as a boolean: true shows dialog 1004, false opens
				// the description in mode 2. The malware branch below differs only in showing
				// dialog 1005.
				if(Intenter.doDeleteFile(String.valueOf(1), eventData.title, eventData.id)) {
					activity.showDialog(1004);
						
					// When this event is the one PrefsHelper records as monitored, the monitor
					// notification switches to its complete state. The same check follows several
					// actions below.
					if (PrefsHelper.getMonitorId(activity) == eventData.id) {
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}
				} else {
					Intenter.goNoDeleteDescriptionActivity(2, null, null);
				}				
				
			} else if(firstButtonText.getText().equals(getResources().getString(R.string.mal_code_delete))) {
				if(Intenter.doDeleteFile(String.valueOf(1), eventData.title, eventData.id)) {
					activity.showDialog(1005);
						
					if (PrefsHelper.getMonitorId(activity) == eventData.id) {
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}
				} else {
					Intenter.goNoDeleteDescriptionActivity(2, null, null);
				}				
				
			} else if(firstButtonText.getText().equals(getResources().getString(R.string.diff_wifi))) {
				
				Intenter.goWifiSetting(activity);
				sendEventAction(6);
				
				if (PrefsHelper.getMonitorId(activity) == eventData.id) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				
				
			} else if(firstButtonText.getText().equals(getResources().getString(R.string.app_scan))) {

		        // Starts the scan activity with NEW_TASK and CLEAR_TOP, records action code 4, and
		        // then closes this screen. The right button's scan branch repeats these steps.
		        Intent aIntent = new Intent(context, lv_VaccineActionActivity.class);
				aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    activity.startActivity(aIntent);

				sendEventAction(4);
				
				if (PrefsHelper.getMonitorId(activity) == eventData.id) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				activity.finish();
			}
			
		} else if (viewId == R.id.ed_right_text) {
			
			if(eventData == null) {
				return;
			}
			
			if (secondButtonText.getText().equals(getResources().getString(R.string.app_detail))) {
				Intenter.doDetail(activity, eventData.packageName, "EventDetailFooterView");
				
			} else if (secondButtonText.getText().equals(getResources().getString(R.string.network_change))) {
				
				DisplayUtil.openNetworkSettings(activity);
				
				AppListProvider provider = AgentManager.getInstance().getAppListProvider(activity);				
				// Here the monitored id comes from the width field of the report store summary,
				// not from PrefsHelper. A match completes the notification before action 5 is
				// recorded and the screen closes.
				ImageSpec summary = ((ScanReportStore)provider).getSummary();
				if(eventData.id == summary.width) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				
				sendEventAction(5);
				activity.finish();
			} else if (secondButtonText.getText().equals(getResources().getString(R.string.vaccine_confirm))) {

				sendEventAction(3);
				
				if (PrefsHelper.getMonitorId(activity) == eventData.id) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				
				activity.finish();
			}  else if (secondButtonText.getText().equals(getResources().getString(R.string.app_scan))) {
		        Intent aIntent = new Intent(context, lv_VaccineActionActivity.class);
				aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    activity.startActivity(aIntent);

				sendEventAction(4);
				
				if (PrefsHelper.getMonitorId(activity) == eventData.id) {
					MonitorNotifier.getInstance().changeToCompleteNotification();
				}
				activity.finish();
			} 
			
		} else if (viewId == R.id.ed_exclude_text) {
			
			if(eventData == null) {
				return;
			}
			// The exclude label holds the toggle state. When it shows the exclude prompt, the
			// package becomes excluded with code 7 and flag 1, the label flips and the exclusion
			// section appears. Otherwise the reverse runs with code 10 and flag 0. Example: two
			// clicks starting from the prompt leave the flag at 0 and the label back at the
			// prompt.
			if (excludeButtonText.getText().equals(getResources().getString(R.string.app_detail_exclude))) {
				excludeButtonText.setText(R.string.app_detail_no_exclude);
				mainView.excludeLayout.setVisibility(View.VISIBLE);	
				sendEventAction(7);
				setExcluded(1, eventData.packageName);

				Toast.makeText(activity, R.string.app_detail_exclude_regster_msg, Toast.LENGTH_SHORT).show();
			} else {
				excludeButtonText.setText(R.string.app_detail_exclude);
				mainView.excludeLayout.setVisibility(View.GONE);
				sendEventAction(10);
				setExcluded(0, eventData.packageName);

				Toast.makeText(activity, R.string.app_detail_exclude_not_regster_msg, Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	/**
	 * 
	 * 2. 처리내용 : 뷰 매핑
	 * 3. 주의사항 : 
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		firstButtonText = (TextView)findViewById(R.id.ed_bottom_button_text);
		secondButtonText = (TextView)findViewById(R.id.ed_right_text);
		excludeButtonText = (TextView)findViewById(R.id.ed_exclude_text);
		
		controlButtonLayout = (LinearLayout)findViewById(R.id.ed_control_button_layout);
		firstButtonLayout = (LinearLayout)findViewById(R.id.ed_bottom_button_layout);
		buttonDivider = findViewById(R.id.ed_button_divider);
		appFooterSubLayout = (LinearLayout)findViewById(R.id.ed_app_footer_sub_layout);
	}
}
