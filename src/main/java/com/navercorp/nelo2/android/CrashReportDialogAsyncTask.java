/*
 * Runs the DIALOG crash path on an AsyncTask thread. It starts the dialog activity for the single
 * error given, finishes the activity held in activityRef if there is one, then kills the process
 * and exits.
 */
package com.navercorp.nelo2.android;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

public class CrashReportDialogAsyncTask extends AsyncTask<Throwable, Void, Void> {
	final CrashHandler crashHandler;
	public CrashReportDialogAsyncTask(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

  @Override
  protected Void doInBackground(Throwable... errors) {
    // Exactly one throwable is expected. With any other count no dialog is shown, but the process
    // is still ended.
    if (errors != null && errors.length == 1) {
      Throwable error = errors[0];
      crashHandler.showCrashDialog(error);
    } else {
      Log.e(CrashHandler.logTag, "[CrashReportDialogAsyncTask] doInBackground : errors is null or length is not 1");
    }

    Activity activity = crashHandler.activityRef.get();
    if (activity != null) {
      activity.finish();
      crashHandler.activityRef.clear();
    }
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(10);
    return null;
  }
}
