/*
 * Drives the progress screen for a personal-information scan. Each onResume obtains the scan
 * facade and calls startScan. startScan resets the progress views, restarts a one-second Timer
 * that runs a PollingTask, and launches a PersonalScanTask that reports progress to
 * progressListener. onPause and the back button both cancel the timer; the back button also raises
 * the shared scanCancelled flag and calls Intenter.goMainActivity before finishing.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;

import java.util.Timer;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.Intenter;

import listener.ScanListener;
import app.network.PersonalScanTask;
import app.listeners.PollingTask;

public class lv_PrivacyActionActivity extends AppCompatActivity {
    /**
     * The flag is static, so it is shared across instances and with code outside this activity;
     * startScan clears it and a back press sets it.
     */
    public static boolean scanCancelled = false;
    /**
     * Start of the current scan, taken from SystemClock.elapsedRealtime, which keeps counting
     * during sleep and is unaffected by wall-clock changes.
     */
    public long scanStartTime;
    public Timer elapsedTimer;
    public ProgressBar progressBar;
    public TextView percentText;
    public TextView statusText;
    public TextView remainTimeText;
    public TextView appNameText;
    public TextView appCountText;
    public TextView appTotalText;
    public ImageView iconTypeImage;
    public ImageView iconTypeImage2;
    public IScanFacade scanFacade;
    public final ScanListener progressListener = new ScanListener(this, 0);
    public final AppClickListener pauseClickListener = new AppClickListener(26, this);
    public final ScanListener timerListener = new ScanListener(this, 1);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.lv_content_action);
        ((LinearLayout)this.findViewById(R.id.btn_bottom_pause_layout)).setOnClickListener(this.pauseClickListener);
        this.progressBar = (ProgressBar)this.findViewById(R.id.fullProgressBar);
        this.iconTypeImage = (ImageView)this.findViewById(R.id.icon_type);
        this.iconTypeImage2 = (ImageView)this.findViewById(R.id.icon_type);
        this.percentText = (TextView)this.findViewById(R.id.per_text);
        this.statusText = (TextView)this.findViewById(R.id.status_text);
        this.remainTimeText = (TextView)this.findViewById(R.id.scan_remain_time);
        this.appNameText = (TextView)this.findViewById(R.id.scan_app_name);
        this.appCountText = (TextView)this.findViewById(R.id.scan_app_count);
        this.appTotalText = (TextView)this.findViewById(R.id.scan_app_total);
    }

    @Override
    public final void onBackPressed() {
        // The flag and the timer are touched only when no cancel has happened yet, but navigation
        // and finish run either way.
        if (!scanCancelled) {
            scanCancelled = true;
            Timer t = elapsedTimer;
            if (t != null)
                t.cancel();

        }
        Intenter.goMainActivity();
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try{

            // initialize scan facade
            scanFacade = AgentManager.getInstance().getScanFacade(this);
            startScan();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        // Stops the elapsed timer while the screen is not visible; startScan makes a new one on resume.
        Timer t = elapsedTimer;
        if (t != null)
            t.cancel();
        super.onPause();
    }

    public final void startScan() {

        scanCancelled = false;
        iconTypeImage.setVisibility(View.VISIBLE);
        iconTypeImage2.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.VISIBLE);

        remainTimeText.setText("00:00:00");
        appNameText.setText("");
        appCountText.setText("0");
        appTotalText.setText(" / 0");
        scanStartTime = SystemClock.elapsedRealtime();

        // start timer
        PollingTask task = new PollingTask(this, 1);
        // A cancelled Timer cannot be rescheduled, so any previous one is cancelled and a new one
        // is created; the task then runs at once and every 1000 ms after.
        Timer myTimer = elapsedTimer;
        if (myTimer != null)
            myTimer.cancel();
        elapsedTimer = new Timer();
        elapsedTimer.schedule(task, 0L, 1000L);
        percentText.setText("0%");
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the status text is 22 dp.
        statusText.setTextSize(1, 22f);
        statusText.setText(R.string.scaning);

        ScanListener listener = progressListener;
        PersonalScanTask scanTask = new PersonalScanTask(this);
        // listener is a static field of PersonalScanTask, so the activity that most recently
        // started a scan is the one that receives its progress callbacks.
        PersonalScanTask.listener = listener;
        scanTask.activity = this;
        // This runs on every resume, so returning to the screen starts a new scan task; the empty
        // array passes no parameters.
        scanTask.execute(new Integer[0]);
    }

}
