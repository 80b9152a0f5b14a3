/*
 * Counts new notices by requesting the first page straight from the server through request, not
 * load, so BBSNoticeStore is neither read nor filled; one loader per counter key keeps the last
 * good count for failures.
 */
package jp.quatenex.common.android.bbsnotice.internal;

import java.util.HashMap;

import jp.quatenex.common.android.bbsnotice.BBSNoticeConfig;
import jp.quatenex.common.android.bbsnotice.data.BBSNoticeData;
import jp.quatenex.common.android.bbsnotice.data.api.BBSNoticeFetchResult;
import jp.quatenex.common.android.bbsnotice.data.api.BBSNoticeFetcher;

/**
 * Loads a board's first page (newest first) and counts the notices created after a time; one per
 * counter key, which remembers its last count.
 */
public final class BBSNoticeLoader implements BBSNoticeCounter {
	private static final HashMap<String, BBSNoticeLoader> instances = new HashMap<String, BBSNoticeLoader>();
	/**
	 * Stays -1 until a request succeeds; countNew runs on AsyncTask background threads, so the
	 * field is volatile.
	 */
	private volatile int lastCount = -1;

	private BBSNoticeLoader() {
	}

	/**
	 * Synchronized so callers asking for the same key at once share one loader and its last count.
	 */
	public static synchronized BBSNoticeCounter getInstance(String counterKey) {
		BBSNoticeLoader loader = instances.get(counterKey);
		if (loader == null) {
			loader = new BBSNoticeLoader();
			instances.put(counterKey, loader);
		}
		return loader;
	}

	public int countNew(BBSNoticeConfig config, long since) {
		BBSNoticeFetchResult result = BBSNoticeFetcher.request(config, 0);
		if (!result.success) {
			return lastCount;
		}
		int count = 0;
		for (BBSNoticeData notice : result.items) {
			// Only page 0 is checked, so at most getPageSize() notices (20) can count; with since
			// 0 before a first visit, every notice on it with a positive createTime counts.
			if (notice.getCreateTime() > since) {
				count++;
			}
		}
		lastCount = count;
		return count;
	}
}
