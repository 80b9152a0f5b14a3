/*
 * Handles a tap on a home-screen widget entry: the intent's data string names the tapped button,
 * and the serializable extra "eventInfo" carries the alert it belongs to. onCreate first requires
 * both terms preferences to be set; if either is missing, it sends the user to the terms screen.
 * Otherwise it maps the button to an action code and dispatches on eventInfo.eventType to open a
 * screen, start a deletion, or record the handled action through handleEventAction. Most paths
 * call finish at once, which also notifies the widget, while the two delete-dialog paths return
 * with the activity still open under a non-cancelable dialog.
 */
package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_ServiceUseTermsActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

import app.scanreport.ScanReportStore;
import app.util.DisplayUtil;
import entity.AlertInfo;
import prefs.PrefsHelper;

public class WidgetEventActionActivity extends VaccineBaseActivity {
	private IScanFacade scanFacade = null;
	/**
	 * Fetched at the start of onCreate with the application context; case 6 marks the store as
	 * reported through it.
	 */
	private ScanReportStore scanEngine = null;	
	
	/**
	 * The four names are compared with the full string form of the intent's data Uri, so the data
	 * must equal one of them exactly; for example "optimize" yields action code 3 and
	 * "realtimescan" yields 2.
	 */
	private final String scanAction = "scan";
	private final String optimizeAction = "optimize";
	private final String realtimeScanAction = "realtimescan";
	private final String reportAction = "report";


	
	
	@Override
	public void finish() {
		// Every finish in this activity, including the early ones inside onCreate, sends
		// Intenter.broadcastToWidget() before the normal finish, so each handled widget tap ends
		// with that broadcast.
		Intenter.broadcastToWidget();
		super.finish();
	}

	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Intent intent = getIntent();
		AlertInfo eventInfo = (AlertInfo) intent
				.getSerializableExtra("eventInfo");
		String clickAction = intent.getData().toString();

		// Stays 0 when the data matches none of the names; the per-type cases then launch nothing
		// and only finish.
		int eventActoin = 0;
		
		scanEngine = AgentManager.getInstance().getReportStore(getApplicationContext());
		
		if (scanAction.equals(clickAction))
			eventActoin = 1;
		else if(realtimeScanAction.equals(clickAction))
			eventActoin = 2;
		else if(optimizeAction.equals(clickAction))
			eventActoin = 3;
		else if(reportAction.equals(clickAction))
			eventActoin = 4;
		
				
		new StringBuilder("eventInfo : ").append(eventInfo);
		
		
		// PrivacyCheck is read only when EULACheck is true, so it is false whenever the first
		// terms key is unset; both keys must be set to reach the event handling.
		boolean EULACheck = PrefsHelper.getBoolean(this, "key_new_use_terms");
		boolean PrivacyCheck = EULACheck && PrefsHelper.getBoolean(this, "key_new_collect_terms");
		
		if(EULACheck == true && PrivacyCheck == true)
		{
			if(eventInfo == null){
				finish();
				// Android throws if an activity's onCreate never reaches the superclass method, so
				// each early return calls it after finish.
				super.onCreate(savedInstanceState);
				return;
			}
			
			int event_type = eventInfo.eventType;
			new StringBuilder("eventInfo.eventType :").append(eventInfo.eventType);
			new StringBuilder("eventInfo.id :").append(eventInfo.id);
		
			switch (event_type) {
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 12 :
				// For these types, action 1 tries to remove the flagged app. With no package, it
				// opens explanation screen 0. A device-admin package opens screen 1 with its name
				// and title. Otherwise the direct-delete preference chooses between immediate
				// system deletion and a confirmation dialog.
				if(eventActoin == 1)
				{
					if(eventInfo.packageName == null) {
						Intenter.goNoDeleteDescriptionActivity(0, null, null);
					}
					else
					{
						
						if(Intenter.isPackageDeviceAdminEnable(this, eventInfo.packageName))
						{
							//디바이스 관리자 인 경우
							Intenter.goNoDeleteDescriptionActivity(1, eventInfo.packageName, eventInfo.title);
						}
						else
						{
						
							if(PrefsHelper.isDirectDeleteEnabled(this))
							{
								Intenter.goSystemAppDelete(eventInfo.id, 0, eventInfo.packageName);
							}else{
								// the dialog finishes the activity through its buttons
								showDeleteDialog(R.string.app_delete, eventInfo);
								// The choice is recorded only on the dialog path, and the return
								// skips the finish at the end of this case, so the dialog stays on
								// screen.
								PrefsHelper.onAppDeleteSelected(this);
								super.onCreate(savedInstanceState);
								return;
							}
						}
					}
				}
				else if(eventActoin == 2)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}

				finish();
				break;

			case 6 :
				if(eventActoin == 1)
				{
					Intent intennt = new Intent();
					intennt.setAction("jp.quatenex.lineantivirus.android.action.vaccine_main");
					// When the main screen is already running, CLEAR_TOP brings that existing
					// instance forward and removes activities above it instead of stacking a
					// second one; NEW_TASK is set in both cases.
					if(PrefsHelper.getBoolean(this, "key_main_running"))
		        		intennt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            else
		            	intennt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intennt.putExtra("detail_out_scan", true);
					startActivity(intennt);
					
					// The notification switches to complete only when this event is the report
					// store's latest scan report; a null report or a different id leaves it
					// unchanged.
					AlertInfo eventData = AgentManager.getInstance().getReportStore(this).getLatestScanReport();
					if(eventData != null && eventInfo.id == eventData.id)
					{
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}
					
					scanEngine.markReported();
				}
				else if(eventActoin == 2)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}

