package jp.quatenex.common.android.bbshelp;

import java.util.Locale;

/**
 * The help screen's texts in the language set with setLocale (English unless Japanese or Korean).
 */
public class BBSHelpStrings {
	/** Title shown in the help screen's header. */
	public static String headerTitle = "Help";
	private static String language = "en";

	public static void setLocale(Locale locale) {
		String lang = locale == null ? "" : locale.getLanguage();
		if ("ja".equals(lang)) {
			language = "ja";
			headerTitle = "ヘルプ";
		} else if ("ko".equals(lang)) {
			language = "ko";
			headerTitle = "도움말";
		} else {
			language = "en";
			headerTitle = "Help";
		}
	}

	/** The language code of the texts: "en", "ja" or "ko". */
	public static String getLanguage() {
		return language;
	}
}
