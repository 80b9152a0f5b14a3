/*
 * TimerTask that, on each run, posts an empty message with what 0 to a handler held by its
 * activity: type 0 casts to the vaccine action screen and uses cancelAction, and any other type
 * casts to the privacy action screen and uses timerListener. The handler then does its work on its
 * own looper, not on the timer thread.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TimerTask;

import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActionActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

public final class PollingTask extends TimerTask {
    public final int type;
    public final AppCompatActivity activity;

    public PollingTask(AppCompatActivity act, int i) {
        this.type = i;
        this.activity = act;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                ((lv_VaccineActionActivity) activity).cancelAction.sendEmptyMessage(0);
                break;
            }
            default:
                ((lv_PrivacyActionActivity) activity).timerListener.sendEmptyMessage(0);
                return;

        }
    }
}
