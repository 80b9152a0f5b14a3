package jp.quatenex.common.android.bbsnotice.ui;

import jp.quatenex.common.android.bbsnotice.data.BBSNoticeData;

/**
 * Told when a notice joins or leaves the list and when its "new" mark is cleared by opening it.
 */
public interface BBSNoticeItemListener {
	void onAdd(BBSNoticeData item);

	void onRemove(BBSNoticeData item);

	void onCheck(BBSNoticeData item);
}
