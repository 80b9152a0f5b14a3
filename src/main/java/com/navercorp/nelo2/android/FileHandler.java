/*
 * Wraps one on-device Nelo2Tape of NeloEvent entries per log instance, so events can be stored on
 * the device and drained later. saveNeloEventToDevice writes an event, plus every queued in-memory
 * event of the same instance, to the tape. checkExistingLog, its async form, getSavedLogs and
 * clearLog each consume the tape: they move entries back to NeloLog's log queue, collect them into
 * a list, or discard them. When the tape cannot be opened, neloFileQueue stays null and the
 * methods return early or give fixed default values.
 */
package com.navercorp.nelo2.android;

import android.util.Log;

import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.tape.Nelo2Tape;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.Nelo2Security;
import com.navercorp.nelo2.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * File Storage Handler
 */
public class FileHandler {
  /**
   * Null when the instance was not initialised or the tape failed to open; the methods below check
   * this before use.
   */
  Nelo2Tape<NeloEvent> neloFileQueue = null;
  private static final String TAG = "[NELO2]";
  final boolean debug;

  public FileHandler(String instanceName, final boolean debug) {
    this.debug = debug;
    String queueFile = null;
    try {
      // The tape is opened only for an initialised instance; otherwise neloFileQueue stays null
      // and no error is logged.
      if (NeloLog.isInit(instanceName)) {
        String key = StringUtils.defaultIsNull(NeloLog.getProjectName(instanceName), "nelo2");
        key = instanceName + "_" + key;
        // Path is the instance's files dir plus the md5 helper's hash of
        // "<instanceName>_<projectName>" plus ".1_0.nelolog". The project name defaults to
        // "nelo2", so instance "main" with no project name hashes "main_nelo2".
        queueFile = NeloLog.getFilesDir(instanceName) + File.separator + Nelo2Security.md5(key) + ".1_0.nelolog";

        File dir = new File(queueFile);

        this.neloFileQueue = new Nelo2Tape<NeloEvent>(dir, new NeloEventTapeDebugSerializer(this), debug);
        LogUtil.printDebugLog(debug, TAG, "[FileHandler] queue Header : " + neloFileQueue.getQueueFile());
      }
    } catch (Exception e) {
      Log.e(TAG, "[FileHandler] init failed : "
          + e.toString()
          + " / message : " + e.getMessage());
      this.neloFileQueue = null;
      // On failure the file at that path is deleted, so a later construction does not reopen it.
      if (queueFile != null) {
        try {
          File file = new File(queueFile);

          if (file.exists()) {
            if (file.delete()) {
              LogUtil.printDebugLog(debug, TAG, "[FileHandler] delete file success");
            } else {
              LogUtil.printDebugLog(debug, TAG, "[FileHandler] delete file failed");
            }
          }
        } catch (Exception e2) {
          Log.e(TAG, "[FileHandler] init failed and failed to delete file : " + e2.getMessage());
        }
      }
    }
  }

  /**
   * Construct FileHandler
   *
   * @param queuePath string value
   */
  public FileHandler(String queuePath) {
    // Unlike the other constructor, this one takes a full path, uses the non-debug serializer,
    // keeps debug logging off and leaves the file in place on failure.
    this.debug = false;
    String queueFile;
    try {
      queueFile = queuePath;
      File dir = new File(queueFile);

      this.neloFileQueue = new Nelo2Tape<NeloEvent>(dir, new NeloEventTapeSerializer(this), false);
      LogUtil.printDebugLog(debug, TAG, "[FileHandler] queue Header : " + neloFileQueue.getQueueFile());
    } catch (Exception e) {

      Log.e(TAG, "[FileHandler] init failed : "
          + e.toString()
          + " / message : " + e.getMessage());
      this.neloFileQueue = null;
    }
  }

