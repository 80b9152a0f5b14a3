package androidx.appcompat.app;

import android.view.View;

import app.wifi.callback.BooleanListener;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;
import jp.quatenex.lineantivirus.android.database.roomdatabase.RoomDatabaseCallback;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineResultActivity;

import prefs.PrefsHelper;

/**
 * The app's completion callbacks in one class; the kind given at construction picks the action and
 * target is the screen waiting for the result.
 */
public final class c0 implements RoomDatabaseCallback, BooleanListener {
    public final int kind;
    public final Object target;

    public c0(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Case 9: the first-run database is ready. The init flag is stored, so initAppData now shows
     * the home tabs instead of initialising again.
     */
    @Override
    public void onCompleted() {
        if (kind == 9) {
            lv_MainActivity activity = (lv_MainActivity) target;
            PrefsHelper.putBoolean(activity, PreferenceConstatns.KEY_INIT, true);
            activity.initAppData();
        }
    }

    /**
     * Case 10: the scan results are loaded; found tells whether any malware is listed.
     */
    @Override
    public void onToggle(boolean found) {
        if (kind == 10) {
            lv_VaccineResultActivity activity = (lv_VaccineResultActivity) target;
            activity.malwareCountText.setText(String.valueOf(activity.malwareCount));
            if (found) {
                activity.resultStatusText.setText(R.string.scan_text_danger);
                activity.resultImage.setImageResource(R.drawable.lv_ico_alert);
            } else {
                activity.resultStatusText.setText(R.string.scan_text_safe);
                activity.resultImage.setImageResource(R.drawable.ico_indicator_green_m);
            }
            activity.resultImage.setVisibility(View.VISIBLE);
        }
    }
}
