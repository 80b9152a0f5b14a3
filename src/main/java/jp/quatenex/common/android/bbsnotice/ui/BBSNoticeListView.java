/*
 * Builds the notice list screen in code as a vertical stack: an optional title view, a ListView
 * filling the remaining height, and a centred status line beneath. The adapter is attached with
 * bindAdapter, and setLoadState maps each loading state to a status text or hides the line.
 */
package jp.quatenex.common.android.bbsnotice.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;

/**
 * The notice list screen: the title view (if any), the notices, and a status line for loading,
 * errors and an empty board.
 */
public class BBSNoticeListView extends LinearLayout {
	private final ListView list;
	private final TextView status;

	public BBSNoticeListView(Context context, View titleView) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffffffff);
		float density = getResources().getDisplayMetrics().density;
		if (titleView != null) {
			// The title's height is 50 dp truncated to pixels, e.g. 50 × 1.5 = 75 px.
			addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
		}
		list = new ListView(context);
		list.setId(R.id.bbs_notice_list);
		// Height 0 with weight 1 lets the list take all the space the title and status line leave.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		status = new TextView(context);
		status.setId(R.id.bbs_notice_status);
		status.setGravity(Gravity.CENTER);
		status.setTextColor(0xff474b4f);
		status.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void bindAdapter(BaseAdapter adapter) {
		list.setAdapter(adapter);
	}

	public void setLoadState(BBSNoticeLoadState state) {
		status.setVisibility(VISIBLE);
		switch (state) {
		case LOADING:
		case PARTIAL_LOAD:
			status.setText(R.string.bbs_notice_loading);
			break;
		case NETWORK_ERROR:
			status.setText(R.string.bbs_notice_error);
			break;
		// ALL_LOAD lands here: the status hides only when the adapter has rows, otherwise it shows
		// the empty-board text.
		default:
			if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
				status.setVisibility(GONE);
			} else {
				status.setText(R.string.bbs_notice_empty);
			}
			break;
		}
	}
}
