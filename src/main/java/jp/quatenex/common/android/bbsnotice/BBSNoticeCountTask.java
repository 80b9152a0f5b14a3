package jp.quatenex.common.android.bbsnotice;

import android.content.Context;
import android.os.AsyncTask;

import jp.quatenex.common.android.bbsnotice.data.BBSNoticeTracker;
import jp.quatenex.common.android.bbsnotice.internal.BBSNoticeLoader;

/**
 * Counts, off the main thread, the board's notices created after the last visit, stores the count
 * and tells the listener. A failed fetch stores and tells nothing.
 */
class BBSNoticeCountTask extends AsyncTask<Void, Void, Integer> {
	private final BBSNoticeTracker tracker;
	private final BBSNoticeConfig config;
	private final BBSNoticeCountListener listener;

	BBSNoticeCountTask(Context context, BBSNoticeConfig config, BBSNoticeCountListener listener) {
		this.tracker = new BBSNoticeTracker(context, config);
		this.config = config;
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return BBSNoticeLoader.getInstance(config.getCounterType()).countNew(config, tracker.getLastReadTime());
	}

	@Override
	protected void onPostExecute(Integer count) {
		if (count < 0) {
			return;
		}
		tracker.setNewCount(count);
		if (listener != null) {
			listener.onNewCount(count);
		}
	}
}
