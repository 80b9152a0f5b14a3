package jp.quatenex.android.commons.lang;

/**
 * String helpers.
 */
public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
