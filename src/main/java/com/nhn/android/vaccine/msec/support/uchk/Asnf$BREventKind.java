package com.nhn.android.vaccine.msec.support.uchk;

/**
 * Constants only; the SmishingAlert kind is the string "1", not an int.
 */
public final class Asnf$BREventKind {
	public static final String SmishingAlert = "1"; // Smishing Alert Event
}
