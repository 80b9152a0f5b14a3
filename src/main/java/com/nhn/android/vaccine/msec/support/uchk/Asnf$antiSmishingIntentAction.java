/*
 * Intent action string under which smishing alerts are broadcast.
 */
package com.nhn.android.vaccine.msec.support.uchk;

public final class Asnf$antiSmishingIntentAction {
	public static final String SMISHING_ACTION = "lineantivirus.intent.action.SMISHING_ACTION";
};
