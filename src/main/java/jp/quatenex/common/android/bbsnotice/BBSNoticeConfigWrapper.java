package jp.quatenex.common.android.bbsnotice;

import android.view.View;

import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeListViewFactory;
import jp.quatenex.common.android.bbsnotice.ui.BBSNoticeRowViewFactory;

/**
 * What a BBSNoticeActivity subclass may change in configure(): the title view over the list.
 */
public class BBSNoticeConfigWrapper {
	private final BBSNoticeListViewFactory listViewFactory = new BBSNoticeListViewFactory();
	private final BBSNoticeRowViewFactory rowViewFactory;

	public BBSNoticeConfigWrapper(BBSNoticeConfig config) {
		rowViewFactory = new BBSNoticeRowViewFactory(config.getLocale());
	}

	/** Shown above the notices. */
	public void setTitleView(View titleView) {
		listViewFactory.setTitleView(titleView);
	}

	public BBSNoticeListViewFactory getListViewFactory() {
		return listViewFactory;
	}

	public BBSNoticeRowViewFactory getRowViewFactory() {
		return rowViewFactory;
	}
}
