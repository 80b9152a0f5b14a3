/*
 * Permission a receiver must hold to get the smishing broadcast.
 */
package com.nhn.android.vaccine.msec.support.uchk;

public final class Asnf$antiSmishingPermission {
	public static final String alertPermission = "jp.quatenex.lineantivirus.android.permission.SMISHING_ALERT";
};
