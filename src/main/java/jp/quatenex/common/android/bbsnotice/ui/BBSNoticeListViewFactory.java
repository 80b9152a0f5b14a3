package jp.quatenex.common.android.bbsnotice.ui;

import android.app.Activity;
import android.view.View;

/**
 * Makes the notice list screen, with the title view given by the activity's configure().
 */
public class BBSNoticeListViewFactory {
	private View titleView;

	public void setTitleView(View titleView) {
		this.titleView = titleView;
	}

	public BBSNoticeListView create(Activity activity) {
		return new BBSNoticeListView(activity, titleView);
	}
}
