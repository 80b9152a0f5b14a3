package com.nhn.android.vaccine.msec.support.hchk;

import java.nio.charset.StandardCharsets;

/**
 * An ssdeep signature: the block size and the digests for the block size and for twice it.
 */
public class SpamSumSignature {
	private long blockSize;
	private byte[] hash1;
	private byte[] hash2;

	public SpamSumSignature(long blockSize, byte[] hash1, byte[] hash2) {
		this.blockSize = blockSize;
		this.hash1 = hash1;
		this.hash2 = hash2;
	}

	public static byte[] GetBytes(String str) {
		return str.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * The usual ssdeep form "blocksize:hash1:hash2".
	 */
	@Override
	public String toString() {
		return blockSize + ":" + new String(hash1, StandardCharsets.US_ASCII) + ":"
				+ new String(hash2, StandardCharsets.US_ASCII);
	}
}
