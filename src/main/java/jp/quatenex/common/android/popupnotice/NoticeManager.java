package jp.quatenex.common.android.popupnotice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import jp.quatenex.common.android.notice.NoticeConfig;
import jp.quatenex.common.android.popupnotice.model.NoticeType;
import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * Holds the popup notices the notice server gives for the device language: the notices to show,
 * and the secondary ones that follow an update the user goes to make.
 */
public final class NoticeManager {
	private static final NoticeManager instance = new NoticeManager();
	private static ArrayList<PopupNoticeData> notices = new ArrayList<PopupNoticeData>();
	private static ArrayList<PopupNoticeData> secondaryNotices = new ArrayList<PopupNoticeData>();

	private NoticeManager() {
	}

	public static NoticeManager getInstance() {
		return instance;
	}

	public static synchronized ArrayList<PopupNoticeData> getNoticeList() {
		return new ArrayList<PopupNoticeData>(notices);
	}

	public static synchronized ArrayList<PopupNoticeData> getSecondaryNoticeList() {
		return new ArrayList<PopupNoticeData>(secondaryNotices);
	}

	/** The notices to show next, e.g. the secondary ones once the user has gone to update. */
	static synchronized void setNoticeList(ArrayList<PopupNoticeData> list) {
		notices = new ArrayList<PopupNoticeData>(list);
	}

	/**
	 * Fetches the notices again in the background; the lists keep what they hold until the answer
	 * comes, and when none comes.
	 */
	public void refresh() {
		new Thread(new Runnable() {
			public void run() {
				load();
			}
		}, "PopupNotice").start();
	}

	private static void load() {
		try {
			JSONObject json = NoticeConfig.fetchJson("/popup?lang=" + Locale.getDefault().getLanguage());
			ArrayList<PopupNoticeData> primary = parse(json.getJSONArray("notices"));
			JSONArray secondaryArray = json.optJSONArray("secondary");
			ArrayList<PopupNoticeData> secondary = secondaryArray != null ? parse(secondaryArray)
					: new ArrayList<PopupNoticeData>();
			synchronized (NoticeManager.class) {
				notices = primary;
				secondaryNotices = secondary;
			}
		} catch (Exception e) {
			// no answer: the lists stay as they are
		}
	}

	private static ArrayList<PopupNoticeData> parse(JSONArray array) throws org.json.JSONException {
		ArrayList<PopupNoticeData> list = new ArrayList<PopupNoticeData>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			NoticeType type;
			try {
				type = NoticeType.valueOf(item.getString("type"));
			} catch (IllegalArgumentException e) {
				// a type this build does not know
				continue;
			}
			list.add(new PopupNoticeData(item.getLong("seq"), type,
					item.optString("title"), item.optString("content"), item.optString("link"),
					item.optInt("displayInterval"), item.optBoolean("forceUpdate")));
		}
		return list;
	}
}