  /**
   * Clear the Log queue.
   */
  public void clearLog() {
    if (neloFileQueue == null || neloFileQueue.size() <= 0) {
      Log.w(TAG, "[FileHandler] clearLog neloFileQueue is not initialized or empty");
      return;
    }

    int queueSize = neloFileQueue.size();
    LogUtil.printDebugLog(debug, TAG, "[FileHandler] clearLog Queue Size : Before " + queueSize);
    // The loop runs exactly the starting size times. A failing entry is logged and dropped, so
    // the loop goes on to the next one.
    for (int i = 0; i < queueSize; i++) {
      try {
        // The peeked value is unused; entries are dropped whether or not they can be read.
        neloFileQueue.peek();

        neloFileQueue.remove();
      } catch (Nelo2Exception e) {
        Log.e(TAG, "[FileHandler] checkExistingLog error occur : " + e.toString());
        try {
          neloFileQueue.remove();
        } catch (Exception removeError) {
          Log.e(TAG, "[FileHandler] checkExistingLog remove error occur : " + removeError.toString());
        }
      }
    }

    LogUtil.printDebugLog(debug, TAG, "[FileHandler] clearLog Queue Size : After " + neloFileQueue.size());
  }

  /**
   * Close file from storage.
   *
   * @throws java.io.IOException
   */
  public void close() throws IOException {
    if (neloFileQueue == null) {
      return;
    }
    neloFileQueue.close();
  }

  /**
   * Get the queue file name
   *
   * @return String object
   */
  protected String getFileName() {
    if (neloFileQueue != null) {
      return neloFileQueue.getFileName();
    }
    return "";
  }

  /**
   * Get current file size
   *
   * @return int value
   */
  public int getFileSize() {
    if (neloFileQueue != null) {
      return neloFileQueue.getFileSize();
    }
    return 0;
  }

  /**
   * get max file size
   *
   * @return int value
   */
  public int getMaxFileSize() {
    // -1 signals that there is no tape, unlike the zero defaults of getFileSize and getQueueSize.
    if (neloFileQueue != null) {
      return neloFileQueue.getMaxFileSize();
    }
    return -1;
  }

  /**
   * get queue size
   *
   * @return int value
   */
  public int getQueueSize() {
    if (neloFileQueue != null) {
      return neloFileQueue.size();
    }
    return 0;
  }

