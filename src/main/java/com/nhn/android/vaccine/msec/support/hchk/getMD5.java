package com.nhn.android.vaccine.msec.support.hchk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file or a string, plus the SHA-256 of a string. Hex results are lowercase; null means
 * the input was null or could not be read.
 */
public class getMD5 {

	/**
	 * Hex MD5 of the file at path.
	 */
	public String getHash(String path) {
		byte[] hash = getHash_byte(path);
		if (hash == null) return null;
		return Common.byteToHexString(hash);
	}

	/**
	 * Raw 16-byte MD5 of the file at path.
	 */
	public byte[] getHash_byte(String path) {
		if (path == null) return null;
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return digest("MD5", in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) {}
			}
		}
	}

	/**
	 * Hex MD5 of the UTF-8 bytes of str.
	 */
	public String getHashByString(String str) {
		return hashString("MD5", str);
	}

	/**
	 * Hex SHA-256 of the UTF-8 bytes of str.
	 */
	public static String toSHA256(String str) {
		return hashString("SHA-256", str);
	}

	private static String hashString(String algorithm, String str) {
		if (str == null) return null;
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			return Common.byteToHexString(md.digest(str.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Reads in to its end; the caller closes it.
	 */
	static byte[] digest(String algorithm, InputStream in) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				md.update(buf, 0, len);
			}
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
