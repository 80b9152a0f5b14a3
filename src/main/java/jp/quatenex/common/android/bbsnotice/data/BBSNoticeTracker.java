package jp.quatenex.common.android.bbsnotice.data;

import android.content.Context;
import android.content.SharedPreferences;

import jp.quatenex.common.android.bbsnotice.BBSNoticeConfig;

/**
 * Remembers, per board and language, when the notice list was last opened and how many notices
 * are new since.
 */
public class BBSNoticeTracker {
	private final SharedPreferences prefs;
	private final String key;

	public BBSNoticeTracker(Context context, BBSNoticeConfig config) {
		prefs = context.getSharedPreferences("bbs_notice_tracker", Context.MODE_PRIVATE);
		key = config.getCounterType();
	}

	/** 0 before the first visit. */
	public long getLastReadTime() {
		return prefs.getLong(key + ".lastReadTime", 0L);
	}

	public void setLastReadTime(long time) {
		prefs.edit().putLong(key + ".lastReadTime", time).apply();
	}

	public int getNewCount() {
		return prefs.getInt(key + ".newCount", 0);
	}

	public void setNewCount(int count) {
		prefs.edit().putInt(key + ".newCount", count).apply();
	}
}
