/*
 * Builds a two-tab list screen of reports. onFinishInflate binds the tabs, the list and the delete
 * button, routes their clicks to TabClickListener, and styles the first tab as selected.
 * setupAdapter creates a ReportListAdapter for the current tab. refreshList then fills that
 * adapter: tab 0 gets stored report events, and tab 1 gets scan reports converted into ReportEvent
 * rows. It then posts the item count to the UI thread through CountUpdater. startLoadTask runs a
 * ReportLoadTask with a report class code, and a tap on a row in tab 0 opens EventDetailActivity.
 * setActivity and setupAdapter must run before refreshList or deleteReport, because both use the
 * activity and the adapter.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.report.ReportManager;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.database.model.ReportEvent;
import jp.quatenex.lineantivirus.android.database.model.ScanReport;
import jp.quatenex.lineantivirus.android.dto.ReportItem;
import jp.quatenex.lineantivirus.android.ui.adapter.ReportListAdapter;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.RTReportMainActivity;

/**
 * RTReportMainView
 *
 * 실시간 보호 보고 메인 뷰
 * 
 */
public class RTReportMainView extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	static final Logger LOGGER = new Logger(
			RTReportMainView.class.getSimpleName());

	/** 액티비티. */
	Activity activity = null;

	/** 탭 레이아웃. */
	LinearLayout reportLayout = null;

	/** 총 크기. */
	TextView totalCount = null;

	/** 리스트. */
	private ListView reportList = null;
	
	/** 빈 텍스트. */
	TextView emptyText = null;
	
	/** 탭1 레이아웃. */
	private FrameLayout tab1Layout = null;

	/** 탭2 레이아웃. */
	private FrameLayout tab2Layout = null;

	/** 탭1 텍스트. */
	private TextView tab1Text = null;

	/** 탭2 텍스트. */
	private TextView tab2Text = null;

	/** 뱃지 이미지. */
	ImageView badgeImage = null;

	/** 삭제 버튼. */
	Button deleteButton = null;

	/** 현재 탭. */
	int currentTab = -1;

	/** 리스트 사이즈. */
	int itemCount = 0;

	/** 진행 다이얼로그 레퍼런스. */
	WeakReference<ProgressDialog> progressDialogRef;

	/** 아답터. */
	private ReportListAdapter adapter;

	/** 탭 번호 색인. */
	private static int tabIdIndex = 0;

	/** 탭 아이디 목록. */
	private int[][] tabIds = { { 0, R.id.report_tab1 }, { 1, R.id.report_tab2 } };

	private static int initialTab = 1;
	
	// 로딩 태스크
	private ReportLoadTask loadTask = null;
	
	// 클릭리스너
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	
	public RTReportMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RTReportMainView(Context context) {
		super(context);
	}
	
	/**
	 * 선택 탭 표현 변경.
	 * 
	 * @param tabId
	 *            탭 아이디
	 */
	final void selectTab(int tabId) {
		// Tab 1 gets the tab_02 background and tab 1 styling; any other value, including -1,
		// styles tab 0 as active. Only the tab 0 path hides the delete button; selecting tab 1
		// leaves its visibility unchanged.
		if (tabId == 1) {
			reportLayout.setBackgroundResource(R.drawable.tab_02);
			tab2Layout.setBackgroundResource(R.drawable.tab_on);
			tab2Text.setTextColor(Color.parseColor("#4B555C"));

			tab1Layout.setBackgroundResource(R.drawable.tab_off);
			tab1Text.setTextColor(Color.parseColor("#8a8e92"));
			
			
		} else {
			reportLayout.setBackgroundResource(R.drawable.tab_01);
			tab1Layout.setBackgroundResource(R.drawable.tab_on);
			tab1Text.setTextColor(Color.parseColor("#4B555C"));

			tab2Layout.setBackgroundResource(R.drawable.tab_off);
			tab2Text.setTextColor(Color.parseColor("#8a8e92"));
			deleteButton.setVisibility(View.GONE);
		}
	}

	public final int getCurrentTab() {
		return currentTab;
	}

	public final void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}
	
	/**
	 * 데이터 로딩용 태스크 시작.
	 * 
	 */
	public final void startLoadTask(int reportClass, boolean withoutLoading) {
		 // An open progress dialog is closed first. The weak reference may already be cleared, so
		 // get() is checked before use.
		 if( progressDialogRef != null && progressDialogRef.get() != null && progressDialogRef.get().isShowing() ){
			 progressDialogRef.get().dismiss();
		 }
		 
		 // A running task is cancelled with interruption. A task still in PENDING state blocks the
		 // start below, so no new load runs in that case.
		 if( loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING ){
			 loadTask.cancel( true );
			 loadTask = null;
		 }
		
		 if(loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED ){
			 // The cast requires the activity to be an RTReportMainActivity. reportClass is the
			 // task's execute argument, and withoutLoading is passed to its constructor.
			 loadTask = new ReportLoadTask(this,(RTReportMainActivity)activity, withoutLoading);
			 loadTask.execute( reportClass );
		 }
	}
	
	/**
	 * 보고서 아이템 선택 후 목록 다시 로딩.
	 * 
	 * @param r_id
	 *            리포트 아이디
	 */
	public final void onReportSelected( long r_id ) {

		// On tab 0 any selection reloads with class 1000. Otherwise the record is looked up by id
		// and only event types 6 and 9 trigger a reload with class 1003. An id of zero or less
		// does nothing.
		if (currentTab == 0) {
			startLoadTask(1000, true);
		} else {
			ReportEvent eventRecord = null;
			
			if( r_id > 0 ) {
				ReportManager reportManager = AgentManager
						.getInstance().getReportManager(activity);
			
				eventRecord = reportManager
						.getReport(r_id);
				
				if( eventRecord.getEventType() == 6 ) {
					startLoadTask(1003, true);
				} 
				else if( eventRecord.getEventType() == 9 ) {
					startLoadTask(1003, true);
				}
			}
		}
	}
	
	/**
	 * 화면 표현을 위한 액티비티 설정.
	 * 
	 * @param activity
	 *            액티비티
	 */
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 아답터 얻기.
	 * 
	 * @return 아답터
	 */
	public final ReportListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 리포트 삭제.
	 * 
	 * @param position
	 *            위치
	 */
	public final void deleteReport(int position) {
		
		// position indexes the adapter's current items, so it must be within 0 to size-1. The
		// report's long id is cast to int before the delete call, and the list is then rebuilt
		// from storage.
		ReportListAdapter adapter = this.getAdapter();
		List<?> items = adapter.getItems();
		ReportItem item = (ReportItem) items.get(position);
		int id = (int)item.getReport().getId();
		AgentManager.getInstance().getReportManager(activity).deleteReport(activity, id);
		
		refreshList();
	}
	
	/**
	 * 이력 목록 새로고침.
	 */
	public final void refreshList() {
		ReportManager reportManager = AgentManager
				.getInstance().getReportManager(activity);
		
		// Starts empty, so a currentTab other than 0 or 1 leaves the adapter with no items and a
		// count of 0.
		ArrayList<ReportEvent> items = new ArrayList<ReportEvent>();
		
		
		switch (currentTab) {
		
		case 0:
			items = reportManager.getReports(currentTab);
			break;
		case 1:
			// Each scan report becomes one ReportEvent with report type 1, carrying its id, start
			// and end times, and a type name and description built below.
			List<ScanReport> reports = reportManager.getScanReports();
			
			for(ScanReport report : reports) {
				StringBuilder descSb = new StringBuilder();
				ReportEvent r = new ReportEvent();
				r.setId(report.getId());
				// The scan type is stored as the event type first. The switch below overwrites it
				// for scan types 1 to 6, 9 and 10. Any other scan type keeps this value, and
				// reportType stays null.
				r.setEventType(report.getScanType());
				
				Boolean isDetected = false;
				String reportType = null;
				
				if(report.getMalwareCount() > 0) {
					isDetected = true;
				} else {
					isDetected = false;
				}
				
				// Scan types 1 and 3 use the simple_scan name, and 2 and 4 use detail_scan; all
				// four map to event type 17 when malware was found and to 16 otherwise. Type 5
				// maps to 18 and type 6 to 19. Types 9 and 10 map to 20 and 21 and build their
				// description from the target name.
				switch(report.getScanType()) {
					case 1:
					case 3:
						reportType = getResources().getString(R.string.simple_scan);
						
						if( isDetected ) {
							r.setEventType(17);
						} else {
							r.setEventType(16);
						}
						
						break;
					case 2:
					case 4:
						reportType = getResources().getString(R.string.detail_scan);
						
						if( isDetected ) {
							r.setEventType(17);
						} else {
							r.setEventType(16);
						}
						
						break;
					case 5:
						reportType = getResources().getString(R.string.reserve_scan_title);
						r.setEventType(18);
						
						break;
					case 6:
						reportType = getResources().getString(R.string.reserve_scan_title);
						r.setEventType(19);
						
						break;
					case 9:
						reportType = getResources().getString(R.string.realtime_name);
						r.setTargetName(reportType);
						r.setTargetName(report.getTargetName());
						r.setEventType(20);
						
						descSb.append(report.getTargetName());
						descSb.append(" - ");
						descSb.append(getResources().getString(R.string.mal_code_no_discovery));
						break;
					case 10:
						reportType = getResources().getString(R.string.realtime_name);
						r.setTargetName(reportType);
						r.setTargetName(report.getTargetName());
						r.setEventType(21);
						
						descSb.append(report.getTargetName());
						descSb.append(" - ");
						descSb.append(getResources().getString(R.string.mal_code_discovery));
						
						break;
				}
				
				r.setEventTypeName(reportType);
				r.setReportType(1);
				r.setStartTime(report.getStartTime());
				r.setEndTime(report.getEndTime());
				
				// This runs for every scan type except 9 and 10. For example, a report with 2
				// malware gives mal_code_discovery + " (" + the formatted total count + ", " +
				// mal_app + " 2" + scan_gon + ")".
				if( descSb.length() == 0 ) {
					String reportDesc = null;
					if( isDetected ) {
						reportDesc = getResources().getString(R.string.mal_code_discovery);
					} else {
						reportDesc = getResources().getString(R.string.mal_code_no_discovery);
					}
					descSb.append(reportDesc);
					descSb.append(" (");
					String totalCountTxt = String.format(getResources().getString(R.string.report_total_count), report.getTotalCount());
					descSb.append(totalCountTxt);
					descSb.append(", ");
					descSb.append(getResources().getString(R.string.mal_app));
					descSb.append(" ");
					descSb.append(report.getMalwareCount());
					descSb.append(getResources().getString(R.string.scan_gon));
					descSb.append(")");
				}
				
				r.setDescription(descSb.toString());
				
				items.add(r);
			}
			
			break;
		}
		
		// The adapter comes from setupAdapter; it must have been created for the current tab
		// before this runs.
		adapter.setItems(items);

		itemCount = items.size();
		// The count is applied on the UI thread through runOnUiThread, so refreshList can run on a
		// worker thread without touching views directly.
		activity.runOnUiThread(new CountUpdater(this, itemCount));
	}
	
	/**
	 * 실시간 감시 레포트 초기화.
	 */
	public final void clearReports() {
		// Only clears the stored reports; the list and count stay unchanged until refreshList runs
		// again.
		ReportManager reportManager = AgentManager
				.getInstance().getReportManager(activity);
		reportManager.clearReports(activity);
	}
	
	/**
	 * 어답터 설정.
	 */
	public final void setupAdapter() {
		// Tab 1's adapter also gets this view as a second argument. Any other tab value keeps the
		// previous adapter, which may be null, and the list is still shown and given it.
		switch (currentTab) {
		case 0:
			adapter = new ReportListAdapter(reportList);
			break;
		case 1:
			adapter = new ReportListAdapter(reportList, this);
			break;
		default:
			break;
		}

		reportList.setVisibility(View.VISIBLE);
		reportList.setAdapter(adapter);
	}

	/**
	 * Tab and delete-button clicks go to tabClickListener, not to this method.
	 */
	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		totalCount = (TextView) findViewById(R.id.total_count);
		emptyText = (TextView) findViewById(R.id.emptyText);
		reportLayout = (LinearLayout) findViewById(R.id.rt_report_layout);
		badgeImage = (ImageView) findViewById(R.id.report_badgeImg);
		tab1Layout = (FrameLayout) findViewById(R.id.report_tab1);
		tab2Layout = (FrameLayout) findViewById(R.id.report_tab2);
		tab1Text = (TextView) findViewById(R.id.report_tab1_txt);
		tab2Text = (TextView) findViewById(R.id.report_tab2_txt);
		deleteButton = (Button) findViewById(R.id.deleteButton);
		reportList = (ListView) findViewById(R.id.report_list);
		reportList.setFocusable(false);
		reportList.setOnItemClickListener(this);
		
		// tabIdIndex is 0, so firstId is tabIds[0][0], which is 0. The loop matches at i = 0, so
		// the view always starts on tab 0.
		int firstId = tabIds[0][tabIdIndex];

		int tabCount = tabIds.length;
		int selectedIndex = -1;
		for (int i = 0; i < tabCount; ++i) {
			if (tabIds[i][tabIdIndex] == firstId) {
				selectedIndex = i;
				break;
			}
		}
		
		currentTab = selectedIndex;

		tab1Layout.setOnClickListener(tabClickListener);
		tab2Layout.setOnClickListener(tabClickListener);
		deleteButton.setOnClickListener(tabClickListener);
		selectTab(currentTab);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only tab 0 opens a detail screen. SINGLE_TOP reuses the detail activity if it is already
		// on top, instead of stacking a new one. The report id and deal type are passed under the
		// "report_id" and "deal_report" keys.
		ReportListAdapter adapter = (ReportListAdapter) parent.getAdapter();
		ReportItem reportItem = adapter.getReportItem(position);
		
		if( currentTab == 0 ) {
			Intent intent = new Intent(activity, EventDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("report_id", reportItem.getReport().getId());
			intent.putExtra("deal_report", reportItem.getReport().getDealType());
			activity.startActivity(intent);
		}
	}
}
