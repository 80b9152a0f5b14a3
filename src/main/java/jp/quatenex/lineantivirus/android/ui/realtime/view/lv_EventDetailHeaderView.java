/*
 * Handles the event detail header. onFinishInflate binds the title and the close button. A click
 * on the close image updates report state according to the event type, picks the report tab to
 * return to, starts the report list activity on that tab and finishes the detail activity. The
 * activity field must be set before a click, because the handler reads
 * activity.mainView.eventData.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import entity.AlertInfo;
import provider.AppListProvider;
import app.scanreport.ScanReportStore;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

public class lv_EventDetailHeaderView extends RelativeLayout implements View.OnClickListener {
	
	public lv_EventDetailActivity activity = null;
	
	public TextView titleText = null;
	public ImageButton closeButton = null;
    public final Context context;

	/**
	 * 
	 * 2. 처리내용 : 생성자
	 * @param context
	 * @param attrs
	 * @see android.widget.RelativeLayout#RelativeLayout(android.content.Context, android.util.AttributeSet)
	 */
	public lv_EventDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 
	 * 2. 처리내용 : 클릭 이벤트 처리
	 * 3. 주의사항 : 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.closeImg:
			AlertInfo eventData = activity.mainView.eventData;
		
			// The provider is fetched with the application context, and both the monitor update
			// and the reported mark go through it as a ScanReportStore.
			AppListProvider provider = AgentManager.getInstance().getAppListProvider(activity.getApplicationContext());			

			// 이벤트 상태에 따라 모니터링 상태 갱신
			if(eventData != null && eventData.eventType == 10) {
				((ScanReportStore)provider).updateMonitor(activity.getApplicationContext(), eventData.id);
			} else if(eventData != null && eventData.eventType == 6) {
				((ScanReportStore)provider).markReported();
			} 
			
			// Tab 0 is chosen when actionType is 0 or 10; tab 1 is chosen for any other type or
			// when there is no event. For example, actionType 10 gives tab 0 and actionType 3
			// gives tab 1.
			int	curTab = 1;
			
			if( eventData != null && (eventData.actionType == 0 || eventData.actionType == 10)) {
				curTab = 0;
			}
			
			Intent i = new Intent(activity, lv_RTReportMainActivity.class);
			// CLEAR_TOP removes the activities above an existing report list instance, and
			// NO_ANIMATION suppresses the transition. The chosen tab travels as the tab_key extra.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			i.putExtra("tab_key", curTab);
			activity.startActivity(i);
			activity.finish();
			break;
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
		titleText = (TextView)findViewById(R.id.title_text);
		closeButton = (ImageButton)findViewById(R.id.closeImg);
	}
}
