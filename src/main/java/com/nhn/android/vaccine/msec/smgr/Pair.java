/*
 * One queued scan request: target path, reply messenger, kind flag, data.
 */
package com.nhn.android.vaccine.msec.smgr;

import android.os.Messenger;

import java.util.ArrayList;

public class Pair {
	public String path;
	public Messenger handle;
	public boolean flag;	// true/false = file/app
	public ArrayList data;
}
