package jp.quatenex.common.android.popupnotice.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.quatenex.common.android.popupnotice.model.PopupNoticeData;

/**
 * Remembers which popup notices were closed and when, and leaves those out that are not to show
 * yet: a notice closed with interval 0 never shows again, one closed with interval N not for N
 * hours.
 */
public final class PopupNoticeUtils {
	private static final String PREFS = "popup_notice_display";

	private PopupNoticeUtils() {
	}

	public static void saveDisplayState(Context context, long seq, int intervalHours) {
		prefs(context).edit().putString(String.valueOf(seq), intervalHours + "," + System.currentTimeMillis()).apply();
	}

	public static ArrayList<PopupNoticeData> filterNotices(Context context, ArrayList<PopupNoticeData> notices) {
		SharedPreferences prefs = prefs(context);
		long now = System.currentTimeMillis();
		ArrayList<PopupNoticeData> shown = new ArrayList<PopupNoticeData>();
		for (PopupNoticeData notice : notices) {
			String state = prefs.getString(String.valueOf(notice.getSeq()), null);
			if (state != null) {
				String[] parts = state.split(",");
				long interval = Long.parseLong(parts[0]);
				if (interval == 0 || now < Long.parseLong(parts[1]) + interval * 3600000L) {
					continue;
				}
			}
			shown.add(notice);
		}
		return shown;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
