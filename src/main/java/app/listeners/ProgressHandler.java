/*
 * Handles UI messages for the vaccine action screen in two modes chosen by type. Type 0 is a
 * periodic tick: it refreshes the elapsed scan time, calls updateProgress when progress has
 * stalled, and cancels the activity's timer once the timeout passes. Any other type reads a
 * percentage from msg.what and shows it on the bar and text; at 100 it stops the shared
 * ProgressRunnable and starts the scan. Both modes swallow NullPointerException, so a message that
 * arrives after views or fields are cleared is dropped.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.Timer;

import app.progress.ProgressRunnable;

import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import format.DateFormatter;

public final class ProgressHandler extends Handler {
    public final int type;
    public final lv_VaccineActionActivity activity;

    public ProgressHandler(lv_VaccineActionActivity act, int i) {
        this.type = i;
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (type) {
            case 0: {
                lv_VaccineActionActivity vaccineActionActivity = activity;
                try {
                    vaccineActionActivity.remainTimeText.setText(DateFormatter.formatElapsed(SystemClock.elapsedRealtime() - vaccineActionActivity.scanStartTime));
                    // If files have been scanned and progressValue has not changed since the last
                    // tick, updateProgress(99999) is called. Otherwise the value is stored for the
                    // next comparison.
                    if (vaccineActionActivity.fileScanned > 0 && vaccineActionActivity.lastProgress == vaccineActionActivity.progressValue) {
                        vaccineActionActivity.updateProgress(99999);
                    } else {
                        vaccineActionActivity.lastProgress = vaccineActionActivity.progressValue;
                    }

                    // Past timeout the timer is cancelled, so no further ticks arrive.
                    if ((SystemClock.elapsedRealtime() - vaccineActionActivity.scanStartTime) > vaccineActionActivity.timeout) {
                        Timer timer = vaccineActionActivity.timer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        return;
                    }
                    return;
                } catch (NullPointerException ignored) {
                    return;
                }
            }
            default: {
                lv_VaccineActionActivity vaccineActionActivity = activity;
                try {
                    int i = msg.what;
                    vaccineActionActivity.progressBar.setProgress(i);
                    // At 100 the bar is full but the text reads 99%. The runnable is stopped and
                    // reset, and worker is cleared, so a later onProgress in the update callback
                    // starts a fresh thread instead of finding a dead one.
                    if (i == 100) {
                        vaccineActionActivity.percentText.setText("99%");
                        ProgressRunnable progressRunnable = vaccineActionActivity.iconState;
                        if (progressRunnable != null) {
                            progressRunnable.running = false;
                            progressRunnable.progress = 0;
                        }
                        vaccineActionActivity.worker = null;
                        vaccineActionActivity.startScan(true);
                        return;
                    }

                    vaccineActionActivity.percentText.setText(String.valueOf(i) + "%");
                    return;
                } catch (NullPointerException ignored) {
                    return;
                }
            }
        }
    }
}
