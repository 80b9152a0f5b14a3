package com.nhn.android.vaccine.msec.support.hchk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SHA-1 and ssdeep of dex code. SHA-1 results are the Base64 of the digest, the form of the
 * SHA1-Digest lines of META-INF/MANIFEST.MF, so they match what apktosha reads from a manifest.
 */
public class getSHA1 {

	private static final String DEX_ENTRY = "classes.dex";

	/**
	 * SHA-1 of one archive entry, or null if entry is null or cannot be read.
	 */
	public static String getHash(ZipFile zipfile, ZipEntry entry) {
		if (zipfile == null || entry == null) return null;
		InputStream in = null;
		try {
			in = zipfile.getInputStream(entry);
			byte[] hash = SHA1Utils.getHash(in);
			return hash == null ? null : new String(Base64.encode(hash));
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) {}
			}
		}
	}

	/**
	 * SHA-1 of a dex file on disk, or null if it cannot be read.
	 */
	public String getDexHash(String path) {
		try {
			byte[] hash = SHA1Utils.getHash(new File(path));
			return hash == null ? null : new String(Base64.encode(hash));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * For the classes.dex of the archive at apkPath: { SHA-1, uncompressed size, ssdeep }. An item
	 * that cannot be had is null.
	 */
	public String[] getDexInfoWithSSDEEP(String apkPath) {
		return getDexInfo(apkPath, -1);
	}

	/**
	 * Like getDexInfoWithSSDEEP, but the ssdeep is computed only for a classes.dex of at most
	 * maxMB megabytes; a larger one gives a null ssdeep.
	 */
	public String[] getDexInfoAndMinSSDEEP(String apkPath, int maxMB) {
		return getDexInfo(apkPath, (long) maxMB * 1024 * 1024);
	}

	private String[] getDexInfo(String apkPath, long ssdeepLimit) {
		String[] info = new String[3];
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(apkPath);
			ZipEntry entry = zipfile.getEntry(DEX_ENTRY);
			if (entry == null) return info;

			info[0] = getHash(zipfile, entry);
			long size = entry.getSize();
			if (size >= 0) info[1] = String.valueOf(size);
			if (ssdeepLimit < 0 || (size >= 0 && size <= ssdeepLimit))
				info[2] = new Ssdeep().fuzzy_hash_file(zipfile, entry);
		} catch (IOException e) {
		} finally {
			if (zipfile != null) {
				try { zipfile.close(); } catch (IOException e) {}
			}
		}
		return info;
	}
}