  /**
   * Get saved logs
   *
   * @return a list of NeloEvent objects
   */
  public List<NeloEvent> getSavedLogs() {
    if (neloFileQueue == null || neloFileQueue.size() <= 0) {
      Log.w(TAG, "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
      return Collections.emptyList();
    }

    // The size is read once, so the loop covers the entries present when the call starts. Each
    // entry is removed after being copied, so the tape is drained; null peeks are skipped but
    // still removed.
    int queueSize = neloFileQueue.size();
    List<NeloEvent> retLogs = new ArrayList<NeloEvent>();
    LogUtil.printDebugLog(debug, TAG, "[FileHandler] checkExistingLog Queue Size : " + queueSize);
    NeloEvent neloEvent;
    for (int i = 0; i < queueSize; i++) {
      try {
        neloEvent = neloFileQueue.peek();
        if (neloEvent != null) {
          retLogs.add(neloEvent);
        }

        neloFileQueue.remove();
      } catch (Nelo2Exception e) {
        Log.e(TAG, "[FileHandler] checkExistingLog error occur : " + e.toString());
        try {
          neloFileQueue.remove();
        } catch (Exception removeError) {
          Log.e(TAG, "[FileHandler] checkExistingLog remove error occur : " + removeError.toString());
        }
      }
    }
    return retLogs;
  }

  /**
   * Check Exist log
   *
   * @return int value
   */
  public int checkExistingLog() {
    // Returns -1 for a missing or empty tape, so callers can tell "nothing stored" from a count.
    // Otherwise it returns the starting size, which includes entries that failed to read and were
    // dropped.
    if (neloFileQueue == null || neloFileQueue.size() <= 0) {
      Log.w(TAG, "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
      return -1;
    }

    int queueSize = neloFileQueue.size();
    LogUtil.printDebugLog(debug, TAG, "[FileHandler] checkExistingLog Queue Size : " + queueSize);
    NeloEvent neloEvent;
    for (int i = 0; i < queueSize; i++) {
      try {
        neloEvent = neloFileQueue.peek();

        if (neloEvent != null) {
          NeloLog.getLogQueue().offer(neloEvent);
        }

        neloFileQueue.remove();
      } catch (Nelo2Exception e) {
        Log.e(TAG, "[FileHandler] checkExistingLog error occur : " + e.toString());
        try {
          neloFileQueue.remove();
        } catch (Exception removeError) {
          Log.e(TAG, "[FileHandler] checkExistingLog remove error occur : " + removeError.toString());
        }
      }
    }
    return queueSize;
  }

  /**
   * Check existing log in a background task
   *
   * @return the queue size, or -1 if there is nothing to check
   */
  public int checkExistingLogAsync() {
    // The size is returned before the task runs, so it only tells how many entries the background
    // task will find; the moves finish later on the AsyncTask thread.
    if (neloFileQueue == null || neloFileQueue.size() <= 0) {
      Log.w(TAG, "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
      return -1;
    }

    int queueSize = neloFileQueue.size();
    CheckExistLogAsyncTask task = new CheckExistLogAsyncTask(this);
    task.execute(neloFileQueue);
    return queueSize;
  }

  /**
   * Save Nelo2 Event into device
   *
   * @param neloEvent the Nelo Event object
   */
  public void saveNeloEventToDevice(NeloEvent neloEvent) {
    try {
      if (this.neloFileQueue == null) {
        Log.w(TAG, "[FileHandler] saveNeloEventToDevice neloFileQueue is not initialized");
        return;
      }

      // A null event skips the write but still goes on to sort the in-memory queue.
      if (neloEvent != null) {
        neloFileQueue.add(neloEvent);
      }

      LogQueue logQueue = NeloLog.getLogQueue();

      LogUtil.printDebugLog(debug, TAG, "[saveNeloEventToDevice] Log queue : " + logQueue.size());
      List<NeloEvent> others = new ArrayList<NeloEvent>();

      // Drains the whole in-memory queue. With a null event every entry is set aside. Otherwise
      // entries whose instance name matches the event's, ignoring case, are written to the tape
      // and the rest are set aside. For example, saving a "main" event with queued "main" and
      // "sub" events writes the "main" one and keeps "sub".
      while (logQueue.size() != 0) {
        NeloEvent temp = logQueue.poll();

        if (neloEvent == null) {
          others.add(temp);
        } else {
          if (neloEvent.getInstanceName().equalsIgnoreCase(temp.getInstanceName()) == false) {
            others.add(temp);
            continue;
          }

          neloFileQueue.add(temp);
        }
      }

      // Set-aside events are offered back only after the drain, because re-offering inside the
      // loop would keep the size from reaching zero.
      for (NeloEvent other : others) {
        logQueue.offer(other);
      }

      LogUtil.printDebugLog(debug, TAG, "[saveNeloEventToDevice] File queue : "
          + neloFileQueue.size() + " / FileSize : " + getFileSize()
          + " / MaxFileSize : " + getMaxFileSize());
    } catch (Nelo2Exception e) {
      // Only Nelo2Exception is caught here; any other exception propagates to the caller.
      Log.e(TAG, "[FileHandler] saveNeloEventToDevice error occur : " + e.toString());
    }
  }

  /**
   * Set the max file size.
   *
   * @param maxFileSize the max whole log size.
   */
  public void setMaxFileSize(int maxFileSize) {
    if (neloFileQueue != null) {
      LogUtil.printDebugLog(debug, TAG, "[FileHandler] setMaxFileSize : " + maxFileSize);
      neloFileQueue.setMaxFileSize(maxFileSize);
    } else {
      LogUtil.printDebugLog(debug, TAG, "[FileHandler] neloFileQueue is null, Cann't set Max File Size");
    }
  }

  /**
   * To string
   *
   * @return String Object
   */
  @Override
  public String toString() {
    return "FileHandler{" +
        "neloFileQueue=" + neloFileQueue +
        '}';
  }
}
