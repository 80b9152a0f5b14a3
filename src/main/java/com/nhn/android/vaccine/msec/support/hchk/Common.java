/*
 * Converts digest bytes into hex strings for the MD5 and SHA-256 helpers in this package.
 */
package com.nhn.android.vaccine.msec.support.hchk;

public class Common {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Lowercase hex, two characters per byte, like SHA1Utils.
	 */
	public static String byteToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// The mask drops the sign bits that >> copies from a negative byte, so 0xAB gives 'a',
			// then 'b'.
			sb.append(HEX[(data[i] >> 4) & 0x0f]);
			sb.append(HEX[data[i] & 0x0f]);
		}
		return sb.toString();
	}
}
