package jp.quatenex.common.android.bbsnotice.data.api;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

import jp.quatenex.common.android.bbsnotice.BBSNoticeConfig;
import jp.quatenex.common.android.bbsnotice.data.BBSNoticeData;
import jp.quatenex.common.android.notice.NoticeConfig;

/**
 * Fetches pages of a board's notices from the notice server, one fetch at a time.
 */
public final class BBSNoticeFetcher {
	private static BBSNoticeFetchCallback running;

	private BBSNoticeFetcher() {
	}

	/** Loads the page (from 0) in the background and hands it to the callback. */
	public static synchronized void fetch(BBSNoticeFetchCallback callback, BBSNoticeConfig config, int page) {
		cancel();
		running = callback;
		callback.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, config, page);
	}

	/** Drops the fetch under way: its callback gets no result. */
	public static synchronized void cancel() {
		if (running != null) {
			running.cancel(true);
			running = null;
		}
	}

	static synchronized void finished(BBSNoticeFetchCallback callback) {
		if (running == callback) {
			running = null;
		}
	}

	/** A page from BBSNoticeStore, else from the server (kept in the store when it succeeds). */
	static BBSNoticeFetchResult load(BBSNoticeConfig config, int page) {
		String key = config.getCounterType() + "/" + page;
		BBSNoticeFetchResult result = BBSNoticeStore.get(key);
		if (result == null) {
			result = request(config, page);
			if (result.success) {
				BBSNoticeStore.put(key, result);
			}
		}
		return result;
	}

	/** Asks the server for a page; success is false when it cannot be had. */
	public static BBSNoticeFetchResult request(BBSNoticeConfig config, int page) {
		BBSNoticeFetchResult result = new BBSNoticeFetchResult();
		result.page = page;
		try {
			JSONObject json = NoticeConfig.fetchJson("/bbs/notices?author=" + Uri.encode(config.getSupportAuthor())
					+ "&platform=" + Uri.encode(config.getPlatformCode()) + "&lang=" + config.getLocale().getLanguage()
					+ "&phase=" + config.getPhase().lowerCaseName + "&page=" + page + "&pageSize=" + config.getPageSize());
			JSONArray items = json.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				BBSNoticeData notice = new BBSNoticeData();
				notice.setDocumentId(item.optString("documentId"));
				notice.setSeq(item.getString("seq"));
				notice.setOriginalDocId(item.optString("originalDocId"));
				notice.setUserNick(item.optString("userNick"));
				notice.setTitle(item.optString("title"));
				notice.setContentSnippet(item.optString("contentSnippet"));
				notice.setContents(item.optString("contents"));
				notice.setSpannedContents(Html.fromHtml(notice.getContents()));
				notice.setCreateTime(item.optLong("createTime"));
				notice.setModifyTime(item.optLong("modifyTime"));
				result.items.add(notice);
			}
			result.page = json.optInt("page", page);
			result.totalPage = json.optInt("totalPage");
			result.success = json.optBoolean("success");
		} catch (IOException | org.json.JSONException e) {
			result.items.clear();
			result.success = false;
		}
		return result;
	}
}
