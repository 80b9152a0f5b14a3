/*
 * Shows the details of one stored report event as a screen section. After inflation,
 * onFinishInflate binds every child text view and row layout. loadReport then fetches a
 * ReportEvent by id from the report manager into reportEvent. The static showReport fills the
 * children from a report: it first picks which rows to reveal and what to put in them from the
 * report type and event type, then shows the deal outcome and the exclude row. setActivity must be
 * called before loading or showing, because the activity supplies resources, dp conversion, the
 * report manager context and the EventDetailActivity cast.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.util.DateUtil;
import app.util.DisplayUtil;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.database.model.ReportEvent;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.EventDetailActivity;

public class EventDetailMainView extends LinearLayout {
	static final Logger LOGGER = new Logger(
			EventDetailMainView.class.getSimpleName());

	/**
	 * Null until setActivity is called. showReport uses it for string resources, dp-to-px
	 * conversion, the exclude query and the bottom-view cast, and startLoad casts it to
	 * EventDetailActivity.
	 */
	Activity activity = null;

	/**
	 * Filled by loadReport. showReport takes the event type name and description from this field
	 * rather than from its report argument, so both must refer to the same record for the screen
	 * to be consistent.
	 */
	ReportEvent reportEvent = null;
	
	TextView targetEventText = null;
	TextView targetEventData = null;
	TextView detectTimeData = null;
	TextView eventTypeData = null;
	TextView eventDescriptionText = null;
	TextView deleteReportText = null;
	TextView smsSendDescription= null;
	/**
	 * The three label/content pairs are generic rows; each event type in showReport gives them its
	 * own labels and values, and reveals only the pairs it uses.
	 */
	TextView detailLabel1 = null;
	TextView detailContent1 = null;
	TextView detailLabel2 = null;
	TextView detailContent2 = null;
	TextView detailLabel3 = null;
	TextView detailContent3 = null;
	TextView detectCodeText = null;
	
	TextView malcodeData = null;
	private RelativeLayout smsSendLabelLayout = null;
	LinearLayout targetLayout = null;
	LinearLayout malCodeNameLayout = null;
	LinearLayout smsSendNumberLayout = null;
	LinearLayout dealReportDeleteLayout = null;
	LinearLayout malcodeLayout = null;
	LinearLayout smsSendLayout = null;
	
	LinearLayout excludeLayout = null;
	private LinearLayout labelingLayout = null;
	private EventDetailLoadTask loadTask = null;
	/**
	 * Held weakly, so this view does not keep the dialog reachable; callers must check get() for
	 * null.
	 */
	WeakReference<ProgressDialog> progressDialogRef = null;
	private int unusedCounter = 0;
	
	public final LinearLayout getExcludeLayout() {
		return excludeLayout;
	}

	public EventDetailMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EventDetailMainView(Context context) {
		super(context);
	}

	// 리포트 내용을 화면에 표시
	static void showReport(EventDetailMainView view, ReportEvent report) {
		// A null report leaves every child as inflated, and the deal and exclude sections are not
		// touched either.
		if (report == null) {
			return;
		}

		// Report type 0 is shown against a target app. The label's right padding is 45dp converted
		// to pixels for the current display.
		if (report.getReportType() == 0) {
			view.targetEventText.setPadding(0, 0, (int) DisplayUtil.dpToPx(45.0F, view.activity), 0);
			view.targetEventData.setText(report.getAppName());
			view.detectTimeData.setText(DateUtil.format(report.getDetectTime(), "yyyy.MM.dd HH:mm:ss"));
			view.eventTypeData.setText(view.reportEvent.getEventTypeName());
			view.eventDescriptionText.setText(view.reportEvent.getDescription());

			int eventType = report.getEventType();
			// Event type 1 reveals the malware-name row with the report's info. Types 3, 5 and 12
			// only replace a missing app name with the package name, formatted into the
			// detail_no_app_name string.
			if (eventType == 1) {
				view.malCodeNameLayout.setVisibility(View.VISIBLE);
				view.detectCodeText.setText(report.getInfo());
			} else if (eventType == 3 || eventType == 5 || eventType == 12) {
				if (report.getAppName() == null) {
					String format = view.activity.getResources().getString(R.string.detail_no_app_name);
					view.targetEventData.setText(String.format(format, report.getPackageName()));
				}
			} else if (eventType == 4) {
				if (report.getAppName() == null) {
					String format = view.activity.getResources().getString(R.string.detail_no_app_name);
					if (report.getPackageName() != null) {
						view.targetEventData.setText(String.format(format, report.getPackageName()));
					} else {
						view.targetEventData.setText(String.format(format, report.getContent()));
						view.smsSendLayout.setVisibility(View.VISIBLE);
						view.smsSendNumberLayout.setVisibility(View.VISIBLE);
						view.detailLabel1.setVisibility(View.VISIBLE);
						view.detailLabel1.setText(R.string.no_delete_app_descrption);
						((EventDetailActivity) view.activity).getBottomView().setButtonMode(3);
					}
				}
			}
		} else if (report.getReportType() == 1) {
			view.targetLayout.setVisibility(View.GONE);
			view.detectTimeData.setText(DateUtil.format(report.getDetectTime(), "yyyy.MM.dd HH:mm:ss"));
			view.eventTypeData.setText(view.reportEvent.getEventTypeName());
			view.eventDescriptionText.setText(view.reportEvent.getDescription());

			switch (report.getEventType()) {
			case 7:
				view.smsSendDescription.setVisibility(View.VISIBLE);
				// If both fields are null, the SMS rows are hidden and the method returns at once,
				// so the deal and exclude sections below are skipped. Past this point at most one
				// field is null, so exactly one of the three blocks below runs. For example, info
				// null with content "abc" gives one row labelled target_sms_content holding "abc".
				if (report.getInfo() == null && report.getContent() == null) {
					view.smsSendLayout.setVisibility(View.GONE);
					view.smsSendNumberLayout.setVisibility(View.GONE);
					return;
				}
				if (report.getInfo() == null) {
					view.smsSendLayout.setVisibility(View.VISIBLE);
					view.smsSendNumberLayout.setVisibility(View.VISIBLE);
					view.detailLabel1.setVisibility(View.VISIBLE);
					view.detailContent1.setVisibility(View.VISIBLE);
					view.detailLabel1.setText(R.string.target_sms_content);
					view.detailContent1.setText(report.getContent());
				}
				if (report.getContent() == null) {
					view.smsSendLayout.setVisibility(View.VISIBLE);
					view.smsSendNumberLayout.setVisibility(View.VISIBLE);
					view.detailLabel1.setVisibility(View.VISIBLE);
					view.detailContent1.setVisibility(View.VISIBLE);
					view.detailLabel1.setText(R.string.target_sms_number);
					view.detailContent1.setText(report.getInfo());
				}
				// With both values present, row 1 holds the number from info and row 2 holds the
				// content.
				if (report.getInfo() != null && report.getContent() != null) {
					view.smsSendLayout.setVisibility(View.VISIBLE);
					view.smsSendNumberLayout.setVisibility(View.VISIBLE);
					view.detailLabel1.setVisibility(View.VISIBLE);
					view.detailContent1.setVisibility(View.VISIBLE);
					view.detailLabel1.setText(R.string.target_sms_number);
					view.detailLabel2.setText(R.string.target_sms_content);
					view.detailContent1.setText(report.getInfo());
					view.detailLabel2.setVisibility(View.VISIBLE);
					view.detailContent2.setVisibility(View.VISIBLE);
					view.detailContent2.setText(report.getContent());
				}
				break;
			case 8:
				view.malCodeNameLayout.setVisibility(View.VISIBLE);
				view.malcodeLayout.setVisibility(View.VISIBLE);
				view.detectCodeText.setText(report.getContent());
				view.malcodeData.setText(report.getAppName());
				break;
			// The target row is reused with a 25dp right padding and the Wi-Fi label, and shows
			// the info value as the target.
			case 9:
				view.targetLayout.setVisibility(View.VISIBLE);
				view.targetEventText.setPadding(0, 0, (int) DisplayUtil.dpToPx(25.0F, view.activity), 0);
				view.targetEventText.setText(R.string.target_wi_fi);
				view.targetEventData.setText(report.getInfo());
				break;
			case 10:
				view.smsSendLayout.setVisibility(View.VISIBLE);
				view.smsSendNumberLayout.setVisibility(View.VISIBLE);
				view.detailLabel2.setVisibility(View.VISIBLE);
				view.detailContent2.setVisibility(View.VISIBLE);
				view.detailLabel1.setVisibility(View.VISIBLE);
				view.detailContent1.setVisibility(View.VISIBLE);
				view.detailLabel2.setText(R.string.attack_ip_address);
				view.detailLabel1.setText(R.string.attack_mac_address);
				// Row 2 holds the IP from info and row 1 holds the MAC from content. A null or
				// empty info shows the no_confirm_ip_address text instead.
				if (report.getInfo() != null && !"".equals(report.getInfo())) {
					view.detailContent2.setText(report.getInfo());
				} else {
					view.detailContent2.setText(R.string.no_confirm_ip_address);
				}
				view.detailContent1.setText(report.getContent());
				break;
			case 11:
				view.smsSendLayout.setVisibility(View.VISIBLE);
				view.smsSendNumberLayout.setVisibility(View.VISIBLE);
				// Every branch parses the receive time string with Long.parseLong, so a null or
				// non-numeric value throws NumberFormatException. When both info and content are
				// null, only the time row is shown and the method returns before the deal and
				// exclude sections.
				if (report.getInfo() == null && report.getContent() == null) {
					view.detailLabel1.setVisibility(View.VISIBLE);
					view.detailContent1.setVisibility(View.VISIBLE);
					view.detailLabel1.setText(R.string.rev_message_time);
					view.detailContent1.setText(DateUtil.format(Long.parseLong(report.getReceiveTime()),
							"yyyy.MM.dd HH:mm:ss"));
					return;
				}
				if (report.getInfo() == null) {
					view.detailLabel1.setVisibility(View.VISIBLE);
					view.detailContent1.setVisibility(View.VISIBLE);
					view.detailLabel1.setText(R.string.rev_message_time);
					view.detailContent1.setText(DateUtil.format(Long.parseLong(report.getReceiveTime()),
							"yyyy.MM.dd HH:mm:ss"));
					view.detailLabel2.setVisibility(View.VISIBLE);
					view.detailContent2.setVisibility(View.VISIBLE);
					view.detailLabel2.setText(R.string.rev_message_content);
					view.detailContent2.setText(report.getContent());
				}
				if (report.getContent() == null) {
					view.detailLabel1.setVisibility(View.VISIBLE);
					view.detailContent1.setVisibility(View.VISIBLE);
					view.detailLabel1.setText(R.string.rev_message_time);
					view.detailContent1.setText(DateUtil.format(Long.parseLong(report.getReceiveTime()),
							"yyyy.MM.dd HH:mm:ss"));
					view.detailLabel2.setVisibility(View.VISIBLE);
					view.detailContent2.setVisibility(View.VISIBLE);
					view.detailLabel2.setText(R.string.message_send_number);
					view.detailContent2.setText(report.getInfo());
				}
				// With both values present, the three rows hold sender (info), receive time and
				// content, in that order.
				if (report.getInfo() != null && report.getContent() != null) {
					view.detailLabel1.setVisibility(View.VISIBLE);
					view.detailContent1.setVisibility(View.VISIBLE);
					view.detailLabel2.setVisibility(View.VISIBLE);
					view.detailContent2.setVisibility(View.VISIBLE);
					view.detailLabel3.setVisibility(View.VISIBLE);
					view.detailContent3.setVisibility(View.VISIBLE);
					view.detailLabel1.setText(R.string.message_send_number);
					view.detailLabel2.setText(R.string.rev_message_time);
					view.detailLabel3.setText(R.string.rev_message_content);
					view.detailContent1.setText(report.getInfo());
					view.detailContent2.setText(DateUtil.format(Long.parseLong(report.getReceiveTime()),
							"yyyy.MM.dd HH:mm:ss"));
					view.detailContent3.setText(report.getContent());
				}
				break;
			default:
				break;
			}
		}

		// 처리 결과 표시
		switch (report.getDealType()) {
		case 0:
			view.dealReportDeleteLayout.setVisibility(View.GONE);
			break;
		case 1:
			if (report.getDealTime() != 0L) {
				view.dealReportDeleteLayout.setVisibility(View.VISIBLE);
				view.deleteReportText.setText(R.string.deal_report_descript_delete);
			}
			break;
		case 2:
			if (report.getDealTime() != 0L) {
				view.dealReportDeleteLayout.setVisibility(View.VISIBLE);
				// The break inside this if leaves the switch, so the mal-delete text is not
				// overwritten by the file-delete text below.
				if (report.getEventType() == 8) {
					view.deleteReportText.setText(R.string.deal_report_descript_mal_delete);
					break;
				}
				view.deleteReportText.setText(R.string.deal_report_descript_file_delete);
			}
			break;
		default:
			break;
		}

		// 제외 목록에 있는 패키지면 제외 레이아웃 표시
		int excludeCount = AgentManager.getInstance().getReportManager(MobileVirusApplication.getAppContext())
				.getExcludeCount(view.activity, report.getPackageName());
		Logger.log();
		new StringBuilder("reportInfo.getPackageName()=").append(report.getPackageName());
		Logger.log();
		if (excludeCount > 0) {
			view.excludeLayout.setVisibility(View.VISIBLE);
			return;
		}
		view.excludeLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Runs the lookup on the calling thread and replaces reportEvent with the result; activity
	 * must already be set.
	 */
	public final void loadReport(long reportId) {
		reportEvent = AgentManager.getInstance().getReportManager(activity).getReport(reportId);
	}


	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final ReportEvent getReportEvent() {
		return reportEvent;
	}

	// 데이터 로딩 시작
	public final void startLoad(long reportId) {

		// A running task is cancelled with interruption and dropped, so only the newest load fills
		// the view. If the old task is still PENDING, both conditions fail and no new task starts.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			 loadTask.cancel(true);
			 loadTask = null;
		 }
		
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			// The cast throws if the activity set through setActivity is not an
			// EventDetailActivity.
			loadTask = new EventDetailLoadTask(this, (EventDetailActivity) activity);
			loadTask.execute(reportId);
		}
	}

	
	public final WeakReference<ProgressDialog> getProgressDialogRef() {
		return progressDialogRef;
	}

	@Override
	protected void onFinishInflate() {
		// The children exist only after inflation finishes; showReport dereferences these fields
		// without null checks, so it must not run before this method.
		super.onFinishInflate();

		targetEventText = (TextView) findViewById(R.id.target_event_text);
		targetEventData = (TextView) findViewById(R.id.target_event_data);
		detectCodeText = (TextView) findViewById(R.id.detect_code_text);
		detectTimeData = (TextView) findViewById(R.id.detect_time_data);
		eventTypeData = (TextView) findViewById(R.id.event_type_data);
		eventDescriptionText = (TextView) findViewById(R.id.event_description);
		deleteReportText = (TextView) findViewById(R.id.deal_report_delete_text);
		
		detailLabel1 = (TextView) findViewById(R.id.detail_label_1);
		detailContent1 = (TextView) findViewById(R.id.detail_content_1);
		detailLabel2 = (TextView) findViewById(R.id.detail_label_2);
		detailContent2 = (TextView) findViewById(R.id.detail_content_2);
		detailLabel3 = (TextView) findViewById(R.id.detail_label_3);
		detailContent3 = (TextView) findViewById(R.id.detail_content_3);
		
		smsSendLabelLayout = (RelativeLayout) findViewById(R.id.sms_send_label_layout);
		smsSendDescription = (TextView) findViewById(R.id.sms_send_description);
		
		targetLayout = (LinearLayout) findViewById(R.id.target_layout);
		malCodeNameLayout = (LinearLayout) findViewById(R.id.mal_code_name_layout);
		dealReportDeleteLayout = (LinearLayout) findViewById(R.id.deal_report_delete_layout);
		smsSendLayout = (LinearLayout) findViewById(R.id.sms_send_layout);
		smsSendNumberLayout = (LinearLayout) findViewById(R.id.sms_send_number_layout);
		excludeLayout = (LinearLayout) findViewById(R.id.exclude_layout);
		labelingLayout = (LinearLayout) findViewById(R.id.labeling_layout);
		malcodeLayout = (LinearLayout) findViewById(R.id.event_malcode_layout);
		
		malcodeData = (TextView) findViewById(R.id.malcode_data); 
		
	}
}
