/*
 * Holds the vaccine action activity for an ActivityCallback subclass that overrides no method
 * here.
 */
package app.listeners;

import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import callback.ActivityCallback;

public final class VaccineActivityCallback extends ActivityCallback {
    public final lv_VaccineActionActivity activity;

    public VaccineActivityCallback(lv_VaccineActionActivity act) {
        this.activity = act;
    }
}
