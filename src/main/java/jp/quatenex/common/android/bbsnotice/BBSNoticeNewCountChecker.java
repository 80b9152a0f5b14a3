package jp.quatenex.common.android.bbsnotice;

/**
 * Counts the new notices again when asked.
 */
public interface BBSNoticeNewCountChecker {
	void refresh();
}
