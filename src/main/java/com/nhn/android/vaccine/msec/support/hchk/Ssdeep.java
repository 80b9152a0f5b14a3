/*
 * Computes a fuzzy hash of one zip entry. A rolling hash over the last seven bytes picks block
 * boundaries, and at each boundary one character of a per-block hash is added to a digest at the
 * block size and to another at twice that size. fuzzy_hash_file first picks the block size from
 * the stream's available() count, then reopens the entry for each pass of ss_update, which resets
 * all state and feeds 8192-byte chunks to ss_engine. While the block size exceeds 3 and the first
 * digest is under 32 characters, the block size is halved and the entry is hashed again.
 * roll_state is an instance field rebuilt every pass, so calls on one instance must not overlap.
 */
package com.nhn.android.vaccine.msec.support.hchk;

import fuzzyhash.RollState;
import fuzzyhash.SpamSumContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Ssdeep {
	
	/**
	 * Looked up by a hash modulo SPAMSUM_LENGTH, so it must hold at least 64 entries; it is built
	 * once and shared by all instances.
	 */
	private static byte []alphabetBytes;
	/**
	 * Rolling-window state carried by roll_hash from byte to byte within one pass; roll_reset
	 * replaces it before each pass.
	 */
	private RollState roll_state;
	
	/**
	 * Caps the block digest at 64 characters and the double-block digest at half that, and serves
	 * as the modulus that maps a hash into alphabetBytes.
	 */
	public final int SPAMSUM_LENGTH = 64;
	public final int FUZZY_MAX_RESULT = SPAMSUM_LENGTH + 52;  /* spamsum length + 52 */
	public final int FALSE = 0;
	public final int TRUE = 1;
	public final int MIN_BLOCKSIZE = 3;
	public final int ROLLING_WINDOW = 7;
	public final int BUFFER_SIZE = 8192;
	public final int HASH_PRIME = 0x01000193;
	public final int HASH_INIT = 0x28021967;
	
	public final String b64String = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	
	static {
		// Built from the same 64-character alphabet as b64String; a hash value n selects entry n
		// mod 64.
		alphabetBytes = SpamSumSignature.GetBytes("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
	}

	/**
	 * Copies up to length bytes and stops early at a zero byte or at the end of lhs; it returns
	 * how many bytes were copied, and rhs must have room for them.
	 */
	private static int Copy( byte []lhs, int offset, byte []rhs, int offset2, int length) 
	{
		int count = 0;

		while (count < length 
				&& (offset + count) < lhs.length) 
		{
			byte b = lhs[offset + count];
			if (b == '\0')
				return count;
			rhs[offset2 + count] = b;
			count++;
		}

		return count;
	}

	/**
	 * Trims a fixed-size digest buffer to its filled length, returning lhs itself when no trimming
	 * is needed.
	 */
	private byte[] GetArray(byte[] lhs, int length) 
	{
		if (lhs.length == length)
			return lhs;

		byte []res = new byte[length];
		Copy(lhs, 0, res, 0, length);
		return res;
	}

	/**
	 * Adds byte c (0..255) to the seven-byte window and returns, modulo 2^32, the sum of a plain
	 * window sum, a sum weighted 7 for the newest byte down to 1 for the oldest, and a shift-xor
	 * value. From a reset, c = 65 gives weightedSum 455, windowSum 65, shiftHash 65 and a result
	 * of 585.
	 */
	private long roll_hash( int c )
	{
		long h1, h2, h3;

		h2 = roll_state.windowSum & 0xFFFFFFFFL;
		
		roll_state.weightedSum = (roll_state.weightedSum - roll_state.windowSum & 0xFFFFFFFFL);
		roll_state.weightedSum = (roll_state.weightedSum + ((c * ROLLING_WINDOW) & 0xFFFFFFFFL) & 0xFFFFFFFFL);

		roll_state.windowSum = h2 + c;
		// The slot at position % 7 still holds the byte that entered seven steps earlier; that
		// byte leaves the sum here and is then overwritten with c.
		roll_state.windowSum = (roll_state.windowSum - roll_state.window[(int)(roll_state.position % ROLLING_WINDOW)] & 0xFFFFFFFFL);
        
		roll_state.window[(int)(roll_state.position % ROLLING_WINDOW)] = c;
		roll_state.position++;

		roll_state.shiftHash = (roll_state.shiftHash << 5 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
		roll_state.shiftHash = roll_state.shiftHash ^ (c & 0xFF);

		h1 = roll_state.weightedSum;
		h2 = roll_state.windowSum;
		h3 = roll_state.shiftHash;

		return (h1 + h2 + h3) & 0xFFFFFFFFL;
	}

	/**
	 * Returns 0 so the caller can seed ctx.rollingHash with it.
	 */
	private long roll_reset()
	{
		roll_state = new RollState();
		roll_state.window = new int[ROLLING_WINDOW]; 
		roll_state.position = 0;
		roll_state.shiftHash = 0;
		roll_state.weightedSum = 0;
		roll_state.windowSum = 0;

		return 0;
	}

	/**
	 * When rollingHash mod blockSize equals blockSize - 1, the character for the current block
	 * hash is written and the hash restarts. Once a digest reaches its last slot (63, or 31 for
	 * the double digest), later boundaries overwrite that slot. Example with blockSize 3: a hash
	 * of 585 gives 585 % 3 = 0, so no boundary; 587 gives 2, so a boundary.
	 */
	private void ss_engine(SpamSumContext ctx, byte[] input, int size) 
	{
		int i = 0;

		if (ctx == null || input == null)
			return;

		while (i < size) 
		{
			// Java bytes are signed, so 256 is added to negative values to give 0..255.
			if( input[i] >= 0 )
			{
				ctx.rollingHash = roll_hash(input[i]);
				ctx.blockHash = sum_hash(input[i], ctx.blockHash);
				ctx.doubleBlockHash = sum_hash(input[i], ctx.doubleBlockHash);
			}
			else
			{
				ctx.rollingHash = roll_hash((input[i] + 256));
				ctx.blockHash = sum_hash(input[i] + 256, ctx.blockHash);
				ctx.doubleBlockHash = sum_hash((input[i] + 256), ctx.doubleBlockHash);
			}

			if (ctx.rollingHash % ctx.blockSize == (ctx.blockSize - 1)) 
			{
				ctx.blockDigest[ctx.blockDigestLength] = alphabetBytes[(int)(ctx.blockHash % SPAMSUM_LENGTH)];
				if (ctx.blockDigestLength < SPAMSUM_LENGTH - 1) 
				{
					ctx.blockHash = HASH_INIT;
					ctx.blockDigestLength++;
				}
			}
			if (ctx.rollingHash % (ctx.blockSize * 2) == (2 * ctx.blockSize - 1)) 
			{
				ctx.doubleBlockDigest[ctx.doubleBlockDigestLength] = alphabetBytes[(int)(ctx.doubleBlockHash % SPAMSUM_LENGTH)];
				if (ctx.doubleBlockDigestLength < SPAMSUM_LENGTH / 2 - 1) 
				{
					ctx.doubleBlockHash = HASH_INIT;
					ctx.doubleBlockDigestLength++;
				}
			}
			i++;
		}
	}

	/**
	 * Doubles blockSize from 3 until 64 * blockSize reaches totalSize. For example, 1000 steps
	 * through 3, 6, 12 and stops at 24, since 64 * 24 = 1536.
	 */
	private void ss_init( SpamSumContext ctx, InputStream stream )
			throws IOException
	{
		if( ctx == null )
			throw new IllegalArgumentException("ctx");

		if( stream != null )
			ctx.totalSize = stream.available();
		
		ctx.blockSize = MIN_BLOCKSIZE;
		while (SPAMSUM_LENGTH * ctx.blockSize < ctx.totalSize) 
			ctx.blockSize = (ctx.blockSize << 1);
	}

	/**
	 * Returns 0 after a full pass, or TRUE (1) without touching ctx when ctx or stream is null.
	 */
	private int ss_update( SpamSumContext ctx, InputStream stream )
			throws IOException
	{
		int size = 0;
		
		if( ctx != null && stream != null )
		{
			byte []buffer = new byte[BUFFER_SIZE];
	
			// Each buffer is one byte past its cap because the trailing character can push a
			// length from 63 to 64, or from 31 to 32.
			ctx.blockDigest = new byte[SPAMSUM_LENGTH + 1];
			ctx.doubleBlockDigest = new byte[SPAMSUM_LENGTH / 2 + 1];
	
			ctx.blockDigestLength = 0;
			ctx.doubleBlockDigestLength = 0;
			ctx.blockHash = HASH_INIT;
			ctx.doubleBlockHash = HASH_INIT;
	
			ctx.rollingHash = roll_reset();
			while( (size = stream.read( buffer, 0, BUFFER_SIZE )) > 0 )
				ss_engine( ctx, buffer, size );
	
			// When rollingHash is still 0, as after an empty stream, no trailing character is
			// added; otherwise the last partial block's hash is appended to both digests.
			if (0 != ctx.rollingHash) 
			{
				ctx.blockDigest[ctx.blockDigestLength] = alphabetBytes[(int)(ctx.blockHash % SPAMSUM_LENGTH)];
				ctx.doubleBlockDigest[ctx.doubleBlockDigestLength] = alphabetBytes[(int)(ctx.doubleBlockHash % SPAMSUM_LENGTH)];
				ctx.blockDigestLength++;
				ctx.doubleBlockDigestLength++;
			}
	
			ctx.signature = new SpamSumSignature( ctx.blockSize, GetArray(ctx.blockDigest, ctx.blockDigestLength),
				GetArray(ctx.doubleBlockDigest, ctx.doubleBlockDigestLength));
	
			size = 0;
		}
		else
			size = TRUE;

		return size;
	}
	
	/**
	 * Multiplies by HASH_PRIME modulo 2^32, then xors in byte c.
	 */
	private long sum_hash( int c, long h )
	{
		h = ((h * HASH_PRIME) & 0xFFFFFFFFL);
		h = (h ^ (c)) & 0xFFFFFFFFL;
		return h;
	}
	
	public String fuzzy_hash_file(ZipFile file, ZipEntry entry) throws IOException {
		
		InputStream stream = file.getInputStream(entry);
		if( stream == null )
			throw new IllegalArgumentException("stream");

		int state = FALSE;
		SpamSumContext ctx = new SpamSumContext();
		ctx.doubleBlockDigest = new byte[SPAMSUM_LENGTH / 2 + 1];
		ctx.blockDigest = null;
		ctx.blockSize = ctx.doubleBlockHash = ctx.blockHash = ctx.rollingHash = ctx.totalSize = 0;
		ctx.doubleBlockDigestLength = ctx.blockDigestLength = 0;

		try {
			ss_init(ctx, stream);
		} finally {
			stream.close();
		}

		// For example, if ss_init picks 24 and a pass yields 20 characters, the next pass runs at
		// 12, and so on until there are at least 32 characters or the block size is 3.
		while (state == FALSE) 
		{
			// Each pass needs a fresh stream because the previous one was read to its end and
			// closed.
			InputStream entryStream = file.getInputStream(entry);
			try {
				ss_update( ctx, entryStream);
			} finally {
				if( entryStream != null )
					entryStream.close();
			}
			if( ctx.blockSize > MIN_BLOCKSIZE && ctx.blockDigestLength < SPAMSUM_LENGTH / 2 )
				ctx.blockSize = (ctx.blockSize >> 1);
			else
				state = TRUE;
		}

		return ctx.signature.toString();
	}
}
