package com.navercorp.nelo2.android;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Clears the main, radio and events logcat buffers off the caller's thread. NeloLog.clearLogcat
 * waits for the Boolean result.
 */
public class LogCatClearAsyncTask extends AsyncTask<Void, Void, Boolean>{

    final NeloLog neloLog;

    public LogCatClearAsyncTask(NeloLog neloLog) {
        this.neloLog = neloLog;
    }
    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to
     * {@link AsyncTask#execute(Object[])} by the caller of this task.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates on the UI
     * thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isClear = false;

        try {
            // Each command is waited for but its exit code is not checked, so true
            // means the three commands ran, not that the buffers are empty.
            runAndRelease("logcat -b main -c");
            runAndRelease("logcat -b radio -c");
            runAndRelease("logcat -b events -c");

            isClear = true;

        } catch (IOException e) {
            Log.e("[NELO2] NeloLog", "[NeloLog] LogCatClearAsyncTask : logcat clear failed IOException> " + e.getMessage());
            isClear = false;
        } catch (Exception e) {
            Log.e("[NELO2] NeloLog", "[NeloLog] LogCatClearAsyncTask : logcat clear failed Exception> " + e.getMessage());
            isClear = false;
        }

        return isClear;
    }

    private static void runAndRelease(String command) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(command);
        try {
            process.waitFor();
        } finally {
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        }
    }

    /**
     * Runs on the UI thread after {@link #doInBackground}. The specified result is the value returned
     * by {@link #doInBackground}.
     * <p/>
     * This method won't be invoked if the task was cancelled.
     *
     * @param aBoolean The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     * @see #onCancelled(Object)
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }
}
