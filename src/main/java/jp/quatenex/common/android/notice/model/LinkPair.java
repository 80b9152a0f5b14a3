package jp.quatenex.common.android.notice.model;

import android.net.Uri;

import jp.quatenex.common.android.notice.NoticeConfig;

/**
 * A lan:// link taken apart: what to do (type) with which address (value).
 */
public class LinkPair {
	public final String type;
	public final String value;

	public LinkPair(String type, String value) {
		this.type = type;
		this.value = value;
	}

	/** The address: a full one as it is, a path on the notice server. */
	public String toUrl() {
		if (Uri.parse(value).getScheme() != null || NoticeConfig.serverUrl == null) {
			return value;
		}
		return NoticeConfig.url(value.startsWith("/") ? value : "/" + value);
	}
}
