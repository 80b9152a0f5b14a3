package com.nhn.android.vaccine.msec.support.hchk;

/**
 * Standard Base64 with '=' padding and no line breaks, the form of the SHA1-Digest lines of a jar
 * manifest.
 */
public class Base64 {

	public static char[] encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP).toCharArray();
	}
}
