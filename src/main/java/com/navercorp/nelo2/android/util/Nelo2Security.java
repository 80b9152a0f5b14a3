/*
 * encrypt and decrypt share the one key derivation in cipher, so text sealed by encrypt opens only
 * through decrypt; md5 is a separate hex digest helper.
 */
package com.navercorp.nelo2.android.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The form of the install-id and app-version files (one line: AES of the text, in Base64) and the
 * md5 that names the saved-log file.
 */
public final class Nelo2Security {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Nelo2Security() {
    }

    private static Cipher cipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // The key is the 16-byte MD5 digest of a fixed text, giving a 128-bit AES key that is the
        // same on every install.
        byte[] key = MessageDigest.getInstance("MD5").digest("nelo2_install.id".getBytes(UTF8));
        // A new Cipher is built on each call, so no instance is shared between threads.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    public static String encrypt(String text) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8));
        // NO_WRAP keeps the Base64 free of line breaks, so it fits the one-line file form.
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    public static String decrypt(String line) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // Text not produced by encrypt fails with an exception, either here on bad Base64 or in
        // doFinal.
        byte[] sealed = Base64.decode(line, Base64.NO_WRAP);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(sealed), UTF8);
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255 so %02x prints two digits, for example -1
            // gives "ff" and 10 gives "0a"; the 16 digest bytes make 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
