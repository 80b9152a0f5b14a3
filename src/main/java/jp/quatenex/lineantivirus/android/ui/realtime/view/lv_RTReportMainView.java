/*
 * Runs the two-tab realtime report list. onFinishInflate binds the views, chooses the default tab,
 * colors the tabs and registers listeners: tab and delete-all clicks go to clickListener, and list
 * item clicks go to onItemClick. loadReports starts a RealtimeReportTask with a sort type, and
 * updateAdapter builds the list adapter for selectedTab. selectedTab is the shared state that
 * picks the adapter variant and decides whether an item click opens the detail screen. The
 * activity field must be an lv_RTReportMainActivity for the cast in loadReports.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppClickListener;

import app.adapter.AlertListAdapter;
import app.model.Holder;
import app.realtime.report.RealtimeReportTask;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

/**
 * 1. 설명 : 리스트 프래그먼트용 메인 뷰<br>
 * 2. 책임 : 데이터를 가져와 GUI를 업데이트 하는 역할을 담당<br>
 * 3. 협력 : lv_RTReportMainActivity
 *
 */
public class lv_RTReportMainView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	public Activity activity = null;
	
	//상단
	public TextView totalCount = null;
	public TextView emptyText;
	public ImageView badgeImage;
	
	//리스트뷰
	public ListView reportList;
	public AlertListAdapter reportAdapter;
	
	public FrameLayout tab1Layout, tab2Layout;
	public TextView tab1Text = null,tab2Text = null;
	public TextView allDeleteItemText = null;

	/**
	 * Index of the active tab; it stays -1 until onFinishInflate picks one.
	 */
	public int selectedTab = -1;
	
	public ProgressDialog progressDialog = null;
	
	public int loadCount = 0;
	
	/**
	 * Each row pairs a tab entry value with its layout id; onFinishInflate searches the first
	 * column.
	 */
	public final int[][] tabIds = {
			{0,R.id.report_tab1},
			{1,R.id.report_tab2},
	};
	
	public RealtimeReportTask loadTask = null;
	
	/**
	 * 
	 * 2. 처리내용 : 생성자
	 * @param context
	 * @param attrs
	 * @see android.widget.RelativeLayout#RelativeLayout(android.content.Context, android.util.AttributeSet)
	 */
	public lv_RTReportMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Field initializers run during construction, so this listener already exists when
	 * onFinishInflate registers it on the tabs and the delete-all text.
	 */
	public final AppClickListener clickListener = new AppClickListener(14,this);

	public final void updateAdapter() {
		// Tab 0 gets an adapter built from the list alone, and tab 1 one that also receives this
		// view. Any other value keeps the previous adapter, which is still attached and shown.
		switch(selectedTab) {
		case 0:
			reportAdapter = new AlertListAdapter(reportList);
			break;
		case 1:
			reportAdapter = new AlertListAdapter(reportList, this);
			break;
		}

		reportList.setVisibility(View.VISIBLE);
		reportList.setAdapter(reportAdapter);
	}
	
	public final void loadReports(int sortType, boolean isInit) {
		// Same replacement rule as the detail view: a running task is cancelled with interruption
		// before a new one runs with the sort type and the isInit flag.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new RealtimeReportTask (this, (lv_RTReportMainActivity)activity, isInit);
			loadTask.execute(sortType);
		} 
	}
	
	public final void selectTab(int number) {
		// Tab 0 highlights the first header with a white background and dark text and greys the
		// second. Every other value, including -1, highlights the second header.
		if (number == 0) {
			 tab2Layout.setBackgroundColor(Color.parseColor("#e5e8ed"));
			 tab2Text.setTextColor(Color.parseColor("#9ca1ad"));
			 tab1Layout.setBackgroundColor(Color.parseColor("#ffffff"));
			 tab1Text.setTextColor(Color.parseColor("#222222"));
		} else {
			tab1Layout.setBackgroundColor(Color.parseColor("#e5e8ed"));
			tab1Text.setTextColor(Color.parseColor("#9ca1ad"));
			 tab2Layout.setBackgroundColor(Color.parseColor("#ffffff"));
			tab2Text.setTextColor(Color.parseColor("#222222"));
		}
	}
	
	/**
	 * 2. 처리내용 : 클릭 처리 (탭 클릭은 clickListener에서 처리)
	 * 3. 주의사항 : 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
	}
	
	/**
	 * 2. 처리내용 : 뷰 매핑 및 기타 이벤트 리스너 등록
	 * 3. 주의사항 : 
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		totalCount = (TextView)findViewById(R.id.total_count);
		emptyText = (TextView)findViewById(R.id.emptyText);
		badgeImage = (ImageView)findViewById(R.id.report_badgeImg);
		
		//탭
		tab1Layout = (FrameLayout)findViewById(R.id.report_tab1);
		tab2Layout = (FrameLayout)findViewById(R.id.report_tab2);
		tab1Text = (TextView)findViewById(R.id.report_tab1_txt);
		tab2Text = (TextView)findViewById(R.id.report_tab2_txt);
		allDeleteItemText = (TextView)findViewById(R.id.all_delete_item_txt);
		
		
		reportList = (ListView)findViewById(R.id.report_list);
		
		reportList.setFocusable(false);
		//리스트뷰에 클릭 이벤트 등록.
		reportList.setOnItemClickListener(this);

		//최초 선택된 탭의 엔트리 값을 가져옴
		int defaultTab = tabIds[0][0];

		selectedTab = -1;
		for(int i = 0; i < tabIds.length; i++) {
			if (tabIds[i][0] == defaultTab) {
				selectedTab = i;
				break;
			}
		}
		
		selectTab(selectedTab);
		
		//탭의 뷰들에 클릭 이벤트 등록
		tab1Layout.setOnClickListener(clickListener);
		tab2Layout.setOnClickListener(clickListener);
		allDeleteItemText.setOnClickListener(clickListener);
		
		
	}

	/**
	 * 
	 * 2. 처리내용 : 리스트 아이템 클릭 처리.
	 * 3. 주의사항 : 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's item at the clicked position is cast to Holder. Only tab 0 opens the event
		// detail, passing the report id and the action type as extras, and SINGLE_TOP reuses a
		// detail activity already on top. Clicks on tab 1 do nothing here.
		Holder holder = (Holder)((AlertListAdapter)parent.getAdapter()).items.get(position);
			
		if(selectedTab == 0) {
			Intent i = new Intent(activity, lv_EventDetailActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("report_id", holder.info.id);
			i.putExtra("deal_report", holder.info.actionType);
			
			activity.startActivity(i);
		}
	}

}
