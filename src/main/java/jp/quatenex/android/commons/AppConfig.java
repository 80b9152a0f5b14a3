/*
 * Holds process-wide settings in static volatile fields, so a value set on one thread is seen by
 * others, though two fields are never updated together. Defaults are debug off, both phases
 * RELEASE and sending allowed. The phase setters turn null into RELEASE, so getPhase and
 * getNstatPhase never return null.
 */
package jp.quatenex.android.commons;

import jp.quatenex.android.commons.annotation.ThreadSafe;
import jp.quatenex.android.commons.lang.Phase;

/**
 * 개발 모드, 베타 모드, 테스트 모드 등의 구분을 가지는 객체
 * 
 */
@ThreadSafe
public class AppConfig {

	private static volatile boolean debug = false;
	private static volatile Phase phase = Phase.RELEASE;
	private static volatile boolean nstatSendable = true;
	private static volatile Phase nstatPhase = Phase.RELEASE; 
	
	public static Phase getNstatPhase() {
		return nstatPhase;
	}

	public static Phase getPhase() {
		return phase;
	}

	public static boolean isDebug() {
		return debug;
	}
	public static boolean isNstatSendable() {
		return nstatSendable;
	}
	
	public static void setDebug(boolean debug) {
		AppConfig.debug = debug;
	}

	public static void setNstatPhase(Phase nstatPhase) {
		AppConfig.nstatPhase = nstatPhase == null ? Phase.RELEASE : nstatPhase;
	}
	
	public static void setNstatSendable(boolean nstatSendable) {
		AppConfig.nstatSendable = nstatSendable;
	}
	
	public static void setPhase(Phase phase) {
		AppConfig.phase = phase == null ? Phase.RELEASE : phase;
	}

	protected AppConfig() {}
}
