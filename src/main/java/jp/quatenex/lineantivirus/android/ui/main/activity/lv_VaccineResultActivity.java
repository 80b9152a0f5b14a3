/*
 * Shows the outcome of a finished scan. onCreate reads the counts and mode from the extras that
 * lv_VaccineActionActivity.finishScan sends, and drops to full-scan mode when the simple-scan
 * preference is off. It then starts a ResultLoadTask whose listener is a c0 built with this
 * activity. onStart formats the finish time saved under scan_time, and the back key returns to the
 * VACCINE tab.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.appcompat.app.c0;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;

import loader.ResultLoadTask;

import prefs.PrefsHelper;

public class lv_VaccineResultActivity extends AppCompatActivity {

    public lv_VaccineResultActivity self = null;
    public TextView resultStatusText = null;
    public TextView malwareCountText = null;
    public ImageView resultImage = null;
    public TextView scanTimeText = null;
    public TextView confirmButtonText = null;

    public int malwareCount = 0;
    public boolean simpleScan = false;
    public int totalCount = 0;
    public int totalAppCount = 0;
    public int totalFileCount = 0;

    public final AppClickListener confirmClickListener;

    /**
     * The confirm listener is built here, before onCreate attaches it to the bottom button.
     */
    public lv_VaccineResultActivity() {
        new ArrayList<>();
        confirmClickListener = new AppClickListener(6, this);
        self = this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lv_vaccine_result);

        LinearLayout confirmButtonLayout = (LinearLayout) findViewById(R.id.btn_bottom_confirm_layout);
        confirmButtonLayout.setOnClickListener(confirmClickListener);

        resultStatusText = (TextView) findViewById(R.id.result_status_text);
        resultImage = (ImageView) findViewById(R.id.result_image);
        LinearLayout malwareLayout = (LinearLayout) findViewById(R.id.result_malware_layout);
        malwareCountText = (TextView) findViewById(R.id.result_malware_count);
        scanTimeText = (TextView) findViewById(R.id.scan_result_time);

        confirmButtonText = (TextView) findViewById(R.id.btn_bottom_text);

        Intent intent = getIntent();
        // Missing extras fall back to false or 0, so a launch without them yields zero counts in
        // full-scan mode.
        simpleScan = intent.getBooleanExtra("simpleScan", false);
        totalCount = intent.getIntExtra("totalCount", 0);
        totalAppCount = intent.getIntExtra("totalAppCount", 0);
        totalFileCount = intent.getIntExtra("totalFileCount", 0);
        malwareCount = intent.getIntExtra("malware_count", 0);

        // The extra's flag holds only while the simple-scan preference is still on; the preference
        // can turn simple mode off but never on.
        if (!PrefsHelper.isSimpleScan(MobileVirusApplication.instance.getApplicationContext()))
            simpleScan = false;

        // Mode 0 is simple and 1 is full; the loader gets true only for 0.
        int mode = (simpleScan ? 0 : 1);

        ResultLoadTask loader = new ResultLoadTask();
        loader.results = null;
        loader.context = this;
        loader.listener = new c0(10, this);
        loader.simpleScanMode = mode == 0;
        loader.execute(new Void[0]);
    }

    @Override
    public final void onStart() {
        super.onStart();
        SharedPreferences pref = getSharedPreferences("scanTime", 0);
        // 0 is used when no scan time was stored, so the epoch in local time is shown.
        long scantime = pref.getLong("scan_time", 0);
        SimpleDateFormat sdf;

        // getDisplayLanguage names the language in the default locale. The time-first pattern with
        // month/day/year applies only when that name equals english, ignoring case; every other
        // language gets year-month-day followed by the time.
        String currentLanguage = getResources().getConfiguration().locale.getDisplayLanguage();
        if (true == currentLanguage.equalsIgnoreCase("english")) {
            sdf = new SimpleDateFormat("HH:mm MM/dd/yyyy");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        String DateString = sdf.format(scantime);
        scanTimeText.setText(DateString);
    }

    @Override
    public final void onBackPressed() {
        // Switches to the VACCINE tab and finishes before the default back handling runs.
        Intenter.goMainActivityTab("VACCINE");
        finish();
        super.onBackPressed();
    }
}
