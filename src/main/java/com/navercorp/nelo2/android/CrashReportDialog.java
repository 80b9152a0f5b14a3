/*
 * Shows the crash prompt started by CrashHandler.showCrashDialog. onCreate reads the BrokenInfo
 * and session id from the intent and restores the crash mode, send mode, enable flag, debug flag,
 * max file size and init-log setting into NeloLog. It then builds an AlertDialog around a
 * scrolling message. Pressing OK sends the crash through NeloLog.crash, and either button finishes
 * the activity. Configured dialog resources are used only when their ids are positive; otherwise
 * the built-in English text is shown.
 */
package com.navercorp.nelo2.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.navercorp.nelo2.android.errorreport.BrokenInfo;
import com.navercorp.nelo2.android.util.StringUtils;

/**
 * Crash Report Dialog Activity
 */
public class CrashReportDialog extends Activity implements DialogInterface.OnClickListener {

  private static final String TAG = "[NELO2]";
  AlertDialog alertDialog;
  private String reportTitle = "App has crashed.";
  private String reportDesc = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK.";
  private String sessionID = "-";
  private BrokenInfo brokenInfo = null;

  /**
   * Build Custom View for CrashReport Dialog
   *
   * @param savedInstanceState the saved instance state
   * @return view
   */
  private View buildCustomView(Bundle savedInstanceState) {
    // Build the main layout
    LinearLayout mainLayout = new LinearLayout(this);

    mainLayout.setOrientation(LinearLayout.VERTICAL);
    mainLayout.setPadding(10, 10, 10, 10);
    mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    mainLayout.setFocusable(true);
    mainLayout.setFocusableInTouchMode(true);

    // Build the scroll view that will contain the report
    ScrollView mainScrollView = new ScrollView(this);
    mainLayout.addView(mainScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        ViewGroup.LayoutParams.FILL_PARENT, 1.0f));

    // Build the linear layout that will contain everything
    LinearLayout wrapperLinearLayout = new LinearLayout(this);
    wrapperLinearLayout.setOrientation(LinearLayout.VERTICAL);
    mainScrollView.addView(wrapperLinearLayout);

    // Build the text view
    TextView infoText = new TextView(this);

    // A resource id of zero or less means none was configured, so the default description is
    // shown. A positive id is passed to setText as a string resource.
    if (brokenInfo != null && brokenInfo.getResDialogText() > 0) {
      infoText.setText(brokenInfo.getResDialogText());
    } else {
      infoText.setText(reportDesc);
    }

    wrapperLinearLayout.addView(infoText);
    return mainLayout;
  }

  /**
   * Send Crash report
   */
  private void sendCrash() {
    // With BrokenInfo, the stored throwable is reported with its cause-or-message, its toString
    // and the session id taken from the intent. Without it, a placeholder crash entry is sent.
    if (brokenInfo != null) {
      Throwable error = brokenInfo.getThrowable();
      NeloLog.crash(brokenInfo, StringUtils.defaultIsNull(error.getCause(), error.getMessage()), error.toString(), null, sessionID);
    } else {
      NeloLog.crash(null, "Nelo2 Crash Log", "Nelo2 Crash Log");
    }
  }

  /**
   * Cancel Notification
   */
  protected void cancelNotification() {
    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Removes any notification from this app shown under this fixed id before the dialog appears.
    manager.cancel(666);
  }

  /**
   * OnClick event listener
   *
   * @param dialog the dialog Interface
   * @param which  the clicked button
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the positive button sends the report; any other button just closes the activity.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      sendCrash();
    }

    finish();
  }

  /**
   * Activity onCreate
   *
   * @param savedInstanceState the saved instance state
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Build the dialog
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    // Falls back to "-" when the extra is missing, matching the field's initial value.
    sessionID = StringUtils.defaultIsNull(getIntent().getStringExtra("SessionID"), "-");

    brokenInfo = getIntent().getParcelableExtra("BROKEN_INFO");

    // Each setting is copied only when present (non-null, or positive for ids and sizes), so a
    // missing value leaves NeloLog's current configuration unchanged.
    if (brokenInfo != null) {
      if (brokenInfo.getResDialogIcon() > 0) {
        builder.setIcon(brokenInfo.getResDialogIcon());
      }

      if (brokenInfo.getResDialogTitle() > 0) {
        builder.setTitle(brokenInfo.getResDialogTitle());
      } else {
        builder.setTitle(reportTitle);
      }

      if (brokenInfo.getCrashReportMode() != null) {
        NeloLog.setCrashMode(brokenInfo.getCrashReportMode());
      }

      if (brokenInfo.getNeloSendMode() != null) {
        NeloLog.setNeloSendMode(brokenInfo.getNeloSendMode());
      }

      if (brokenInfo.getNeloEnable() != null) {
        NeloLog.setNeloEnable(brokenInfo.getNeloEnable());
      }

      if (brokenInfo.getNeloDebug() != null) {
        NeloLog.setDebug(brokenInfo.getNeloDebug());
      }

      if (brokenInfo.getMaxFileSize() > 0){
        NeloLog.setMaxFileSize(brokenInfo.getMaxFileSize());
      }

      if (brokenInfo.getSendInitLog() != null) {
        NeloLog.setSendInitLog(brokenInfo.getSendInitLog());
      }
    }

    View crashReportView = buildCustomView(savedInstanceState);

    builder.setView(crashReportView);
    builder.setPositiveButton(android.R.string.ok, this);
    builder.setNegativeButton(android.R.string.cancel, this);

    cancelNotification();

    alertDialog = builder.create();

    // Touches outside the dialog do not dismiss it, which leaves the buttons as the way to answer.
    alertDialog.setCanceledOnTouchOutside(false);

    alertDialog.show();
  }

  /**
   * When activity onSaveInstanceState
   *
   * @param outState the state to save
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
}