				finish();
				break;
			case 7 :
				if(eventActoin == 1)
				{
					AlertInfo eventData = AgentManager.getInstance().getReportStore(this).getLatestScanReport();
					if(eventData != null && eventInfo.id == eventData.id)
					{
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}
					
					Intenter.doScanMainActivity();
					// Records code 4 for the event's package and id; case 9 records 6 and case 10
					// records 5 in the same way.
					handleEventAction(eventInfo, 4);
				}
				else if(eventActoin == 2)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}

				finish();
				break;
			case 8 :
				if(eventActoin == 1)
				{
					// When doDeleteFile returns true, the malware dialog is shown and onCreate
					// returns without finishing; a false result shows explanation screen 2 and
					// then finishes.
					if(Intenter.doDeleteFile("1", eventInfo.title, eventInfo.id))
					{
						showDeleteDialog(R.string.mal_code_delete, eventInfo);
						// This branch checks the notified report id kept in the preferences, not
						// the reporter's latest event as the other branches do.
						if(PrefsHelper.getMonitorId(this) == eventInfo.id){
							MonitorNotifier.getInstance().changeToCompleteNotification();
						}
						super.onCreate(savedInstanceState);
						return;
					} else {
						//no delete
						Intenter.goNoDeleteDescriptionActivity(2, null, null);
					}
				}
				else if(eventActoin == 2)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}

				finish();
				break;

			case 9 :
				if(eventActoin == 1)
				{
					Intenter.goWifiSetting(this);
					
					AlertInfo eventData = AgentManager.getInstance().getReportStore(this).getLatestScanReport();
					if(eventData != null && eventInfo.id == eventData.id)
					{
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}

					handleEventAction(eventInfo, 6);
				}
				else if(eventActoin == 2)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}

				finish();
				break;
			case 10 :
				if(eventActoin == 1)
				{
					AlertInfo eventData = AgentManager.getInstance().getReportStore(this).getLatestScanReport();
					if(eventData != null && eventInfo.id == eventData.id)
					{
						MonitorNotifier.getInstance().changeToCompleteNotification();
					}
					
					DisplayUtil.openNetworkSettings(this);
					handleEventAction(eventInfo, 5);
				}
				else if(eventActoin == 2)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}

				finish();
				break;
				
			// Action values 2 and 4 both open the event detail. lv_RTReportMainActivity is started
			// after any action, including none.
			default:
		    	if(eventActoin == 1)
				{
		    		Intenter.doScanMainActivity();
				}
				else if(eventActoin == 2)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}
				else if(eventActoin == 3)
				{
					Intenter.doOptimizeMainActivity();	
				}
				else if(eventActoin == 4)
				{
					Intenter.doEventDetail(this, eventInfo.id);
				}
				
				
				Intent i = new Intent(this, lv_RTReportMainActivity.class);
				startActivity(i);
				
				finish();
				break;
			}
		}
		else
		{
			// Terms not accepted: the widget event is dropped, and the terms screen starts in a
			// new task with CLEAR_TOP so an existing terms instance is reused.
			Intent mainIntent = new Intent(this, lv_ServiceUseTermsActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			finish();
			
		}
		
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	/**
	 * Inserts a report row for the event's package and id, with an empty string and the given
	 * action code; it always returns true, and no caller reads the result.
	 */
	private boolean handleEventAction(AlertInfo eventInfo, int action) {
		AgentManager.getInstance().getReportStore(this).insertReport(this, eventInfo.packageName, eventInfo.id, "", action);
		return true;
	}
	
	private void showDeleteDialog(int type, final AlertInfo eventinfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap cannot dismiss it; the user has to press one
		// of its buttons.
		builder.setCancelable(false);
		// The type is a string resource id used as a selector: app_delete gives a delete and a
		// cancel button, mal_code_delete only a confirm button, and delete_file only a cancel
		// button.
		switch (type) {
		case R.string.app_delete:
			
			builder.setIcon(R.drawable.ico_indicator_green_m);		
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.dia_delete_app_msg);
			builder.setPositiveButton(R.string.app_delete, new DeleteAppListener(this, eventinfo));
			builder.setNeutralButton(R.string.vaccine_cancel, new CancelListener(this));
			break;
			
		case R.string.mal_code_delete:
			
			builder.setIcon(R.drawable.ico_indicator_green_m);		
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.dia_delete_mal_msg);
			builder.setNeutralButton(R.string.vaccine_confirm, new ConfirmMalwareListener(this));
			break;
		case R.string.delete_file:
			builder.setIcon(R.drawable.ico_indicator_green_m);		
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.dia_delete_file_msg);
			builder.setNeutralButton(R.string.vaccine_cancel, new CancelDeleteFileListener(this));
			break;
			
		// Any other type finishes the activity.
		default:
			finish();
			break;
		}

		builder.show();
	}
}
