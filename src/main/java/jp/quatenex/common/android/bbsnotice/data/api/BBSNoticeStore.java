package jp.quatenex.common.android.bbsnotice.data.api;

import java.util.HashMap;

/**
 * The pages loaded while the notice list is open, so a page asked for again is not fetched again.
 */
public final class BBSNoticeStore {
	private static final HashMap<String, BBSNoticeFetchResult> pages = new HashMap<String, BBSNoticeFetchResult>();

	private BBSNoticeStore() {
	}

	static synchronized BBSNoticeFetchResult get(String key) {
		return pages.get(key);
	}

	static synchronized void put(String key, BBSNoticeFetchResult result) {
		pages.put(key, result);
	}

	public static synchronized void clear() {
		pages.clear();
	}
}
