package jp.quatenex.common.android.bbshelp.internal;

import android.net.Uri;

import jp.quatenex.common.android.bbshelp.BBSHelpConfig;
import jp.quatenex.common.android.bbshelp.BBSHelpStrings;
import jp.quatenex.common.android.notice.NoticeConfig;

/**
 * Builds the help page's address on the notice server for a config, in BBSHelpStrings' language.
 */
public final class BBSHelpUrlBuilder {
	private BBSHelpUrlBuilder() {
	}

	/**
	 * "about:blank" while no notice server is set.
	 */
	public static String buildUrl(BBSHelpConfig config) {
		String url = NoticeConfig.url("/help?platform=" + Uri.encode(config.getPlatformCode())
				+ "&phase=" + config.getPhase().lowerCaseName
				+ "&lang=" + BBSHelpStrings.getLanguage()
				+ (config.isDebug() ? "&debug=true" : ""));
		return url == null ? "about:blank" : url;
	}
}
