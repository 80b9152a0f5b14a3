package com.navercorp.nelo2.android.util;

/**
 * Small string helpers of the reporter.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The value as text, or defaultValue when it is null. */
    public static String defaultIsNull(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /** An ASCII letter or digit. */
    public static boolean isAlNum(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }
}
