/*
 * Moves events stored on the device back into the shared in-memory log queue on an AsyncTask
 * worker thread. It returns the number of entries processed, or -1. The count comes from the
 * single tape passed to execute, but peeks and removals go through the handler's own
 * neloFileQueue, and FileHandler.checkExistingLogAsync passes that same tape.
 */
package com.navercorp.nelo2.android;

import android.os.AsyncTask;
import android.util.Log;

import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.tape.Nelo2Tape;
import com.navercorp.nelo2.android.util.LogUtil;

public class CheckExistLogAsyncTask extends AsyncTask<Nelo2Tape<NeloEvent>, Void, Integer> {
  final FileHandler fileHandler;

  public CheckExistLogAsyncTask(FileHandler fileHandler) {
    this.fileHandler = fileHandler;
  }

  @Override
  protected Integer doInBackground(Nelo2Tape<NeloEvent>[] fileQueue) {
    try {
      // Any argument count other than one returns -1 without touching the queue.
      if (fileQueue.length != 1) {
        return -1;
      }

      int queueSize = fileQueue[0].size();
      LogUtil.printDebugLog(fileHandler.debug, "[NELO2]", "[FileHandler] checkExistingLog Queue Size : " + queueSize);
      NeloEvent neloEvent;
      for (int i = 0; i < queueSize; i++) {
        try {
          neloEvent = fileHandler.neloFileQueue.peek();

          if (neloEvent != null) {
            NeloLog.getLogQueue().offer(neloEvent);
          }

          // Removal comes after the offer, so each entry is consumed whether or not peek yielded
          // an event. The catch block also removes the entry, so one unreadable entry cannot stall
          // the loop.
          fileHandler.neloFileQueue.remove();
        } catch (Nelo2Exception e) {
          Log.e("[NELO2]", "[FileHandler] checkExistingLog error occur : " + e.toString());
          try {
            fileHandler.neloFileQueue.remove();
          } catch (Exception removeError) {
            Log.e("[NELO2]", "[FileHandler] checkExistingLog remove error occur : " + removeError.toString());
          }
        }
      }
      return queueSize;
    } catch (Exception e) {
      Log.e("[NELO2]", "[NeloLog] FileCheckLogExistAsyncTask : check exist log > " + e.getMessage());
    }
    return -1;
  }
}
