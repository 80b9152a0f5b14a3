package app.listeners;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import app.model.Contact;

import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

/**
 * Turns the scan's "MalScanInfo" records (what = 1) into lv_VaccineActionActivity's progress and
 * results. A record is five strings: code, package name, app name, path, and a hash or detection
 * name. The engine sends "0" for a clean item, "200" for a detection and "73" at the end; the cloud
 * scan sends 70 or 75 for each app it checks, 72 for a detection and 73 at the end; 76 is an item
 * already diagnosed and 77 ends that walk. what = 5 (no network) and 78 (cloud scan failed) during
 * a running cloud scan fall back to the offline scan.
 */
public final class ScanHandler extends Handler {
    public final lv_VaccineActionActivity activity;

    public ScanHandler(lv_VaccineActionActivity act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        lv_VaccineActionActivity a = activity;
        if (msg.what == 5 || msg.what == 78) {
            if (lv_VaccineActionActivity.cloudScanAllowed && lv_VaccineActionActivity.scanState == 14) {
                a.showNetworkError();
            }
            return;
        }
        if (msg.what != 1) {
            return;
        }
        ArrayList<String> records = msg.getData().getStringArrayList("MalScanInfo");
        if (records == null) {
            return;
        }
        for (int i = 0; i + 4 < records.size(); i += 5) {
            String code = records.get(i);
            String packageName = records.get(i + 1);
            String appName = records.get(i + 2);
            String path = records.get(i + 3);
            if ("73".equals(code)) {
                endScan(a);
                return;
            }
            // Once the scan is no longer running (state 14), only the end record still matters.
            if (lv_VaccineActionActivity.scanState != 14) {
                continue;
            }
            if ("0".equals(code) || "200".equals(code) || "70".equals(code) || "75".equals(code)) {
                countItem(a, packageName, appName, path);
            } else if ("76".equals(code)) {
                a.skipCount++;
                countItem(a, packageName, appName, path);
            }
            // A cloud detection (72) names an app already counted by its progress record.
            if ("200".equals(code) || "72".equals(code)) {
                saveDetection(a, packageName, appName, path, records.get(i + 4));
            }
        }
    }

    /**
     * Apps count in currentAppCount and files in totalFileCount; finishScan folds them into the
     * result counts.
     */
    private static void countItem(lv_VaccineActionActivity a, String packageName, String appName, String path) {
        a.appScanned++;
        if (packageName != null) {
            a.currentAppCount++;
        } else {
            a.totalFileCount++;
        }
        a.appNameText.setText(appName != null ? appName : (packageName != null ? packageName : path));
        a.appCountText.setText(String.valueOf(a.appScanned));
        a.appTotalText.setText("/" + a.itemTotal);
        a.updateProgress(a.appScanned);
    }

    /**
     * Stores the detection in tbl_report_info as a simple (14) or detail (15) scan report. A file
     * has no package name and is stored under its path.
     */
    private static void saveDetection(lv_VaccineActionActivity a, String packageName, String appName, String path, String malwareName) {
        a.malwareCount++;
        Contact contact = new Contact();
        contact.packageName = packageName;
        contact.appName = appName;
        contact.detectAppName = packageName != null ? packageName : path;
        contact.monitorValue = malwareName;
        contact.eventType = a.simpleScan ? 14 : 15;
        contact.age = contact.eventType;
        a.scanFacade.insertScanMalwareInfo(contact);
    }

    /**
     * A stopped scan (no longer in state 14) only closes the screen. A finished one is saved to the
     * scan history, shows 100% and opens the result screen through finishScan.
     */
    private static void endScan(lv_VaccineActionActivity a) {
        if (lv_VaccineActionActivity.scanState != 14) {
            a.showResult = false;
            a.finishScan(a);
            return;
        }
        a.saveScanHistory(a.currentAppCount, a.totalFileCount, a.malwareCount);
        a.finishPending = true;
        a.updateProgress(a.itemTotal);
        // updateProgress ends the scan only when the shown percent still rises.
        if (a.finishPending) {
            a.progressBar.setProgress(100);
            a.percentText.setText("100%");
            a.finishScan(a);
        }
    }
}
