/*
 * Computes SHA-1 digests of byte arrays, strings, streams and files, and writes them as lowercase
 * hex with two digits per byte. The string and byte-array paths share one digest routine, and
 * streams and files share another. The hex overloads wrap those routines, and getHashnSaveFile
 * also copies the stream to a file while hashing it. Streams passed in are read to their end but
 * not closed, while streams this class opens itself are closed.
 */
package com.nhn.android.vaccine.msec.support.hchk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Utils {

    /**
     * Streams are read 1024 bytes at a time, and the chunk size does not affect the digest.
     */
    private static final int CHUNK_SIZE = 1024;

    private static final String ALGORITHM = "SHA1";

    /**
     * Returns null if the platform lacks the algorithm, which the byte-array hex overload turns
     * into an empty string.
     */
    public static byte[] getHash(byte[] bytes) {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            hash = md.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    public static String getHashHexString(String data) {
        // Encodes with the platform default charset, so the same text can hash differently under
        // different defaults; the charset overload gives a fixed encoding.
        return SHA1Utils.getHashHexString(data.getBytes());
    }

    public static String getHashHexString(String data, String charset) throws UnsupportedEncodingException {
        return SHA1Utils.getHashHexString(data.getBytes(charset));
    }

    /**
     * Each chunk is hashed and written in the same pass, so the output file receives exactly the
     * bytes that were digested. The output is closed in finally even on error, and the input
     * stream is left open for the caller.
     */
    public static byte[] getHashnSaveFile(InputStream in, File outfile) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream( outfile );
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            byte[] buf = new byte[CHUNK_SIZE];
            int len;
            while (-1 != (len = in.read(buf))) {
                md.update(buf, 0, len);
                out.write( buf, 0, len );
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } finally {
            if ( null != out ) {
                out.close();
                out = null;
            }
        }
    }

    /**
     * Reads to the end of the stream without closing it, so a stream already at its end gives the
     * digest of empty input.
     */
    public static byte[] getHash(InputStream in) throws IOException {
        byte[] hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            byte[] buf = new byte[CHUNK_SIZE];
            int len;
            while (-1 != (len = in.read(buf))) {
                md.update(buf, 0, len);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Buffers the file and closes it in finally, swallowing any close error so it cannot replace
     * the result.
     */
    public static byte[] getHash(File f) throws IOException {
        byte[] hash = null;
        BufferedInputStream fin = null;
        try {
            fin = new BufferedInputStream(new FileInputStream(f));
            hash = getHash(fin);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
        }
        return hash;
    }

    public static String getHashHexString(byte[] data) {
        byte[] hashInBytes = getHash(data);
        if (null == hashInBytes) return "";
        // bytes to hex
        StringBuffer hexBuff = new StringBuffer();
        for (int i = 0; i < hashInBytes.length; i++) {
            // Masking with 0xf0 before the shift stops negative bytes from sign-extending: byte -1
            // gives (0xff & 0xf0) >> 4 = 15, written f. Each nibble is written separately, so 0x0a
            // becomes 0a rather than a.
            hexBuff.append(Integer.toString((hashInBytes[i] & 0xf0) >> 4, 16));
            hexBuff.append(Integer.toString(hashInBytes[i] & 0x0f, 16));
        }
        return hexBuff.toString();
    }

    public static String getHashHexString(InputStream data) throws IOException {
        byte[] hashInBytes = getHash(data);
        // An empty string, not null, signals a missing algorithm, the same as in the byte-array
        // overload.
        if (null == hashInBytes) return "";
        // bytes to hex
        StringBuffer hexBuff = new StringBuffer(hashInBytes.length * 2);
        for (int i = 0; i < hashInBytes.length; i++) {
            hexBuff.append(Integer.toString((hashInBytes[i] & 0xf0) >> 4, 16));
            hexBuff.append(Integer.toString(hashInBytes[i] & 0x0f, 16));
        }
        return hexBuff.toString();
    }

    public static String getHashHexString(File data) throws IOException {
        byte[] hashInBytes = getHash(data);
        // bytes to hex
        StringBuffer hexBuff = new StringBuffer(hashInBytes.length * 2);
        for (int i = 0; i < hashInBytes.length; i++) {
            hexBuff.append(Integer.toString((hashInBytes[i] & 0xf0) >> 4, 16));
            hexBuff.append(Integer.toString(hashInBytes[i] & 0x0f, 16));
        }
        return hexBuff.toString();
    }

}
