/*
 * Runs a malware scan screen and turns engine progress into a percent bar, an elapsed-time timer
 * and a hand-off to a result screen. onStart and onResume bind scanListener to the engine agent.
 * When scanState is 11 or 16, onResume resets the counters and either calls startScan at once or
 * first runs a VaccineTask that reports back to this activity. startScan launches a ScanDataTask
 * and a 500 ms PollingTask timer, and updateProgress moves the bar. finishScan stores the scan
 * time, sums the counts, may open lv_VaccineResultActivity and finishes. The static scanState,
 * scanStopped and cloudScanAllowed fields carry state between these calls and across instances.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;

import app.background.TaskRunnable;

import app.wifi.callback.CacheInitCallback;
import app.wifi.callback.EngineCheckCallback;
import app.wifi.callback.UpdateListener;

import callback.ScanHost;

import app.vaccine.engine.VaccineEngineAgent;

import java.util.Locale;
import java.util.Timer;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.task.ScanDataTask;

import app.listeners.ConfirmDialogListener;
import app.listeners.EngineUpdateCallback;
import app.listeners.PollingTask;
import app.listeners.ProgressHandler;
import app.listeners.AgentEventListener;
import app.listeners.ScanHandler;
import app.listeners.VaccineActivityCallback;
import app.listeners.VaccineDialogListener;

import app.model.Counter;

import monitor.AgentMonitor;

import prefs.ScanSettingsImpl;

import app.progress.ProgressRunnable;

import settings.ScanSettings;

import app.network.CloudVaccineTask;
import app.network.VaccineTask;

import app.util.DisplayUtil;
import prefs.PrefsHelper;

public class lv_VaccineActionActivity extends AppCompatActivity implements UpdateListener, ScanHost, EngineCheckCallback, CacheInitCallback {

    /**
     * Static, so every instance and any class reading it share one value. It starts at 11, which
     * goToMainTab, showNetworkError and the end of finishScan restore. finishScan holds 16 while
     * it works, so a second call returns at once.
     */
    public static int scanState = 11;
    /**
     * Set by stopScan; finishScan clears it, and while it is set finishScan leaves the totals
     * unsummed.
     */
    public static boolean scanStopped;
    /**
     * Recomputed in onStart and startScan; it picks the branch stopScan takes, the scan-kind label
     * and the cloud flags given to ScanDataTask.
     */
    public static boolean cloudScanAllowed;

    public TextView scanKindText;
    /**
     * Filled by onUpdate or saveScanHistory and sent to the result screen as malware_count.
     */
    public int malwareCount;
    /**
     * Base taken from SystemClock.elapsedRealtime, which wall-clock changes do not affect;
     * saveScanHistory subtracts it from the current elapsed time.
     */
    public long scanStartTime;
    public Timer timer;
    public ProgressBar progressBar;
    public ImageView iconImage;
    public TextView percentText;
    public TextView statusText;
    public TextView runtimeTitle;
    public TextView remainTimeText;
    public TextView appNameText;
    public TextView appCountText;
    public TextView appTotalText;
    /**
     * finishScan opens the result screen only while this is true, and it always clears the flag
     * afterwards.
     */
    public boolean showResult = false;
    public final AppClickListener pauseClickListener = new AppClickListener(4, this);
    public boolean simpleScan = false;
    public IScanFacade scanFacade = null;

    /**
     * Denominator for the real percent in updateProgress. While it is 0, real counts are ignored
     * and the estimated step treats real progress as 0.
     */
    public int itemTotal = 0;
    public int totalCount = 0;
    public int currentAppCount = 0;
    public int appScanned = 0;
    public int fileScanned = 0;
    public int skipCount = 0;
    /**
     * When true, the next rise of the integer percent in updateProgress shows 100% and calls
     * finishScan instead of drawing the bar.
     */
    public boolean finishPending = false;

    public final ScanHandler networkAlertAction;
    public final ProgressHandler cancelAction;
    public final AgentEventListener scanListener;
    public ProgressRunnable iconState;
    public Thread worker;
    public final ProgressHandler progressHandler;
    public final EngineUpdateCallback engineUpdateWithScanCall;
    /**
     * Integer percent last drawn; updateProgress redraws only when the integer part of
     * progressValue exceeds it.
     */
    public int displayedPercent;
    /**
     * Fractional progress that only grows within one scan; resetScanState sets it back to 0.
     */
    public float progressValue;
    /**
     * Percent drawn before the latest estimated step; an update from a real count redraws only
     * above it.
     */
    public float lastProgress;
    public int totalAppCount;
    public int totalFileCount;
    public final VaccineActivityCallback scanActionCallback;
    public ScanDataTask scanTask;
    public final long timeout;
    public final EngineUpdateCallback engineUpdateCall;

    /**
     * Builds the listener and handler objects with this activity as their target, so they exist
     * before onCreate and onResume wire them to views and the engine.
     */
    public lv_VaccineActionActivity() {
        networkAlertAction = new ScanHandler(this);
        cancelAction = new ProgressHandler(this, 0);
        scanListener = new AgentEventListener(this, 1);
        iconState = null;
        worker = null;
        progressHandler = new ProgressHandler(this, 1);
        engineUpdateWithScanCall = new EngineUpdateCallback(this, 1);
        displayedPercent = 0;
        progressValue = 0.0F;
        lastProgress = 0.0F;
        totalAppCount = 0;
        totalFileCount = 0;
        scanActionCallback = new VaccineActivityCallback(this);
        scanTask = null;
        timeout = 60000L;
        engineUpdateCall = new EngineUpdateCallback(this, 0);
    }

    /**
     * Static helper that takes the activity explicitly. It builds a non-cancelable dialog whose
     * two buttons go to VaccineDialogListener built with 3 and 2. Nothing is shown once the
     * activity is finishing or destroyed.
     */
    public static void showMessageDialog(lv_VaccineActionActivity mContext,
                                         String reqMsg) {

        if( mContext.isFinishing() )
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(reqMsg).setCancelable(false)
                .setPositiveButton(mContext.getResources().getString(R.string.btn_scan),
                        new VaccineDialogListener(mContext, 3))
                .setNegativeButton(mContext.getResources().getString(R.string.btn_cancel),
                        new VaccineDialogListener(mContext, 2));
        Dialog dialog = builder.create();

        if(!mContext.isFinishing() && !mContext.isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public final void onUpdate(Counter count) {
        // A null counter counts as no malware; the screen then returns to the main tab.
        malwareCount = count == null ? 0 : count.value;
        this.goToMainTab();
    }

    public final void finishScan(Context ctx) {
        // Returns at once while a finish is already under way in state 16.
        if (scanState == 16) return;

        resetScanState();
        scanState = 16;

        // Stores the wall-clock finish time under scan_time in the scanTime preferences, which
        // lv_VaccineResultActivity.onStart reads to show the date. commit writes synchronously,
        // and a NullPointerException here is swallowed so the finish continues.
        try {
            SharedPreferences pref = ctx.getSharedPreferences("scanTime", 0);
            SharedPreferences.Editor edit = pref.edit();
            edit.putLong("scan_time", System.currentTimeMillis());
            edit.commit();
        } catch ( NullPointerException e ) {}

        // Totals are summed only for a scan that was not stopped; a stopped scan just clears the
        // flag. Example: a simple scan with totalAppCount 0, totalFileCount 30 and currentAppCount
        // 5 gives 35, while a full scan with the same numbers gives 0 + 5 = 5.
        if (simpleScan) {
            if (scanStopped) {
                scanStopped = false;
            } else {
                totalAppCount = totalAppCount + totalFileCount + currentAppCount;
            }
        } else {
            if (scanStopped) {
                scanStopped = false;
            } else {
                totalAppCount += currentAppCount;
            }
        }

        // The extra keys match those lv_VaccineResultActivity.onCreate reads.
        // FLAG_ACTIVITY_NO_HISTORY keeps the result screen out of the back stack once the user
        // leaves it.
        if (showResult) {
            Intent intent = new Intent(this, lv_VaccineResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            intent.putExtra("simpleScan", simpleScan);
            intent.putExtra("totalCount", totalCount);
            intent.putExtra("totalAppCount", totalAppCount);
            intent.putExtra("totalFileCount", totalFileCount);
            intent.putExtra("malware_count", malwareCount);
            startActivity(intent);
        }

        showResult = false;
        // Stops the PollingTask so it no longer fires after this screen closes.
        if (timer != null)
            timer.cancel();

        new Thread(new TaskRunnable(15, this)).start();

        // Restores the idle state before finish(), so the next launch starts a fresh scan in
        // onResume.
        scanState = 11;
        finishPending = false;
        finish();
    }

    @Override
    public final void onBackPressed() {
        // Back during state 14 stops the scan and finishes. The state is set to 11 first, so a
        // later onDestroy skips its own stop branch.
        if (scanState == 14) {
            scanState = 11;
            stopScan();
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The views looked up here feed startScan and updateProgress, so those must run after
        // onCreate. The screen stays on while this window is shown.
        setContentView(R.layout.lv_vaccine_action);
        LinearLayout layout = (LinearLayout) findViewById(R.id.btn_bottom_pause_layout);
        layout.setOnClickListener(pauseClickListener);

        progressBar = (ProgressBar) findViewById(R.id.fullProgressBar);
        iconImage = (ImageView) findViewById(R.id.icon_type);
        percentText = (TextView) findViewById(R.id.per_text);
        statusText = (TextView) findViewById(R.id.status_text);
        runtimeTitle = (TextView) findViewById(R.id.runtime_title);

        remainTimeText = (TextView) findViewById(R.id.scan_remain_time);
        appNameText = (TextView) findViewById(R.id.scan_app_name);
        appCountText = (TextView) findViewById(R.id.scan_app_count);
        appTotalText = (TextView) findViewById(R.id.scan_app_total);

        scanKindText = (TextView) findViewById(R.id.scan_text_one);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Clears both running flags together and removes the monitor view when either was set.
        if(CloudVaccineTask.running || MonitoringService.monitorShown) {
            CloudVaccineTask.running = false;
            MonitoringService.monitorShown = false;
            MonitorNotifier.getInstance().removeView();
        }
        // Leaving in state 14 stops the scan, and resets the state to 11 only when cloud scanning
        // is allowed. State 13 instead cancels the engine update, if a facade was obtained.
        if(scanState == 14) {
            if(cloudScanAllowed) {
                scanState = 11;
            }
            stopScan();
            finish();
        } else if (scanState == 13) {
            if (scanFacade != null)
                scanFacade.engineUpdateCancel();
        }
        // Ends the polling timer so its tasks stop firing once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Binds scanListener again on every resume, as well as in onStart; the agent monitor must
        // be a VaccineEngineAgent for this cast to succeed.
        AgentMonitor monitor = AgentManager.getInstance().getAgentMonitor(getApplicationContext());
        ((VaccineEngineAgent) monitor).bindVaccineEngine(scanListener);

        // States other than 11 and 16 resume an existing flow, and only state 13 acts here. A
        // mobile connection without the wifi-only setting raises a confirm dialog. When the engine
        // reports a version and engineUpdateCancel returns true, the icon progress is reset and a
        // scan starts.
        if (scanState != 11 && scanState != 16) {
            if (scanState == 13) {
                final ScanSettings settings = AgentManager.getInstance().getScanSettings(this);

                final ConnectivityManager cmr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                // The TYPE_MOBILE info is null on devices without a mobile network, which skips
                // the dialog.
                NetworkInfo nmi = cmr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (nmi != null) {
                    NetworkInfo.State state = nmi.getState();
                    if ((state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
                            && !((ScanSettingsImpl) settings).isOnlyWifi() && !isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.alert_network_3g)
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.btn_yes), new ConfirmDialogListener(3))
                                .setNegativeButton(getResources().getString(R.string.btn_cancel), new ConfirmDialogListener(2));
                        Dialog dialog = builder.create();

                        if (!isFinishing() && !isDestroyed()) {
                            dialog.show();
                        }
                    }
                }

                if (scanFacade == null) {
                    scanFacade = AgentManager.getInstance().getScanFacade(this);
                }

                if (scanFacade.getEngineVersion() != null && scanFacade.engineUpdateCancel()) {
                    // iconState is null until something assigns it; when it is set, its animation
                    // is stopped and its progress zeroed before the new scan.
                    if (iconState != null) {
                        iconState.running = false;
                        iconState.progress = 0;
                    }
                    startScan(true);
                }
            }
        } else {
            // Idle entry: counters are reset and the state becomes 17. A valid engine scans at
            // once; otherwise a VaccineTask with no facade runs and reports back through this
            // activity's callbacks.
            resetScanState();
            scanState = 17;

            if (scanFacade == null) {
                scanFacade = AgentManager.getInstance().getScanFacade(this);
            }

            if (scanFacade.checkEngineValidation()) {
                startScan(true);
            } else {
                VaccineTask task = new VaccineTask(1);
                task.facade = null;
                task.target = this;
                task.callback = this;
                task.execute(new Void[0]);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        AgentMonitor monitor = AgentManager.getInstance().getAgentMonitor(getApplicationContext());
        ((VaccineEngineAgent) monitor).bindVaccineEngine(scanListener);

        // Evaluated again on each start, so a change in cloud availability applies to the next
        // stop or label.
        if(DisplayUtil.isCloudScanAvailable(this)) {
            cloudScanAllowed = true;
        } else {
            cloudScanAllowed = false;
        }

        RealTimeIconNotifier.getInstance().updateNotificationWidget();
    }

    /**
     * Clears only per-run progress. totalCount, totalAppCount, totalFileCount, currentAppCount and
     * malwareCount survive, so finishScan can still sum them after calling this.
     */
    public final void resetScanState() {
        lastProgress = progressValue = 0.0f;
        displayedPercent = appScanned = fileScanned = itemTotal = skipCount = 0;
    }

    /**
     * Single-button, non-cancelable dialog whose button goes to VaccineDialogListener built with
     * 4; nothing is shown once the activity is finishing or destroyed.
     */
    public final void showConfirmDialog(String reqMsg) {

        if( isFinishing() )
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(reqMsg).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.vaccine_confirm),
                        new VaccineDialogListener(this, 4));
        Dialog dialog = builder.create();
        if(!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    public final void showNetworkError() {
        Toast.makeText(this, R.string.cloud_network_error_toast, Toast.LENGTH_SHORT).show();
        // Passing false forces cloudScanAllowed to false, so the rescan runs offline.
        scanState = 11;
        startScan(false);
    }

    /**
     * The cloud path cancels the timer and any running ScanDataTask, stops the cloud scan and the
     * engine (a scan started while cloud scanning is allowed still runs on the engine) and returns.
     */
    public final void stopScan() {
        if (cloudScanAllowed) {
            if (timer != null)
                timer.cancel();
            if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                scanTask.cancel(true);
            }
            scanStopped = true;
            scanFacade.cloudScanMalwaresStop(false);
            scanFacade.scanStop();
            CloudVaccineTask.running = false;

            resetScanState();
            goToMainTab();
            return;
        }
        // Without a facade the scan is not stopped: a facade is fetched, a null result returns,
        // and scanWait is called. With a facade the scan is stopped, marked stopped, the counters
        // reset and the main tab shown before scanWait is called.
        if (scanFacade == null) {
            scanFacade = AgentManager.getInstance().getScanFacade(this);
            if (scanFacade == null) return;

            scanFacade.scanWait();
        } else {
            scanFacade.scanStop();
            scanStopped = true;

            resetScanState();
            goToMainTab();

            scanFacade.scanWait();
        }
    }

    public final void updateProgress(int currentFileScanCnt) {
        if (currentFileScanCnt == 99999) {
            // no real file count: move the progress forward by a step that shrinks as it runs ahead of the real count
            if (progressValue < 90) {
                // Worked example: progressValue 40, fileScanned 30 and itemTotal 100 give a real
                // percent of 30 (integer division) and a difference of 10, so the step is 0.2 and
                // the bar shows 40. At a difference of 20 or more the value stops growing, and at
                // 90 or more no step is taken.
                float difference = progressValue - (itemTotal == 0 ? 0 : 100 * fileScanned / itemTotal);

                if (difference < 5)
                    progressValue += 1.0;
                else if (difference < 10)
                    progressValue += 0.5;
                else if (difference < 15)
                    progressValue += 0.2;
                else if (difference < 20)
                    progressValue += 0.1;

                lastProgress = displayedPercent;
                displayedPercent = (int) progressValue;

                progressBar.setProgress(displayedPercent);
                percentText.setText(String.valueOf(displayedPercent) + "%");
            }
            return;
        }

        try {
            // A zero total returns before the division. The real percent is integer-divided, so 37
            // of 120 files gives 3700 / 120 = 30, and progressValue keeps the larger of this and
            // its estimate.
            if (itemTotal == 0) return;

            float progressPrecise = 100 * currentFileScanCnt / itemTotal;
            fileScanned = currentFileScanCnt;

            if (progressPrecise > progressValue)
                progressValue = progressPrecise;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws only when the integer percent rises. With finishPending the bar shows 100% and
        // the scan finishes; otherwise the bar moves if it has passed lastProgress.
        if (displayedPercent < (int) progressValue) {
            displayedPercent = (int) progressValue;
            if (finishPending) {
                percentText.setText("100%");
                finishScan(this);
            } else if (displayedPercent > lastProgress) {
                progressBar.setProgress(displayedPercent);
                percentText.setText(String.valueOf(displayedPercent) + "%");
            }
        }
    }

    /**
     * Ignores the call in state 14. Otherwise it resets the counters and decides cloud use, which
     * only a dialog call can enable. It then reads the simple-scan setting, replaces any running
     * ScanDataTask and restarts the 500 ms polling timer.
     */
    public final void startScan(boolean isDialogCall) {

        if (scanState == 14) {
            return;
        }
        resetScanState();

        if(isDialogCall) {
            if (DisplayUtil.isCloudScanAvailable(this))
                cloudScanAllowed = true;
            else
                cloudScanAllowed = false;
        } else {
            cloudScanAllowed = false;
        }

        simpleScan = PrefsHelper.isSimpleScan(getApplicationContext());

        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            scanTask.cancel(true);
            scanTask = null;
        }

        // After a cancel, scanTask is null, so a new task starts; a task still PENDING matches
        // neither status and blocks a new one. ScanDataTask.activity is static, so the newest
        // activity overwrites it.
        if (scanTask == null || scanTask.getStatus() == AsyncTask.Status.FINISHED) {
            ScanDataTask task = new ScanDataTask();
            task.appList = null;
            task.progressDialog = null;
            task.scanCount = 0;
            task.cloudLimit = 0L;
            ScanDataTask.activity = this;
            task.host = this;
            task.simpleScan = simpleScan;
            task.cloudScan = cloudScanAllowed;
            task.cloudMode = cloudScanAllowed;
            scanTask = task;
            task.execute(new Void[0]);
        }

        iconImage.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.VISIBLE);
        runtimeTitle.setVisibility(View.VISIBLE);
        remainTimeText.setVisibility(View.VISIBLE);
        remainTimeText.setText("00:00:00");
        // Base for the elapsed-time display and the history start time. The first PollingTask runs
        // immediately, then every 500 ms.
        scanStartTime = SystemClock.elapsedRealtime();
        PollingTask task = new PollingTask(this, 0);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        timer.schedule(task, 0L, 500L);

        percentText.setText("0%");

        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        // Locale.ENGLISH.toString() is "en", so English devices get the scanning label and every
        // other language gets the install_start label.
        if (currentLanguage.equals(Locale.ENGLISH.toString()) || currentLanguage.equals("en_US")) {
            statusText.setText(R.string.scaning);
        } else {
            statusText.setText(R.string.install_start);
        }
        statusText.setVisibility(View.VISIBLE);

        // Cloud scans get darker label text than offline scans.
        if (cloudScanAllowed) {
            scanKindText.setTextColor(Color.parseColor("#222222"));
            scanKindText.setText(getResources().getString(R.string.scan_kind_cloud));
        } else {
            scanKindText.setTextColor(Color.parseColor("#888888"));
            scanKindText.setText(getResources().getString(R.string.scan_kind_offline));
        }

    }

    /**
     * Returns to the idle state 11 and asks Intenter to show the VACCINE tab; this activity itself
     * is not finished here.
     */
    public final void goToMainTab() {
        scanState = 11;
        lv_VaccineActionActivity.this.malwareCount = malwareCount;

        Intenter.goMainActivityTab("VACCINE");
    }

    /**
     * Stores the malware count for the result screen and writes the history record: scan type 1
     * (simple) or 2 (full), apps plus files as the total, the malware count and the start time.
     */
    public final void saveScanHistory(int app, int file, int malware) {
        malwareCount = malware;
        // The start time is now minus the time elapsed since scanStartTime: after 90000 ms of
        // scanning, the record's start is currentTimeMillis() minus 90000.
        scanFacade.insertScanHistoryInfo(simpleScan ? 1 : 2, app + file, malware,
                System.currentTimeMillis() - (SystemClock.elapsedRealtime() - scanStartTime), null, null);
    }
}
