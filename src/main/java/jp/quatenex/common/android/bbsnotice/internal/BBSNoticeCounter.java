package jp.quatenex.common.android.bbsnotice.internal;

import jp.quatenex.common.android.bbsnotice.BBSNoticeConfig;

/**
 * Counts a board's notices created after a time.
 */
public interface BBSNoticeCounter {
	/** When the notices cannot be loaded: the last count, or -1 if there is none. */
	int countNew(BBSNoticeConfig config, long since);
}
