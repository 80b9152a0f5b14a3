/*
 * Wraps a bound remote engine service behind plain int, list and string calls. bindEngine starts
 * and binds the manager service. When the connection arrives, EngineServiceConnection stores the
 * AIDL proxy through setService, and each engine call then forwards to that proxy; unbindEngine
 * drops it. With no proxy, int calls return 1 and list or string calls return null, and most calls
 * map a RemoteException to the same values. The static bound flag, switched through setBound,
 * keeps a bind and an unbind from running together across all instances.
 */
package com.nhn.android.vaccine.msec;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Messenger;
import android.os.RemoteException;

import com.nhn.android.vaccine.msec.manager.EngineParam;
import com.nhn.android.vaccine.msec.manager.MgrSrv;
import com.nhn.android.vaccine.msec.manager.MgrSrvAIDL;

import java.util.ArrayList;
import java.util.List;

public class EngineCtl {
    /**
     * Remote proxy, set by the connection callbacks through setService and cleared by
     * unbindEngine. Every forwarding call checks it for null first.
     */
    private MgrSrvAIDL service;
    /**
     * Shared by all instances; it is true only while bindEngine or unbindEngine is inside its
     * guarded step.
     */
    private static boolean bound = false;

    private static int noti_id;
    private static Notification service_noti;
    /**
     * One connection object per instance, so the object given to unbindService is the same one
     * given to bindService.
     */
    private ServiceConnection mConnection;
    /**
     * Target of the bind message. It keeps the last non-null handler passed to bindEngine.
     */
    private Handler handler;
    /**
     * Bundle key shared with EngineServiceConnection, which writes it, and EngineBindHandler,
     * which reads it.
     */
    public static final class engineBindKeyValue {
        public static final String EngineBindInfo = "EngineBindInfo";
    }
    /**
     * Message code that EngineServiceConnection sets and EngineBindHandler matches.
     */
    public static final class engineBindCallbackMsg {
        public static final int EngineBindMsg = 1;
    }
    public static String loadLibErrorMsg;

    public EngineCtl() {
        mConnection = new EngineServiceConnection(this);
    }

    /**
     * The notification and its id go into static fields, so the last instance built with this
     * constructor sets them for all instances.
     */
    public EngineCtl(Notification engine_noti, int noti) {
        mConnection = new EngineServiceConnection(this);
        service_noti = engine_noti;
        noti_id = noti;
    }

    /**
     * Static, so it holds the context from the most recent bindEngine call on any instance.
     */
    public static Context mContext;

    /**
     * Returns 5001 without binding when isEnable reports 0 or when the guard is already held. It
     * returns 0 when bindService accepts the request and 1 when it refuses.
     */
    public int bindEngine(Handler engineHandler, Context context) {
        mContext = context;
        if(engineHandler != null) {
            handler = engineHandler;
        }

        int engineEnable = 0;
        int ret = 5001;

        // With no proxy yet, isEnable gives 1, so a first bind goes ahead. It gives 0 only after
        // the engine answers checkBind with 0.
        engineEnable = isEnable();

        // only bind when the engine is not already bound
        if(engineEnable == 0) {
            return ret;
        }

        // setBound(true) returns false if another bind or unbind holds the flag, and then ret
        // stays 5001.
        if(true == setBound(true)) {
            Intent graphicService = new Intent(context, MgrSrv.class);
            // The service is started in the foreground only while this app's process is foreground
            // or visible. That path also sets an explicit package on the intent, and the same
            // intent is then used to bind.
            if(isAppInForeground(context)){
                graphicService.setPackage("jp.quatenex.lineantivirus.android");
                context.startForegroundService(graphicService);
            }
            // A true result means only that the bind was requested. The proxy arrives later in
            // onServiceConnected, so engine calls made right after this still return 1.
            if(true == context.bindService(graphicService, mConnection, Context.BIND_AUTO_CREATE)){
                ret = 0;
            }
            else{
                ret = 1;
            }
            // Releases the guard right after the request, so the flag marks the call itself, not a
            // live connection.
            setBound(false);
        }

        return ret;
    }

    /**
     * Returns 0 when the engine reported itself bound and the unbind ran, and 5002 when it did not
     * or the guard was held. The proxy is dropped in every case, so later calls fail until a new
     * connection arrives.
     */
    public int unbindEngine(Context context) {
        int ret = 5002;
        int engineEnable = 0;
        // Read before unbinding, while the proxy still exists to answer checkBind.
        engineEnable = isEnable();

        if(true == setBound(true)) {
            try {
                // Android throws IllegalArgumentException when this connection is not registered,
                // for example on an unbind with no prior bind. It is swallowed so the proxy is
                // still cleared below.
                context.unbindService(mConnection);
            } catch(IllegalArgumentException ex) {

            }
            if(engineEnable == 0) {
                ret = 0;
            }
            setBound(false);
        }

        // Cleared directly because Android does not call onServiceDisconnected for a client-side
        // unbind.
        service = null;
        return ret;
    }

    /**
     * Compare-and-set on the static flag: it stores the value and returns true only when the value
     * differs. For example, setBound(true) while false returns true, and a second setBound(true)
     * returns false. Being synchronized on the class makes the check and write one step.
     */
    public static synchronized boolean setBound(boolean value) {
        if (bound == value)
            return false;
        bound = value;
        return true;
    }

    /**
     * Static accessors that let EngineServiceConnection reach an instance's handler and proxy.
     */
    public static Handler getHandler(EngineCtl ctl) {
        return ctl.handler;
    }

    public static void setService(EngineCtl ctl, MgrSrvAIDL mSrvAIDL) {
        ctl.service = mSrvAIDL;
    }

