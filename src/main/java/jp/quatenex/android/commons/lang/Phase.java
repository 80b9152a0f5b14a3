package jp.quatenex.android.commons.lang;

import java.util.Locale;

/**
 * 게임, 어플리케이션 등의 단계 구분을 위한 enum
 * 
 */
public enum Phase {
	/** local 버전 */
	LOCAL,
	/** alpha 버전 */
	ALPHA,
	/** beta 버전 */
	BETA,
	/** release candidate 버전 */
	RC,
	/** 상용 버전 */
	RELEASE;
	
	/**
	 * Case is ignored. null, empty or unknown values map to RELEASE, never to an exception.
	 */
	public static Phase getInstance(String value) {
		Phase result;
		try {
			result = Phase.valueOf(value.toUpperCase(Locale.ENGLISH));
		} catch (Exception e) {
			result = RELEASE;
		}
		return result;
	}
	
	public final String lowerCaseName = name().toLowerCase(Locale.ENGLISH);

}
