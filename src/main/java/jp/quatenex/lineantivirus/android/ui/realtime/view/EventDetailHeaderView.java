/*
 * Title bar of the event detail screen: it shows a title based on the current event's state, and
 * its right button resolves events and returns to the real-time report main screen.
 * onFinishInflate finds the views, then bindActivity must attach the EventDetailActivity and the
 * listener. Both updateTitle and onClick read the EventInfo from that activity's main view.
 */
package jp.quatenex.lineantivirus.android.ui.realtime.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.report.AgentReporter;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.database.entity.EventInfo;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.RTReportMainActivity;
import jp.quatenex.lineantivirus.android.util.Logger;

public class EventDetailHeaderView extends RelativeLayout implements View.OnClickListener {
	private static final Logger logger = new Logger(EventDetailActivity.class.getSimpleName());
	private EventDetailActivity activity = null;
	private TextView titleText = null;
	private ImageView rightImage = null;
	private Button titleRightButton = null;
	private RelativeLayout rightButtonLayout = null;

	private Context context = null;

	public EventDetailHeaderView(Context context) {
		super(context);
		this.context = context;
	}

	public EventDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * State 1 shows the realtime result title; every other state shows the event detail title.
	 */
	public final void updateTitle() {
		if (activity.getMainView().reportInfo.getState() == 1) {
			titleText.setText(context.getResources().getString(R.string.realtime_result));
		} else {
			titleText.setText(context.getResources().getString(R.string.event_detail_name));
		}
	}

	/**
	 * Must follow inflation because the button is found in onFinishInflate; the cast requires an
	 * EventDetailActivity.
	 */
	public final void bindActivity(Activity activity) {
		this.activity = (EventDetailActivity) activity;
		this.titleRightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_button:
			Logger.log();
			EventInfo eventInfo = activity.getMainView().reportInfo;
			AgentReporter reporter = AgentManager.getInstance().getReporter(activity.getApplicationContext());

			new StringBuilder("################### reportInfo.getEventType() : ").append(eventInfo.getEventType());
			Logger.log();

			// Event type 10 resolves only this event, type 6 resolves all events, and other types
			// resolve nothing.
			if (eventInfo.getEventType() == 10) {
				reporter.resolveEvent(activity.getApplicationContext(), eventInfo.getEventId());
			} else if (eventInfo.getEventType() == 6) {
				reporter.resolveAllEvents();
			}

			// Opens tab 1 for any state other than 0 and 10, otherwise tab 0; e.g. state 10 gives
			// tab 0.
			boolean is_event_log = false;
			if (eventInfo.getState() != 0
					&& eventInfo.getState() != 10) {
				is_event_log = true;
			}
			// go RealTime Report Main
			Intent intent = new Intent(activity, RTReportMainActivity.class);
			// CLEAR_TOP brings an existing report screen to the front instead of stacking another,
			// and this activity finishes after the widget refresh.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tab_key", is_event_log ? 1 : 0);
			activity.startActivity(intent);
			Intenter.broadcastToWidget();
			activity.finish();
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleText = (TextView) findViewById(R.id.title_text);
		titleRightButton = (Button) findViewById(R.id.title_right_button);
		rightImage = (ImageView) findViewById(R.id.right_image);
		rightButtonLayout = (RelativeLayout) findViewById(R.id.right_button_layout);
	}
}
