package fuzzyhash;

import com.nhn.android.vaccine.msec.support.hchk.SpamSumSignature;

/**
 * Working data of one ssdeep computation; Ssdeep fills it in and leaves the result in signature.
 */
public class SpamSumContext {
	/** Size of the input in bytes. */
	public long totalSize;
	public long blockSize;
	public long rollingHash;

	/** Digest for blockSize and its running piece hash. */
	public byte[] blockDigest;
	public int blockDigestLength;
	public long blockHash;

	/** Digest for twice blockSize and its running piece hash. */
	public byte[] doubleBlockDigest;
	public int doubleBlockDigestLength;
	public long doubleBlockHash;

	public SpamSumSignature signature;
}
