/*
 * Broadcasts a list of strings as a smishing alert, tagged with the shared action and extra key
 * and limited by the shared permission.
 */
package com.nhn.android.vaccine.msec.support.uchk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class Asnf {

	public int sendBroadCastRTEvent(Context cxt, ArrayList<String> alRT) {
		if( null == alRT ) {
			return 1; // 정상 수신 메시지 아님. 비정상 종료. 
		}

		// 실제 Broad-event 송신.
		Intent i = new Intent();
		i.setAction(Asnf$antiSmishingIntentAction.SMISHING_ACTION);
		i.putExtra(Asnf$antiSmishingIntentName.ACTION_DETAIL, alRT);
		// Receivers lacking alertPermission never get this broadcast.
		cxt.sendBroadcast(i, Asnf$antiSmishingPermission.alertPermission);
		return 0;
	}
	
}
