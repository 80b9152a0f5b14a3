package jp.quatenex.lineantivirus.android.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import app.model.Contact;
import app.vaccine.engine.VaccineEngineAgent;
import callback.BindCallback;
import prefs.PrefsHelper;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;

/**
 * The reserved scan, started by AlarmScheduler's reserve_scan alarm. The engine is bound when it
 * is not yet, then an offline scan runs, simple or detailed as the user chose, while
 * MonitoringService.isScanning holds manual scans off. Each detection is stored as a reserved-scan
 * report (age 19), the scan history gets a type 5 (nothing found) or 6 (found) row, and with the
 * reserved-scan notice on (key_reserve_scan_notibar) MonitorNotifier posts the start notice and
 * the result: 1 done, 2 malware found, 0 the scan could not start.
 */
public final class ReserveScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Context app = context.getApplicationContext();
        // An alarm left from a reservation since turned off runs nothing.
        if (!AlarmScheduler.ACTION_RESERVE_SCAN.equals(intent.getAction()) || MonitoringService.isScanning
                || !AgentManager.getInstance().getScanSettings(app).isReservedScanEnabled()) {
            return;
        }
        final IScanFacade facade = AgentManager.getInstance().getScanFacade(app);
        final ReserveScan scan = new ReserveScan(app, facade);
        // Unless a new connection was asked for (0), the engine is bound already or can't be: the
        // scan is tried at once, and a refused scan posts the failure notice.
        int bind = ((VaccineEngineAgent) AgentManager.getInstance().getMonitor(app)).bindVaccineEngine(new BindCallback() {
            @Override
            public void onEngineBound(boolean bound) {
                scan.start();
            }
        });
        if (bind != 0) {
            scan.start();
        }
    }

    /**
     * Receives the scan's "MalScanInfo" records: five strings each (code, package, app name, path,
     * hash or detection name); "0" clean, "200" detected, "73" the end.
     */
    static final class ReserveScan extends Handler {
        private final IScanFacade facade;
        private final boolean simple;
        private final boolean notice;
        private long startTime;
        private int total;
        private int malware;

        ReserveScan(Context context, IScanFacade facade) {
            super(Looper.getMainLooper());
            this.facade = facade;
            this.simple = PrefsHelper.isDefaultScan(context);
            this.notice = context.getSharedPreferences(PreferenceConstatns.VACCINE_PREFERENCES, Context.MODE_PRIVATE)
                    .getBoolean(PreferenceConstatns.KEY_RESERVE_SCAN_NOTIBAR, false);
        }

        void start() {
            startTime = System.currentTimeMillis();
            // Counting the items makes the engine's scan list, as the scan screen does first.
            facade.getTotalMalwareScanCount(simple ? 0 : 1);
            if (facade.malwareScan(this, simple ? 0 : 1)) {
                MonitoringService.isScanning = true;
                if (notice) {
                    MonitorNotifier.getInstance().onReserveScanStartNotiification();
                }
            } else if (notice) {
                MonitorNotifier.getInstance().onReserveScanCompleteNotification(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            ArrayList<String> records = msg.what == 1 ? msg.getData().getStringArrayList("MalScanInfo") : null;
            if (records == null) {
                return;
            }
            for (int i = 0; i + 4 < records.size(); i += 5) {
                String code = records.get(i);
                if ("73".equals(code)) {
                    finish();
                    return;
                }
                if ("0".equals(code) || "200".equals(code)) {
                    total++;
                }
                if ("200".equals(code)) {
                    malware++;
                    Contact contact = new Contact();
                    contact.packageName = records.get(i + 1);
                    contact.appName = records.get(i + 2);
                    contact.detectAppName = contact.packageName != null ? contact.packageName : records.get(i + 3);
                    contact.monitorValue = records.get(i + 4);
                    contact.eventType = simple ? 14 : 15;
                    contact.age = 19;
                    facade.insertScanMalwareInfo(contact);
                }
            }
        }

        private void finish() {
            MonitoringService.isScanning = false;
            facade.insertScanHistoryInfo(malware > 0 ? 6 : 5, total, malware, startTime, null, null);
            if (notice) {
                MonitorNotifier.getInstance().onReserveScanCompleteNotification(malware > 0 ? 2 : 1);
            }
        }
    }
}
