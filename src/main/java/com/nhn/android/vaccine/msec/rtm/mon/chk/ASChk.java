/*
 * Wraps an ASD detector built from the given context so that each perform call runs its ARPCheck.
 */
package com.nhn.android.vaccine.msec.rtm.mon.chk;

import android.content.Context;

import com.nhn.android.vaccine.msec.support.achk.ASD;

public class ASChk implements Chk{

	private Context context;
	private ASD arpDetector;
	
	
	public ASChk(Context context) {
		this.context = context;
		
		arpDetector = new ASD(this.context);
	}
	
	@Override
	public void perform() {
		arpDetector.ARPCheck();
	}
}
