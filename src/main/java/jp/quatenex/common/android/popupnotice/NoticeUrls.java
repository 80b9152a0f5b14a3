package jp.quatenex.common.android.popupnotice;

import android.net.Uri;

import jp.quatenex.common.android.notice.NoticeConfig;

/**
 * Turns a popup notice's link into an address: a full address stays as it is, a path is on the
 * notice server ("about:blank" while none is set).
 */
public final class NoticeUrls {
	private NoticeUrls() {
	}

	public static String buildUrl(String link) {
		if (link == null) {
			return "about:blank";
		}
		if (Uri.parse(link).getScheme() != null) {
			return link;
		}
		String url = NoticeConfig.url(link.startsWith("/") ? link : "/" + link);
		return url == null ? "about:blank" : url;
	}
}
