package jp.quatenex.common.android.bbshelp;

import jp.quatenex.android.commons.lang.Phase;

/**
 * Which help pages to show: the platform (app) code, the server phase and the debug flag.
 */
public class BBSHelpConfig {
	private String platformCode;
	private Phase phase = Phase.RELEASE;
	private boolean debug;

	public String getPlatformCode() {
		return platformCode;
	}

	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	public Phase getPhase() {
		return phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase == null ? Phase.RELEASE : phase;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
