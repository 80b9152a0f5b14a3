/*
 * Splash screen that prepares the scan database before the app continues. onStart reads
 * key_SP_db_version from vaccine_preferences; below 7 it saves the old database's excluded apps
 * into a static list and asks the facade whether a reset is needed. With no reset and
 * key_is_first_app_loading already true, it binds the engine and, on a nonzero result, posts
 * delayedStartAction after 2 seconds; otherwise it starts one DbTask. onToggle, the
 * BooleanListener callback, refreshes the settings and facade and brings the real-time service in
 * line with the setting.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import app.background.TaskRunnable;

import app.wifi.callback.BooleanListener;

import app.vaccine.engine.VaccineEngineAgent;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;

import app.listeners.AgentEventListener;
import listeners.DbTask;

import monitor.AgentMonitor;

import prefs.ScanSettingsImpl;

import settings.ScanSettings;

public class lv_VaccineSplashActivity extends VaccineBaseActivity implements BooleanListener {
    public IScanFacade scanFacade;

    /**
     * Static, so the list outlives this activity; it is replaced only when the stored database
     * version is below 7.
     */
    public static ArrayList oldDbExcludeApps;

    public DbTask dbTask = null;
    public ScanSettings engineSettings = null;

    public Handler handler;
    public LinearLayout progressDialog = null;

    /**
     * Acts only when called with true. An enabled real-time setting checks and turns on the
     * service; otherwise, if scanServiceCheck(false) returns true, the service scan stops and the
     * service is turned off. With false it only refreshes the two fields.
     */
    @Override
    public final void onToggle(boolean arg0) {
        engineSettings = AgentManager.getInstance().getScanSettings(getApplicationContext());
        scanFacade = AgentManager.getInstance().getScanFacade(
                getApplicationContext());

        if (arg0) {
            if (((ScanSettingsImpl) engineSettings).isRealtimeEnabled()) {
                ((ScanSettingsImpl) engineSettings).scanServiceCheck(true);
                ((ScanSettingsImpl) engineSettings).setRealTimeService( true );
            } else {
                if (((ScanSettingsImpl) engineSettings).scanServiceCheck(false)) {
                    ((ScanSettingsImpl) engineSettings).serviceScanStop();
                    ((ScanSettingsImpl) engineSettings).setRealTimeService( false );
                }
            }
        }
    }

    /**
     * Relies on the handler created in onCreate. A bind result of 0 posts nothing, so in that case
     * the delayed start never runs.
     */
    public final void scheduleDelayedStart() {
        AgentMonitor agent = AgentManager.getInstance().getAgentMonitor(this.getApplicationContext());
        AgentEventListener listener = agentListener;
        if ( 0 != ((VaccineEngineAgent) agent).bindVaccineEngine(listener)) {
            handler.postDelayed(delayedStartAction, 2000L);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lv_splash);

        progressDialog = (LinearLayout) findViewById(R.id.progress_dialog);

        // Created on the UI thread, so posted runnables run there.
        handler = new Handler();
    }

    @Override
    public final void onStart() {
        super.onStart();

        boolean needDBReset;

        // A missing version reads as 0 and takes the upgrade branch.
        if (7 > MobileVirusApplication.instance.getApplicationContext()
                .getSharedPreferences("vaccine_preferences", 0).getInt("key_SP_db_version", 0)) {
            Integer.toString(MobileVirusApplication.instance.getApplicationContext()
                    .getSharedPreferences("vaccine_preferences", 0).getInt("key_SP_db_version", 0));
            oldDbExcludeApps = new ArrayList();

            oldDbExcludeApps = AgentManager.getInstance().getScanFacade(getApplicationContext()).getOldDBExcludeApp();

            // Only this branch can make a reset needed; at version 7 or above the reset check is
            // skipped.
            needDBReset = AgentManager.getInstance().getScanFacade(getApplicationContext()).chekDBOldVersion();
        } else {
            needDBReset = false;
        }

        // The delayed start runs only when no DB reset is needed and an earlier launch set the
        // loading flag. Otherwise a single DbTask runs and sets the flag once it is done, so later
        // launches skip this branch unless a reset is needed.
        if (true != needDBReset && getApplicationContext().getSharedPreferences("vaccine_preferences", 0).getBoolean("key_is_first_app_loading", false)) {
            scheduleDelayedStart();
        } else {

            // Cancels a running task from an earlier start and launches a new one; a task still
            // PENDING blocks a second launch.
            if (dbTask != null && dbTask.getStatus() == AsyncTask.Status.RUNNING) {
                dbTask.cancel(true);
                dbTask = null;
            }
            if (dbTask == null || dbTask.getStatus() == AsyncTask.Status.FINISHED) {
                getApplicationContext();
                dbTask = new DbTask(this, 0);
                dbTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so the posted runnable and the bound listener exist
     * before onStart uses them.
     */
    public final TaskRunnable delayedStartAction = new TaskRunnable(16, this);

    public final AgentEventListener agentListener = new AgentEventListener(this, 0);
}
