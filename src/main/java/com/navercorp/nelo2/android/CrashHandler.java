/*
 * Installs itself as the process-wide default uncaught-exception handler at construction and keeps
 * the previous handler, so it can forward to it or restore it. On a crash, the configured
 * CrashReportMode picks the path. NONE forwards straight to the previous handler. SLIENT flushes
 * and reports through the initialised log instances, then forwards. DIALOG hands the error to
 * CrashReportDialogAsyncTask, which shows CrashReportDialog and ends the process. An optional
 * NeloCrashCallback can veto or follow each reporting step.
 */
package com.navercorp.nelo2.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.navercorp.nelo2.android.errorreport.ApplicationHelper;
import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.errorreport.Compatibility;
import com.navercorp.nelo2.android.util.LogUtil;
import com.navercorp.nelo2.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
  static String logTag = "[NELO2] CrashHandler";
  // The reference to the Application Object
  private final Application application;
  private final String instanceName;

  private final Thread.UncaughtExceptionHandler defaultHandler;
  private final CrashReportMode crashReportMode;
  private final boolean debug;
  /**
   * Starts empty, so the dialog task's get() returns null until an activity is stored. Being weak,
   * it does not keep a finished activity alive.
   */
  @SuppressWarnings("NullableProblems")
  WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

  private NeloCrashCallback crashCallback;

  public CrashHandler(final Application application, final CrashReportMode crashReportMode, String instanceName, final boolean debug) {
    this.application = application;
    this.instanceName = instanceName;
    this.debug = debug;
    this.crashReportMode = crashReportMode;
    LogUtil.printDebugLog(this.debug, logTag, "[CrashHandler] crashReportMode : "
        + crashReportMode);

    // Activity lifecycle callbacks are registered only from API level 14; below that no tracker is
    // given this handler.
    if (Compatibility.getAPILevel() >= 14) {
      LogUtil.printDebugLog(this.debug, logTag, "Compatibility.getAPILevel() ?= 14");
      ApplicationHelper.registerActivityLifecycleCallbacks(application, new ActivityLifecycleTracker(this));
    } else {
      LogUtil.printDebugLog(this.debug, logTag, "CrashReportDialog.getAPILevel() < 14");
    }

    // The previous handler must be read before replacing it; otherwise this call would return this
    // object, and forwarding would call back into itself.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  /**
   * Walks every registered instance. Each initialised instance in SESSION_BASE mode is flushed;
   * when a callback is set, that happens only if beforeInstanceSendNeloCrash returns true, and
   * finishInstanceSendNeloCrash follows. Only the instance whose name matches
   * getCrashInstanceName, ignoring case, records the crash, after its transport is switched to
   * NeloSendMode.ALL.
   */
  private void sendCrashToInstances(final Throwable error) {
    for (Map.Entry<String, NeloLogInstance> logInstanceEntry : NeloLog.getInstanceList().entrySet()) {
      String instanceName = logInstanceEntry.getKey();
      NeloLogInstance neloLogInstance = logInstanceEntry.getValue();
      if (neloLogInstance != null && neloLogInstance.isInit()) {
        if (crashCallback != null) {
          if (crashCallback.beforeInstanceSendNeloCrash(instanceName)) {
            if (neloLogInstance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
              neloLogInstance.flush();
            }
            crashCallback.finishInstanceSendNeloCrash(instanceName);
          }
        } else {
          if (neloLogInstance.getNeloSendMode() == NeloSendMode.SESSION_BASE) {
            neloLogInstance.flush();
          }
        }

        if (instanceName.equalsIgnoreCase(NeloLog.getCrashInstanceName())) {
          if (error != null) {
            neloLogInstance.getTransport().setNeloSendMode(NeloSendMode.ALL);
            // Passes the cause when it is non-null, otherwise the error's message, along with the
            // error's toString.
            neloLogInstance.crash(error, StringUtils.defaultIsNull(error.getCause(), error.getMessage()), error.toString(), null);
          } else {
            neloLogInstance.getTransport().setNeloSendMode(NeloSendMode.ALL);
            // A null error still produces a crash entry, with fixed placeholder text.
            neloLogInstance.crash(null, "Nelo2 Crash Log", "Nelo2 Crash Log");
          }
        }
      }
    }
  }

  public final void setCrashCallback(NeloCrashCallback crashCallback) {
    this.crashCallback = crashCallback;
  }

  /**
   * Copies the current NeloLog configuration into a parcelable BrokenInfo and starts the dialog
   * activity with it and the session id. The dialog reapplies those settings in onCreate before
   * the user decides whether to send.
   */
  public final void showCrashDialog(Throwable error) {
    if (application != null) {
      // Send Dialog
      Intent intent = new Intent(application, CrashReportDialog.class);
      try {
        BrokenInfo info = new BrokenInfo();
        info.setThrowable(error);
        info.setResDialogIcon(NeloLog.getConfig().getResDialogIcon());
        info.setResDialogTitle(NeloLog.getConfig().getResDialogTitle());
        info.setResDialogText(NeloLog.getConfig().getResDialogText());
        info.setCrashReportMode(NeloLog.getCrashMode());
        info.setNeloSendMode(NeloLog.getNeloSendMode());
        info.setNeloEnable(NeloLog.getNeloEnable());
        info.setNeloDebug(NeloLog.getDebug());
        info.setMaxFileSize(NeloLog.getMaxFileSize());
        info.setSendInitLog(NeloLog.getSendInitLog());

        intent.putExtra("BROKEN_INFO", info);
        intent.putExtra("SessionID", NeloLog.getSessionID());

        // Starting an activity from an Application context rather than an Activity requires a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
      } catch (Exception e) {
        Log.e(logTag, "[notifyDialog] notifyDialog : "
            + e.toString()
            + " / message : " + e.getMessage());
      }
    }
  }

  /**
   * Restore the previous default uncaught exception handler
   *
   * @return true if a previous handler was restored
   */
  public final boolean restoreDefaultHandler() {
    boolean result;
    // With no earlier handler there is nothing to restore, so this handler stays installed and
    // false is returned.
    if (defaultHandler == null)
      result = false;
    else {
      Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
      result = true;
    }
    return result;
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable error) {
    try {
      if (this.crashReportMode == CrashReportMode.NONE) {
        LogUtil.printDebugLog(this.debug, logTag, "[uncaughtException] CrashReportMode is None. Don't send any infomation");
        LogUtil.printDebugLog(this.debug, logTag, "[uncaughtException] error occur : " + error.toString() + " / message : " + error.getMessage());
        if (defaultHandler != null) {
          defaultHandler.uncaughtException(thread, error);
        }
      } else if (this.crashReportMode == CrashReportMode.SLIENT) {
        LogUtil.printDebugLog(this.debug, logTag, "[uncaughtException] CrashReportMode is SLIENT. Don't ask for user");

        LogUtil.printDebugLog(this.debug, logTag, "[uncaughtException] error occur : " + error.toString() + " / message : " + error.getMessage());

        // With a callback, reporting happens only when beforeSendNeloCrash returns true, and
        // finishSendNeloCrash runs only after reporting. Without a callback, instances are always
        // reported.
        if (crashCallback != null) {
          if (crashCallback.beforeSendNeloCrash(error)) {
            sendCrashToInstances(error);
            crashCallback.finishSendNeloCrash();
          }
        } else {
          sendCrashToInstances(error);
        }

        // Hands the error on to the previous handler so its normal handling still runs after
        // reporting.
        if (defaultHandler != null) {
          defaultHandler.uncaughtException(thread, error);
        }
      } else if (this.crashReportMode == CrashReportMode.DIALOG) {
        LogUtil.printDebugLog(this.debug, logTag, "[uncaughtException] CrashReportMode is DIALOG.");

        LogUtil.printDebugLog(this.debug, logTag, "[uncaughtException] error occur : " + error.toString() + " / message : " + error.getMessage());

        // This branch does not forward to the previous handler; the async task shows the dialog
        // and then kills the process itself.
        CrashReportDialogAsyncTask crashReportDialogAsyncTask = new CrashReportDialogAsyncTask(this);
        crashReportDialogAsyncTask.execute(error);
      } else {
        Log.e(logTag, "[uncaughtException] CrashReportMode is unknown");

        Log.e(logTag, "[uncaughtException] error occur : " + error.toString() + " / message : " + error.getMessage());
        if (defaultHandler != null) {
          defaultHandler.uncaughtException(thread, error);
        }
      }

    } catch (Exception e) {
      // A failure while reporting falls back to the previous handler when one exists, so the crash
      // is not lost in that case.
      Log.e(logTag, "[uncaughtException] error occur : " + error.toString() + " / message : " + error.getMessage());
      if (defaultHandler != null) {
        defaultHandler.uncaughtException(thread, error);
      }
    }
  }
}
