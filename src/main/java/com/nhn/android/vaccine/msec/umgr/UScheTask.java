/*
 * Runs UMger.startFromAutoUpdater on a background thread and returns no result.
 */
package com.nhn.android.vaccine.msec.umgr;

import android.os.AsyncTask;

public class UScheTask extends AsyncTask<Void, Void, Void> {

	@Override
	public Void doInBackground(Void... params) {


        UMger.startFromAutoUpdater();

		return null;
	}

}
