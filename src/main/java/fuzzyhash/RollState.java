package fuzzyhash;

/**
 * State of the ssdeep rolling hash over the last bytes of input; Ssdeep updates it.
 */
public class RollState {
	/** The last bytes seen, used as a ring indexed by position modulo its length. */
	public int[] window;
	/** Count of bytes seen so far. */
	public long position;
	/** Sum of the bytes in window. */
	public long windowSum;
	/** Sum of the bytes in window, each weighted by how recent it is. */
	public long weightedSum;
	/** Shift-and-xor hash of the recent bytes. */
	public long shiftHash;
}
