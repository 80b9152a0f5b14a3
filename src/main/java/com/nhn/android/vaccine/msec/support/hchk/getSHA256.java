package com.nhn.android.vaccine.msec.support.hchk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class getSHA256 {

	/**
	 * Lowercase hex SHA-256 of the file at path, or null if it cannot be read.
	 */
	public String getFileHash(String path) {
		if (path == null) return null;
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			byte[] hash = getMD5.digest("SHA-256", in);
			return hash == null ? null : Common.byteToHexString(hash);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) {}
			}
		}
	}
}
