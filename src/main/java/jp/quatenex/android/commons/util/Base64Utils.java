/*
 * Converts text to and from Base64 through Apache Commons Codec. The plain methods use ISO-8859-1
 * and the *UTF8 variants use UTF-8, with the same charset turning the input string into bytes and
 * building the result string.
 */
package jp.quatenex.android.commons.util;

import java.io.UnsupportedEncodingException;

import jp.quatenex.android.commons.annotation.ThreadSafe;

import org.apache.commons.codec.binary.Base64;

@ThreadSafe
public final class Base64Utils {
    private Base64Utils() {
    }

    public static String decode(String base64String) {
        return decode(base64String, "ISO-8859-1");
    }

    /**
     * Base64 text is ASCII, so either charset yields the same encoded bytes; the charset matters
     * only when the decoded bytes are turned back into a string. A null input throws
     * NullPointerException from getBytes.
     */
    private static String decode(String base64String, String charset) {
        try {
            return new String(Base64.decodeBase64(base64String.getBytes(charset)), charset);
        } catch (UnsupportedEncodingException e) {
            // Both charsets are required on every Java platform, so this wrapping is not expected
            // to run.
            throw new RuntimeException(e);
        }
    }

    public static String decodeUTF8(String base64String) {
        return decode(base64String, "UTF-8");
    }

    public static String encode(String str) {
        return encode(str, "ISO-8859-1");
    }

    /**
     * Under ISO-8859-1, characters above U+00FF become '?' before encoding, so such text needs
     * encodeUTF8.
     */
    private static String encode(String str, String charset) {
        try {
            return new String(Base64.encodeBase64(str.getBytes(charset)), charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String encodeUTF8(String str) {
        return encode(str, "UTF-8");
    }
}
