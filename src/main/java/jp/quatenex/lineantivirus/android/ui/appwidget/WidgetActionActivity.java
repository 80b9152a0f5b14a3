/*
 * Acts as a screenless trampoline for the widget buttons: it reads the number in the launching
 * Intent's data, opens the matching screen, and finishes at once. Data 0 opens the scan screen, 1
 * the main screen, 2 the real-time report and 3 the main screen with the optimize action. Any
 * value is sent to the terms screen while either terms flag is unset. The overridden finish
 * broadcasts to the widgets before closing, so every tap ends with that broadcast.
 */
package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_ServiceUseTermsActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;

import prefs.PrefsHelper;

public class WidgetActionActivity extends VaccineBaseActivity {
    private RemoteViews views = null;
    private LinearLayout layout = null;

    @Override
    public void finish() {
        // Sent on each finish, including the immediate one in onCreate.
        Intenter.broadcastToWidget();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        views = new RemoteViews(getPackageName(), R.layout.vaccine_widget_layout);

        Intent intent = getIntent();

        // The widget buttons always set the data to a decimal string; without data, or with a
        // non-numeric one, these calls throw before anything opens.
        String path = intent.getData().toString();
        boolean isScanOut = intent.getBooleanExtra("detail_out_scan", false);
        int pathnumber = Integer.parseInt(path);
        Intent OnIntent;

        if (PrefsHelper.getBoolean(this, "key_new_use_terms")
                && PrefsHelper.getBoolean(this, "key_new_collect_terms")) {
            switch (pathnumber) {
            case 0:
                OnIntent = new Intent(this, lv_VaccineActionActivity.class);
                OnIntent.setAction("jp.quatenex.lineantivirus.android.action.vaccine_main");
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes on the flag from the scan button, which sets it to true.
                OnIntent.putExtra("detail_out_scan", isScanOut);
                startActivity(OnIntent);
                break;
            case 1:
                OnIntent = new Intent(this, lv_MainActivity.class);
                OnIntent.setAction("jp.quatenex.lineantivirus.android.action.vaccine_main");
                // SINGLE_TOP reuses a main screen already on top instead of clearing the stack, as
                // the other cases do.
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(OnIntent);
                break;
            case 3:
                // This version has no optimizer screen; the request opens the home screen.
                OnIntent = new Intent(this, lv_MainActivity.class);
                OnIntent.setAction("jp.quatenex.lineantivirus.android.action.optimize");
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(OnIntent);
                break;
            case 2:
                OnIntent = new Intent(this, lv_RTReportMainActivity.class);
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(OnIntent);
                break;
            // Numbers outside 0 to 3 open nothing, and the activity just finishes.
            default:
                break;
            }
        } else {
            OnIntent = new Intent(this, lv_ServiceUseTermsActivity.class);
            OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(OnIntent);
        }

        // Called before super.onCreate, so the activity never shows a window of its own and the
        // finish broadcast is always sent.
        finish();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

}
