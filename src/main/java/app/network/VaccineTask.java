/*
 * Runs one of three jobs on a background thread, chosen by mode. Mode 0 hands package names one at
 * a time to the scan facade with throttling sleeps, then signals completion. Mode 1 checks the
 * engine version and, back on the UI thread, starts a scan, starts an engine update or shows a
 * network error. Any other mode, such as the 2 set by the two-argument constructor, switches
 * real-time scanning on or off and reports the outcome to a BooleanListener.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import app.wifi.callback.BooleanListener;
import app.wifi.callback.EngineCheckCallback;
import app.scanreport.ScanReportStore;
import provider.AppListProvider;

public final class VaccineTask extends AsyncTask {
    public final int mode;
    /**
     * Mode 0: IScanFacade. Mode 1: filled in by onPreExecute. Other modes: the Context used to
     * look up the app list provider.
     */
    public Object facade;
    /**
     * Mode 0: ArrayList of package names. Mode 1: EngineCheckCallback that is an
     * lv_VaccineActionActivity. Other modes: BooleanListener.
     */
    public Object callback;
    /**
     * Mode 0: Handler. Mode 1: Context for the facade lookup. Other modes: replaced with the app
     * list provider by onPreExecute.
     */
    public Object target;


    public VaccineTask(int mode) {
        super();
        this.mode = mode;
    }

    public VaccineTask(Context activity, BooleanListener switchEditActivity) {
        super();
        mode = 2;
        this.target = null;
        this.facade = activity;
        this.callback = switchEditActivity;

    }

    @Override
    public final Object doInBackground(Object[] arg) {
        switch (mode) {
            case 0: {
                Void[] p1 = (Void[]) arg;
                int progress = 0;
                int linearSearchInterval = 0;
                ArrayList<String> packageNames = (ArrayList<String>) this.callback;
                // An empty list ends at once; onPostExecute still calls the completion callback.
                if (packageNames.size() <= 0 || packageNames.size() <= 0) {
                    return null;
                }
                Iterator<String> iterator = packageNames.iterator();
                int binarySearchPivot = 0;
                // Under 300 names each one is followed by a 40 ms sleep, and under 800 by a 30 ms
                // sleep.
                int fileCount = packageNames.size();

                // larger lists sleep less often and for a shorter time
                if (fileCount < 300) {
                    progress = 0;
                    linearSearchInterval = 40;
                } else if (fileCount < 800) {
                    progress = 0;
                    linearSearchInterval = 30;
                } else {
                    // From 800 names up the pivot is size/1000+1: 900 gives 1, so every name
                    // sleeps 20 ms; 1500 gives 2, so every second name does; 5000 gives 6, so
                    // every sixth does.
                    binarySearchPivot = packageNames.size() / 1000 + 1;
                    progress = 0;
                    linearSearchInterval = 20;
                }
                while (iterator.hasNext()) {
                    String packageName = (String) iterator.next();
                    // A true answer from the facade ends the loop early, skipping the remaining
                    // names.
                    if (((IScanFacade) this.facade).cacheCallbackByPackage((Handler) this.target, packageName))
                        return null;
                    if (binarySearchPivot < 2) {
                        SystemClock.sleep(linearSearchInterval);
                    } else if ((progress++) % binarySearchPivot == 0) {
                        SystemClock.sleep(linearSearchInterval);
                    }
                }
                return null;

            }
            case 1: {
                Void[] p1 = (Void[]) arg;
                int engineVersion = ((IScanFacade) this.facade).checkEngineVersion();
                return Integer.valueOf(engineVersion);
            }
            default: {
                Integer[] p1 = (Integer[]) arg;
                boolean bSuccess = false;
                // Only the first argument is read: 1 turns real-time scanning on, 2 turns it off,
                // and anything else reports false.
                int request = p1[0];
                if (request == 1) {
                    bSuccess = ((ScanReportStore) (AppListProvider) this.target).realTimeScanOn();
                } else if (request == 2) {
                    bSuccess = ((ScanReportStore) (AppListProvider) this.target).realTimeScanOff();
                }
                return Boolean.valueOf(bSuccess);

            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch ( mode) {
            case 0: {
                Integer i =  (Integer) obj;
                ((IScanFacade) this.facade).cacheCompletedCallback();
                super.onPostExecute(5);
                return;
            }
            case 1: {
                Integer l =  (Integer) obj;

                int result = l.intValue();
                EngineCheckCallback callback = (EngineCheckCallback) this.callback;
                // 0 starts the scan directly, 1 or 51 start an engine update, and any other code
                // checks the installed engine version.
                if ( result == 0 ){
                    ((lv_VaccineActionActivity) callback).startScan(true);
                } else if (result == 1 || result == 51) {
                    lv_VaccineActionActivity activity = (lv_VaccineActionActivity) callback;

                    // State 13 is what a successful update start sets below, so no second update
                    // is started while it holds.
                    if ( lv_VaccineActionActivity.scanState == 13   ){
                        // an engine update is already running
                    } else {
                        // On success the status icon and text give way to a 0% progress label and
                        // the runtime labels are hidden (8 is GONE, 4 is INVISIBLE, 0 is VISIBLE);
                        // on failure the state becomes 11.
                        if ( activity.scanFacade.engineUpdateStart(activity.engineUpdateWithScanCall) ){
                            lv_VaccineActionActivity.scanState = 13;
                            activity.iconImage.setVisibility(8);
                            activity.statusText.setVisibility(8);
                            activity.percentText.setVisibility(0);
                            activity.percentText.setText("0%");
                            activity.iconImage.setVisibility(0);
                            activity.scanKindText.setText(activity.getResources().getString(R.string.scan_update_message));
                            activity.runtimeTitle.setVisibility(4);
                            activity.remainTimeText.setVisibility(4);
                        } else {
                            lv_VaccineActionActivity.scanState = 11;
                        }
                    }



                } else {

                    lv_VaccineActionActivity activity = (lv_VaccineActionActivity) callback;
                    IScanFacade scanFacade =  AgentManager.getInstance().getScanFacade(activity);
                    String engineVer =  scanFacade.getEngineVersion();
                    // With no engine version a network error dialog is shown and the state set to
                    // 11; with one, the scan starts anyway.
                    if ( engineVer == null ){
                        String errString = activity.getResources().getString(R.string.install_network_error);
                        activity.showConfirmDialog(activity.getResources().getString(R.string.install_network_error_discription));
                        lv_VaccineActionActivity.scanState = 11;
                    } else {
                        activity.startScan(true);
                    }
                }
                super.onPostExecute(l);
                return;
            }
            default: {
                Boolean bool = (Boolean) obj;
                ((BooleanListener) callback).onToggle ( bool.booleanValue());
                super.onPostExecute(bool);
                return;
            }

        }
    }

    @Override
    public final void onPreExecute() {

        switch ( mode ) {
            case 0: {
                break;
            }
            case 1: {
                // Fetched here, before doInBackground, which needs it for the version check.
                this.facade = AgentManager.getInstance().getScanFacade((Context) this.target);

                break;
            }
            default: {
                // target is replaced by the provider looked up with the Context kept in facade.
                this.target = (Object) AgentManager.getInstance().getAppListProvider((Context) this.facade);
                break;
            }

        }
        super.onPreExecute();
    }
}
