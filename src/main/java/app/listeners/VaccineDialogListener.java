/*
 * Dialog button handler on the vaccine action screen, with the action chosen by type: 0 stops the
 * scan and closes the screen, 1 sets scanState to 11 and calls startScan(false), 3 calls
 * startScan(true), and 2 or any other value finishes the scan with the application context. Types
 * 2 and 3, and every other value, first stop the shared ProgressRunnable in iconState and reset it
 * to zero, if it exists.
 */
package app.listeners;

import android.content.DialogInterface;

import app.progress.ProgressRunnable;

import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

public final class VaccineDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final lv_VaccineActionActivity activity;

    public VaccineDialogListener(lv_VaccineActionActivity act, int i) {
        this.type = i;
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProgressRunnable p = null;
        switch (type) {
            case 0: {
                lv_VaccineActionActivity vaccineActionActivity = activity;
                vaccineActionActivity.stopScan();
                vaccineActionActivity.finish();
                break;
            }
            case 1: {
                // scanState is static, so 11 is stored on the class before startScan(false) runs.
                lv_VaccineActionActivity.scanState = 11;
                activity.startScan(false);
                break;
            }
            case 2: {
                lv_VaccineActionActivity vaccineActionActivity = activity;
                p = vaccineActionActivity.iconState;
                if (p != null) {
                    p.running = false;
                    p.progress = 0;
                }
                vaccineActionActivity.finishScan(vaccineActionActivity.getApplicationContext());
                break;
            }
            case 3: {
                lv_VaccineActionActivity vaccineActionActivity = activity;
                p = vaccineActionActivity.iconState;
                if (p != null) {
                    p.running = false;
                    p.progress = 0;
                }
                // This is the same reset followed by startScan(true), which ProgressHandler also
                // does when progress reaches 100.
                vaccineActionActivity.startScan(true);
                break;
            }
            default: {
                lv_VaccineActionActivity vaccineActionActivity = activity;
                p = vaccineActionActivity.iconState;
                if (p != null) {
                    p.running = false;
                    p.progress = 0;
                }
                vaccineActionActivity.finishScan(vaccineActionActivity.getApplicationContext());
            }
        }
    }
}
