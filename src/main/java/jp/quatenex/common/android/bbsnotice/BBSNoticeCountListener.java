package jp.quatenex.common.android.bbsnotice;

/**
 * Told how many notices are newer than the last visit to the notice list.
 */
public interface BBSNoticeCountListener {
	void onNewCount(int count);
}
