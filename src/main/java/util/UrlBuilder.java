package util;

/**
 * Joins paths and URLs by plain concatenation; no separator is added, so callers pass their own
 * "/".
 */
public class UrlBuilder {

	public static String c(String a, String b) {
		return a + b;
	}

	public static String join(String a, String b) {
		return a + b;
	}

	public static String concat(String a, String b) {
		return a + b;
	}

	public static StringBuilder newBuilder(String start) {
		return new StringBuilder(start);
	}
}
