/*
 * Hashes a file in the way its type code from Eldr.engGetFileType calls for and returns the hash
 * and type in a patt, or null. Type 7 uses apktosha, type 8 Base64-encodes the getMD5 helper's
 * bytes, and types 16 and 32 use getDexHash. Any other type, or a null hash, gives null.
 */
package com.nhn.android.vaccine.msec.smgr.pext;

import com.nhn.android.vaccine.msec.smgr.eldr.Eldr;
import com.nhn.android.vaccine.msec.support.hchk.Base64;
import com.nhn.android.vaccine.msec.support.hchk.apktosha;
import com.nhn.android.vaccine.msec.support.hchk.getMD5;
import com.nhn.android.vaccine.msec.support.hchk.getSHA1;

import java.io.File;

public class Pext {
	/**
	 * 10485760 bytes is 10 × 1024 × 1024; only type-8 files are held to this limit.
	 */
	private static long sizemax = 10485760L;

	public class patt {
		public int type;
		public String hash;
	}

	private apktosha getsha = new apktosha();
	private getSHA1 getsha_dex = new getSHA1();
	private getMD5 getmd = new getMD5();

	public patt getHash(String filePath, int type) {
		int engType = 0;

		engType = Eldr.engGetFileType(filePath, type);

		if (engType == 7) {
			patt hresult = new patt();
			hresult.hash = getsha.getHash(filePath);

			if (hresult.hash == null)
				return null;

			hresult.type = 7;
			return hresult;
		}

		if (engType == 8) {
			// A file of exactly 10485760 bytes is still hashed; one byte more returns null.
			if (new File(filePath).length() > sizemax) // 10MB
				return null;

			patt hresult = new patt();
			byte[] tmphash = getmd.getHash_byte(filePath);
			if (tmphash == null) {
				return null;
			}
			hresult.hash = new String(Base64.encode(tmphash));
			hresult.type = 8;
			return hresult;
		}

		if (engType == 16 || engType == 32) {
			patt hresult = new patt();
			hresult.hash = getsha_dex.getDexHash(filePath);

			if (hresult.hash == null)
				return null;

			// Type 32 is reported as 16, so callers see one type for both.
			hresult.type = 16;
			return hresult;
		}

		return null;
	}
}
