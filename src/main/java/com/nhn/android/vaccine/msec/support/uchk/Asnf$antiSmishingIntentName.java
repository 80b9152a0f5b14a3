/*
 * Extra key under which the alert's string list is attached.
 */
package com.nhn.android.vaccine.msec.support.uchk;

public final class Asnf$antiSmishingIntentName { 
	public static final String ACTION_DETAIL = " ACTION_DETAIL";
};
