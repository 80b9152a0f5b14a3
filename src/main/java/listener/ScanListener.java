package listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import format.DateFormatter;

import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActionActivity;

/**
 * Main-thread handler of the personal scan screen. type 0 takes the progress of PersonalScanTask:
 * what is the percentage, arg1 the apps done, arg2 the app count and obj the name of the app in
 * hand. Any other type takes the timer ticks and shows the time since the scan started.
 */
public final class ScanListener extends Handler {
    public final lv_PrivacyActionActivity activity;
    public final int type;

    public ScanListener(lv_PrivacyActionActivity activity, int type) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (type) {
            case 0:
                activity.progressBar.setProgress(msg.what);
                activity.percentText.setText(msg.what + "%");
                activity.appNameText.setText(msg.obj != null ? msg.obj.toString() : "");
                activity.appCountText.setText(String.valueOf(msg.arg1));
                activity.appTotalText.setText(" / " + msg.arg2);
                break;
            default:
                activity.remainTimeText.setText(DateFormatter.formatElapsed(SystemClock.elapsedRealtime() - activity.scanStartTime));
                break;
        }
    }
}
