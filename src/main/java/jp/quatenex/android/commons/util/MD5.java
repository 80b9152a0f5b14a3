/*
 * Hashes a string with the platform's MD5 and renders the 16 digest bytes as hex.
 */
package jp.quatenex.android.commons.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jp.quatenex.android.commons.annotation.ThreadSafe;

/**
 * MD5 digests as text.
 */
@ThreadSafe
public final class MD5 {
    private MD5() {
    }

    /**
     * The lower-case hex MD5 (32 characters) of the UTF-8 bytes of value.
     */
    public static String getMD5(String value) {
        try {
            // A null value throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xf keeps a negative byte's sign out of each nibble, so 0xAB gives
                // "ab" and every byte yields two digits.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
