/*
 * Routes engine update events to one of two screens, chosen by type: 0 means the activity is the
 * main screen, and any other value means the vaccine action screen. Every handler casts the
 * activity to match, so a mismatched pair throws ClassCastException. On the main screen, events
 * become a toast or a primary or secondary dialog. On the vaccine screen, the "first_execute" flag
 * in the "confirm_execute" preferences decides whether a failure is shown or the scan goes ahead.
 * Progress events update the ProgressRunnable the activity keeps in iconState and start one worker
 * thread that feeds the activity's progress handler.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.progress.ProgressRunnable;

import callback.UpdateProgress;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import callback.UpdateListener;

public final class EngineUpdateCallback extends UpdateListener {
    /**
     * 0 selects the main-screen branch in every handler; any other value selects the
     * vaccine-screen branch.
     */
    public final int type;
    /**
     * Must be the activity class that matches type, because each handler casts it without
     * checking.
     */
    public final FragmentActivity activity;

    public EngineUpdateCallback(FragmentActivity fa, int i) {
        this.type = i;
        this.activity = fa;
    }

    private final void onEngineProgress(UpdateProgress progress) {
    }

    /**
     * The main screen only shows a short toast. The vaccine screen shows a confirm dialog made of
     * two messages joined by a newline.
     */
    @Override
    public final void onUpdateInProgress() {
        switch (type) {
            case 0: {
                lv_MainActivity mainActivity = (lv_MainActivity) activity;
                mainActivity.getResources().getString(R.string.engine_update);
                String str = mainActivity.getResources().getString(R.string.vaccine_engine_update);
                Toast.makeText(MobileVirusApplication.instance.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                lv_VaccineActionActivity vaccineActionActivity = (lv_VaccineActionActivity) activity;
                vaccineActionActivity.getResources().getString(R.string.engine_update);
                vaccineActionActivity.showConfirmDialog(vaccineActionActivity.getResources().getString(R.string.engine_updating) + "\n" + vaccineActionActivity.getResources().getString(R.string.already_engine_update));
                break;
            }
        }
    }

    @Override
    public final void onInternalError() {
        // Both screens fill the description with the fixed code 6, so "%s" in the format becomes
        // "6".
        switch (type) {
            case 0: {
                lv_MainActivity mainActivity = (lv_MainActivity) activity;
                mainActivity.getResources().getString(R.string.update_internal_error);
                lv_MainActivity.showPrimaryDialog(mainActivity, String.format(
                        mainActivity.getResources().getString(R.string.update_internal_error_discription),
                        String.valueOf(6)));
                break;
            }
            default: {
                lv_VaccineActionActivity vaccineActionActivity = (lv_VaccineActionActivity) activity;
                SharedPreferences prefs = vaccineActionActivity.getSharedPreferences("confirm_execute", Context.MODE_PRIVATE);
                // The error is shown only while first execution is not yet recorded, meaning the
                // flag is missing or false; the return then skips startScan. Once the flag is
                // true, the error is not shown and startScan(false) runs.
                if (!prefs.getBoolean("first_execute", false)) {
                    vaccineActionActivity.getResources().getString(R.string.update_internal_error);
                    vaccineActionActivity.showConfirmDialog(String.format(vaccineActionActivity.getResources().getString(R.string.update_internal_error_discription),
                            String.valueOf(6)));
                    return;
                }

                vaccineActionActivity.startScan(false);
                break;
            }
        }
    }

    @Override
    public final void onNetworkUnavailable() {
        switch (type) {
            case 0: {
                lv_MainActivity mainActivity = (lv_MainActivity) activity;
                mainActivity.getResources().getString(R.string.install_network_error);
                lv_MainActivity.showPrimaryDialog(mainActivity, mainActivity.getResources().getString(R.string.install_network_error_discription));
                break;
            }
            default: {
                lv_VaccineActionActivity vaccineActionActivity = (lv_VaccineActionActivity) activity;
                SharedPreferences prefs = vaccineActionActivity.getSharedPreferences("confirm_execute", Context.MODE_PRIVATE);
                // Same rule as onInternalError: show the network error before first execution,
                // otherwise go on with startScan(false).
                if (!prefs.getBoolean("first_execute", false)) {
                    vaccineActionActivity.getResources().getString(R.string.install_network_error);
                    vaccineActionActivity.showConfirmDialog(vaccineActionActivity.getResources().getString(R.string.install_network_error_discription));
                } else {
                    vaccineActionActivity.startScan(false);
                }
            }
        }
    }

    @Override
    public final void onProgress(UpdateProgress update_progress) {
        // Type 0 ignores progress; only the vaccine screen animates it.
        switch (type) {
            case 0:
                break;
            default: {
                lv_VaccineActionActivity v = (lv_VaccineActionActivity) activity;
                int max_progress = 0;
                // The shared runnable is created lazily, not running and at zero, so the code
                // below can write maxProgress without a null check.
                if (v.iconState == null) {
                    ProgressRunnable p = new ProgressRunnable();
                    p.maxProgress = 0f;
                    p.progress = 0;
                    p.running = false;
                    p.handler = null;
                    v.iconState = p;
                }
                // Only status 0 moves the bar; any other status leaves it unchanged.
                if (update_progress.status == 0) {
                    // The arithmetic is integer: total 4 and current 1 give 100/4*1 = 25. Setting
                    // 100 when current equals total makes the last step reach the end; for
                    // example, total 3 would otherwise end at 33*3 = 99.
                    max_progress = 100 / update_progress.total * update_progress.current;
                    int current = update_progress.current;
                    int total = update_progress.total;
                    if (current == total) {
                        max_progress = 100;
                    }
                    // A result of zero starts nothing. If a worker is still alive, it just picks
                    // up the new maxProgress. Otherwise the runnable gets the activity's progress
                    // handler, is marked running, and a new thread starts on it.
                    if (max_progress > 0) {
                        v.iconState.maxProgress = max_progress;
                        Thread worker = v.worker;
                        if (worker != null && worker.isAlive()) {
                            break;
                        }
                        ProgressRunnable progressRunnable = v.iconState;
                        progressRunnable.handler = v.progressHandler;
                        progressRunnable.running = true;
                        v.worker = new Thread(v.iconState);
                        v.worker.start();
                    }
                }
            }
        }
    }

    @Override
    public final void onError(int i_error) {
        switch (type) {
            case 0: {
                // The main screen gets the facade from the agent manager. The vaccine branch below
                // uses the activity's own scanFacade field. Both cancel the engine update before
                // any message is chosen.
                AgentManager m = AgentManager.getInstance();
                lv_MainActivity mainActivity = (lv_MainActivity) activity;
                IScanFacade scan_facade = m.getScanFacade(mainActivity.getApplicationContext());
                scan_facade.engineUpdateCancel();
                // When the AppConfigFlags.isSet check on APP_DATA_INIT is false and an engine
                // version exists, this is reported as an update failure with the error code;
                // otherwise as an install network error.
                if (!android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "APP_DATA_INIT")
                        && scan_facade.getEngineVersion() != null) {
                    mainActivity.getResources().getString(R.string.update_internal_error);
                    lv_MainActivity.showSecondaryDialog(mainActivity, String.format(mainActivity.getResources().getString(R.string.update_internal_error_discription), String.valueOf(i_error)));
                    break;
                }

                mainActivity.getResources().getString(R.string.install_network_error);
                lv_MainActivity.showPrimaryDialog(mainActivity, mainActivity.getResources().getString(R.string.install_network_error_discription));
                break;
            }
            default: {
                lv_VaccineActionActivity vaccineActionActivity = (lv_VaccineActionActivity) activity;
                vaccineActionActivity.scanFacade.engineUpdateCancel();
                SharedPreferences prefs = vaccineActionActivity.getSharedPreferences("confirm_execute", Context.MODE_PRIVATE);
                // This is an update error only when first execution is recorded and an engine
                // version exists. Otherwise it is reported as an install error that also carries
                // the code; for example, i_error 3 puts "3" into the install description.
                if (prefs.getBoolean("first_execute", false) && vaccineActionActivity.scanFacade.getEngineVersion() != null) {
                    vaccineActionActivity.getResources().getString(R.string.update_internal_error);
                    lv_VaccineActionActivity.showMessageDialog(vaccineActionActivity, String.format(vaccineActionActivity.getResources().getString(R.string.update_internal_error_discription), String.valueOf(i_error)));
                    break;
                }

                vaccineActionActivity.getResources().getString(R.string.install_network_error);
                lv_VaccineActionActivity.showMessageDialog(vaccineActionActivity, String.format(vaccineActionActivity.getResources().getString(R.string.install_internal_error_discription), String.valueOf(i_error)));
            }
        }
    }

    @Override
    public final void onNetworkError() {
        // Both branches cancel the engine update first. The main screen always reports an install
        // network error, in the secondary dialog.
        switch (type) {
            case 0: {
                AgentManager m = AgentManager.getInstance();
                lv_MainActivity mainActivity = (lv_MainActivity) activity;
                IScanFacade s = m.getScanFacade(mainActivity.getApplicationContext());
                s.engineUpdateCancel();
                mainActivity.getResources().getString(R.string.install_network_error);
                lv_MainActivity.showSecondaryDialog(mainActivity, mainActivity.getResources().getString(R.string.install_network_error_discription));
                break;
            }
            default: {
                lv_VaccineActionActivity vaccineActionActivity = (lv_VaccineActionActivity) activity;
                vaccineActionActivity.scanFacade.engineUpdateCancel();
                SharedPreferences prefs = vaccineActionActivity.getSharedPreferences("confirm_execute", Context.MODE_PRIVATE);
                // Same test as onError: after first execution with an engine present, the update
                // network message goes in a message dialog; otherwise the install network message
                // goes in a confirm dialog.
                if (prefs.getBoolean("first_execute", false) && vaccineActionActivity.scanFacade.getEngineVersion() != null) {
                    vaccineActionActivity.getResources().getString(R.string.update_network_error);
                    lv_VaccineActionActivity.showMessageDialog(vaccineActionActivity, vaccineActionActivity.getResources().getString(R.string.update_network_error_discription));
                    break;
                }

                vaccineActionActivity.getResources().getString(R.string.install_network_error);
                vaccineActionActivity.showConfirmDialog(vaccineActionActivity.getResources().getString(R.string.install_network_error_discription));
            }
        }
    }
}
