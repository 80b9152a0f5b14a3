package jp.quatenex.common.android.bbsnotice.data.api;

import android.os.AsyncTask;

import jp.quatenex.common.android.bbsnotice.BBSNoticeConfig;

/**
 * Loads the page BBSNoticeFetcher.fetch asks for off the main thread; a subclass takes the result
 * in onPostExecute on the main thread.
 */
public class BBSNoticeFetchCallback extends AsyncTask<Object, Void, BBSNoticeFetchResult> {
	@Override
	protected BBSNoticeFetchResult doInBackground(Object... params) {
		return BBSNoticeFetcher.load((BBSNoticeConfig) params[0], (Integer) params[1]);
	}

	@Override
	protected void onPostExecute(BBSNoticeFetchResult result) {
		BBSNoticeFetcher.finished(this);
	}
}
