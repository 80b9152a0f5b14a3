/*
 * Holds the field views of the event detail screen and starts their loading. onFinishInflate binds
 * the labels, values and section layouts by id. loadEvent passes this view, the activity and
 * DEFAULT_MODE to a DetailLoadTask, which runs for the given event id. The header and footer click
 * handlers read eventData to act on the current event. The activity field must be an
 * lv_EventDetailActivity, because loadEvent casts it.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import entity.AlertInfo;
import app.realtime.report.DetailLoadTask;

import java.lang.ref.WeakReference;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;

/**
 * 
 * 1. 설명 : 이벤트 디테일용 메인 뷰<br/>
 * 2. 책임 : GUI의 종류에 따라 컨트롤러나 모듈 등을 통해 데이터를 얻어와 뷰를 업데이트 하는 역할을 담당<br/>
 * 3. 협력 : lv_EventDetailActivity
 *
 */
public class lv_EventDetailMainView extends LinearLayout {
	
	/**
	 * Mode value that loadEvent passes to every DetailLoadTask it creates.
	 */
	public static final int DEFAULT_MODE = 0;
	public DetailLoadTask loadTask = null;
	public Activity activity = null;
	
	public WeakReference<ProgressDialog> contextRef = null;

	/**
	 * The event currently shown. The header and footer click handlers reach it through
	 * activity.mainView.
	 */
	public AlertInfo eventData = null;
	
	public LinearLayout targetLayout;
	public LinearLayout excludeLayout;
	public LinearLayout malCodeNameLayout;
	public LinearLayout dealReportDeleteLayout;
	public LinearLayout smsSendLayout;
	public LinearLayout smsSendNumberLayout;
	public TextView targetEventText = null;
	public TextView targetEventData = null;
	public TextView detectCodeText;
	public TextView detectTimeData = null;
	public TextView eventTypeData = null;
	public LinearLayout eventMalcodeLayout; 
	public TextView malcodeData;
	public TextView detailLabel1;
	public TextView detailContent1;
	public TextView detailLabel2;
	public TextView detailContent2;
	public TextView detailLabel3;
	public TextView detailContent3;
	public TextView eventDescription;
	public TextView dealReportDeleteText;
	public TextView smsSendDescription;

	/**
	 * 2. 처리내용 : 생성자
	 * @param context
	 * @param attrs
	 */
	public lv_EventDetailMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public final void loadEvent (long eventId) {
		// A running task is cancelled with interruption and dropped, so only one load stays
		// active. A finished or absent task is then replaced by a fresh one. For example, a second
		// call while the first load is still running cancels it and starts a new task for the new
		// id.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			// The cast requires the activity field to hold an lv_EventDetailActivity; any other
			// activity throws ClassCastException here.
			loadTask = new DetailLoadTask (this, (lv_EventDetailActivity)activity, lv_EventDetailMainView.DEFAULT_MODE);
			loadTask.execute(eventId);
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
		// Binds the field views by id after inflation. They stay null until this runs, and the
		// footer's exclude toggle uses excludeLayout.
		super.onFinishInflate();
		
		targetEventText = (TextView)findViewById(R.id.target_event_text);
		targetEventData = (TextView)findViewById(R.id.target_event_data);
		detectCodeText = (TextView)findViewById(R.id.detect_code_text);
		detectTimeData = (TextView)findViewById(R.id.detect_time_data);
		eventTypeData = (TextView)findViewById(R.id.event_type_data);
		eventDescription = (TextView)findViewById(R.id.event_description);
		dealReportDeleteText = (TextView)findViewById(R.id.deal_report_delete_text);
		
		detailLabel1 = (TextView)findViewById(R.id.detail_label_1);
		detailContent1 = (TextView)findViewById(R.id.detail_content_1);
		detailLabel2 = (TextView)findViewById(R.id.detail_label_2);
		detailContent2 = (TextView)findViewById(R.id.detail_content_2);
		detailLabel3 = (TextView)findViewById(R.id.detail_label_3);
		detailContent3 = (TextView)findViewById(R.id.detail_content_3);
		
		
		RelativeLayout smsSendLabelLayout = (RelativeLayout)findViewById(R.id.sms_send_label_layout);
		smsSendDescription = (TextView)findViewById(R.id.sms_send_description);
		
		targetLayout = (LinearLayout)findViewById(R.id.target_layout);
		malCodeNameLayout = (LinearLayout)findViewById(R.id.mal_code_name_layout);
		dealReportDeleteLayout = (LinearLayout)findViewById(R.id.deal_report_delete_layout);
		smsSendLayout = (LinearLayout)findViewById(R.id.sms_send_layout);
		smsSendNumberLayout = (LinearLayout)findViewById(R.id.sms_send_number_layout);
		excludeLayout = (LinearLayout)findViewById(R.id.exclude_layout);
		LinearLayout labelingLayout = (LinearLayout)findViewById(R.id.labeling_layout);
		
		eventMalcodeLayout = (LinearLayout)findViewById(R.id.event_malcode_layout);
		malcodeData = (TextView)findViewById(R.id.malcode_data);
	}
	
}
