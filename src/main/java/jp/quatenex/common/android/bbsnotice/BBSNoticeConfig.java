package jp.quatenex.common.android.bbsnotice;

import android.content.Context;

import java.util.Locale;

import jp.quatenex.android.commons.lang.Phase;

/**
 * Which notice board to show: the app (platform code, its package name), the board's support
 * author, the language and the server phase, with the list's page size and "new" marking.
 */
public class BBSNoticeConfig {
	private final String platformCode;
	private final String supportAuthor;
	private final Locale locale;
	private final Phase phase;

	public BBSNoticeConfig(Context context, String supportAuthor, Locale locale, Phase phase) {
		this.platformCode = context.getPackageName();
		this.supportAuthor = supportAuthor;
		this.locale = locale == null ? Locale.getDefault() : locale;
		this.phase = phase == null ? Phase.RELEASE : phase;
	}

	public String getPlatformCode() {
		return platformCode;
	}

	public String getSupportAuthor() {
		return supportAuthor;
	}

	/** The board's category on the server; the list opens one notice at a time. */
	public String getFaqCategory() {
		return "notice";
	}

	public Locale getLocale() {
		return locale;
	}

	public Phase getPhase() {
		return phase;
	}

	/** Notices a page. */
	public int getPageSize() {
		return 20;
	}

	/** Notices created after the last visit are marked new. */
	public boolean isNewMarkEnabled() {
		return true;
	}

	/** Key of the new-notice counter: one per board and language. */
	public String getCounterType() {
		return supportAuthor + "/" + locale.getLanguage();
	}
}
