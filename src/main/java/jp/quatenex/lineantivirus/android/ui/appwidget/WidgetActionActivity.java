package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.ServiceUseTermsActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.VaccineMainActivity;
import jp.quatenex.lineantivirus.android.ui.main.view.VaccineMainView;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.RTReportMainActivity;

public class WidgetActionActivity extends VaccineBaseActivity {
    private static final Logger LOG = new Logger(WidgetActionActivity.class.getSimpleName());

    private VaccineMainView mainView = null;
    private RemoteViews views = null;
    private LinearLayout layout = null;

    @Override
    public void finish() {
        Logger.trace();
        Intenter.broadcastToWidget();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        views = new RemoteViews(getPackageName(), R.layout.vaccine_widget_layout);

        Intent intent = getIntent();

        String path = intent.getData().toString();
        boolean isScanOut = intent.getBooleanExtra("detail_out_scan", false);
        Logger.trace();
        Logger.trace();
        int pathnumber = Integer.parseInt(path);
        Intent OnIntent;

        if (AppPrefs.getBoolean(this, "key_use_terms")
                && AppPrefs.getBoolean(this, "key_collect_terms")) {
            switch (pathnumber) {
            case 0:
                OnIntent = new Intent(this, VaccineMainActivity.class);
                OnIntent.setAction("jp.quatenex.lineantivirus.android.action.vaccine_main");
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                OnIntent.putExtra("detail_out_scan", isScanOut);
                startActivity(OnIntent);
                break;
            case 1:
                OnIntent = new Intent(this, VaccineMainActivity.class);
                OnIntent.setAction("jp.quatenex.lineantivirus.android.action.vaccine_main");
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(OnIntent);
                break;
            case 3:
                OnIntent = new Intent(this, VaccineMainActivity.class);
                OnIntent.setAction("jp.quatenex.lineantivirus.android.action.optimize");
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(OnIntent);
                break;
            case 2:
                OnIntent = new Intent(this, RTReportMainActivity.class);
                OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(OnIntent);
                break;
            default:
                break;
            }
        } else {
            OnIntent = new Intent(this, ServiceUseTermsActivity.class);
            OnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(OnIntent);
        }

        finish();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.trace();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.trace();

        super.onStop();
    }

}
