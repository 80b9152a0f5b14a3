/*
 * Clears the main, radio and events logcat buffers on a background thread. It launches one logcat
 * command per buffer and closes each child process's streams. doInBackground returns true only if
 * all three launches and stream closes raised no exception, and clearLogcatInternal blocks on
 * get() for that value.
 */
package com.navercorp.nelo2.android;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

public class NeloLogInstance$LogCatClearAsyncTask extends AsyncTask<Void, Void, Boolean> {
    final NeloLogInstance instance;

    public NeloLogInstance$LogCatClearAsyncTask(NeloLogInstance instance){
        super();
        this.instance = instance;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean returnValue = false;
        try {
            // No process is waited on, so true means the three commands were started, not that the
            // buffers are already empty.
            closeStreams(Runtime.getRuntime().exec("logcat -b main -c"));
            closeStreams(Runtime.getRuntime().exec("logcat -b radio -c"));
            closeStreams(Runtime.getRuntime().exec("logcat -b events -c"));
            returnValue = true;
        } catch (Exception e) {
            Log.e("[NELO2] NeloLog", "[NeloLog] LogCatClearAsyncTask : logcat clear failed Exception> " + e.getMessage());
        }
        return returnValue;
    }

    /**
     * The nested finally blocks try to close stdout and stderr even when closing an earlier stream
     * throws; any IOException reaches the catch in doInBackground.
     */
    private static void closeStreams(Process process) throws IOException {
        try {
            process.getOutputStream().close();
        } finally {
            try {
                process.getInputStream().close();
            } finally {
                process.getErrorStream().close();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