    public int integrityCheck(Handler engineHandler, ArrayList<String> pathList) {
        int ret;
        if(service == null) {
            return 1;
        }

        // The Messenger wraps the caller's handler. Its binder goes to the service inside
        // EngineParam, which gives the remote side a channel to send messages to that handler.
        Messenger messenger = new Messenger(engineHandler);
        EngineParam engineParam = new EngineParam(pathList, messenger.getBinder());

        try {
            ret = service.integrityCheck(engineParam);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public ArrayList integrityCheckResult() {
        EngineParam ret;
        if(service == null) {
            return null;
        }

        try {
            ret = service.integrityCheckResult();
        } catch (RemoteException e) {
            return null;
        }

        // The returned list comes from the EngineParam the service sends back.
        return ret.getList();
    }

    public int integrityCheckTotalStep(int step) {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.integrityCheckTotalStep(step);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    /**
     * Returns silently when unbound, and a remote failure is only printed, so callers get no
     * result either way.
     */
    public void setIntegrityData(ArrayList<String> data) {
        if(service == null) {
            return;
        }

        EngineParam param = new EngineParam(data);

        try {
            service.setIntegrityData(param);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return;
    }

    public int engineUpdateStart(Handler engineHandler) {
        int ret;

        if(service == null) {
            return 1;
        }

        Messenger messenger = new Messenger(engineHandler);
        // Same handler-to-binder wrapping as integrityCheck, but EngineParam carries no path list.
        EngineParam engineParam = new EngineParam(messenger.getBinder());

        try {
            ret = service.engineUpdateStart(engineParam);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int engineUpdateCancel() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.engineUpdateCancel();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    /**
     * longAwayScanResume is passed to the service unchanged alongside the handler's binder.
     */
    public int malwareScan(Handler engineHandler, int longAwayScanResume) {
        int ret;

        if(service == null) {
            return 1;
        }

        Messenger messenger = new Messenger(engineHandler);
        EngineParam engineParam = new EngineParam(messenger.getBinder());

        try {
            ret = service.malwareScan(engineParam, longAwayScanResume);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int scanResume() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.scanResume();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int scanWait() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.scanWait();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int scanStop() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.scanStop();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public String getEngineVersion(Context context) {
        String mVersion;
        if(service == null) {
            return null;
        }

        try {
            mVersion = service.getEngineVersion();
        } catch (RemoteException e) {
            mVersion = null;
        }

        return mVersion;
    }

    public List getExternalStorageFileList() {
        // This empty list is never returned: an unbound call returns null, and otherwise it is
        // replaced by the remote result or null.
        List fileList = new ArrayList();

        if(service == null) {
            return null;
        }

        try {
            fileList = service.getExternalStorageFileList();
        } catch (RemoteException e) {
            fileList = null;
        }

        return fileList;
    }

    public int checkEngineVersion(String currentVersion, Context context) {
        int ret;

        if(service == null) {
            return 1;
        }

        try {
            ret = service.checkEngineVersion(currentVersion);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int IPUengineUpdateStart(Handler ipuHandler) {
        int ret;
        if(service == null) {
            return 1;
        }

        Messenger messenger = new Messenger(ipuHandler);
        EngineParam engineParam = new EngineParam(messenger.getBinder());

        try {
            ret = service.IPUengineUpdateStart(engineParam);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    /**
     * Finds the running process whose name equals the package name and reports true only if its
     * importance is FOREGROUND or VISIBLE. It returns false when the process list is null or
     * nothing matches.
     */
    public boolean isAppInForeground(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();

        if (processInfos == null) {
            return false;
        }

        final String packageName = context.getPackageName();

        for (final ActivityManager.RunningAppProcessInfo processInfo: processInfos) {
            // Only a process named exactly like the package is matched, so the app's other
            // processes, whose names carry a suffix, are skipped.
            if (processInfo.processName.equals(packageName)) {
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }
    /**
     * Returns nothing, and a remote failure is ignored.
     */
    public void testEngineUpdateSchedule() {
        if(service == null) {
            return;
        }

        try {
            service.testEngineUpdateSchedule();
        } catch (RemoteException e) {
        }
    }

    public int checkInstantPattern() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.checkInstantPattern();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int deleteMalFile(String path) {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.deleteMalFile(path);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int deleteMalApp(String path, Context context) {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.deleteMalApp(path);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int realtimeAlertStart(Context context) {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.realtimeAlertStart();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int setConfigurationValue(Context context, String strTag, boolean boolValue) {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.setConfigurationValue(strTag, boolValue);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int getConfigurationValue(Context context, String strTag) {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.getConfigurationValue(strTag);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    /**
     * Returns 1 when there is no proxy, or when checkBind throws RemoteException or
     * NullPointerException. Otherwise it returns the engine's checkBind value, where bindEngine
     * and unbindEngine treat 0 as bound.
     */
    public int isEnable() {
        int ret = 1;
        if(service == null) {
            return ret;
        }

        try {
            ret = service.checkBind();
        } catch (RemoteException | NullPointerException e) {
        }

        return ret;
    }

    public int getTotalMalwareScanCount(int option) {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.getTotalMalwareScanCount(option);
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int startAntiSmishing() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.startAntiSmishing();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int stopAntiSmishing() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.stopAntiSmishing();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int startRealtimeScan() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.startRealtimeScan();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }

    public int stopRealtimeScan() {
        int ret;
        if(service == null) {
            return 1;
        }

        try {
            ret = service.stopRealtimeScan();
        } catch (RemoteException e) {
            ret = 1;
        }

        return ret;
    }
}
