/*
 * Common contract for ASChk and NPChk; a caller runs one check pass by calling perform.
 */
package com.nhn.android.vaccine.msec.rtm.mon.chk;

public interface Chk{
	public void perform();
}
