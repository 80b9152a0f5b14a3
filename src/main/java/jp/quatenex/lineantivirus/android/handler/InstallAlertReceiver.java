package jp.quatenex.lineantivirus.android.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.scanreport.ScanReportStore;
import com.nhn.android.vaccine.msec.manager.RMgr;
import db.AppDataStore;
import entity.AlertInfo;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.CommonConstant;
import jp.quatenex.lineantivirus.android.common.InstallNotifier;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;

/**
 * The app's end of the engine's package monitor: for each newly installed app
 * (ACTION_REALEVENT_PACKAGE_ADDED with the extras package_name and app_name) its package row is
 * stored, and while protection is on InstallNotifier posts its install alert, which it does for
 * apps other than system ones while the real-time notice is on. For a removed app
 * (ACTION_REALEVENT_PACKAGE_REMOVE with the extra package_name) its package row goes, the
 * app_delete broadcast names it to the open screens, and the event whose App delete started the
 * uninstall (Intenter.goSystemAppDelete stores its id) is marked deleted, deal_report 1, and its
 * id is cleared.
 */
public final class InstallAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getStringExtra("package_name");
        if (CommonConstant.ACTION_REALEVENT_PACKAGE_ADDED.equals(intent.getAction()) && packageName != null) {
            BaseInformationHelper.saveAppInfo(packageName);
            if (RMgr.isRTMrunning()) {
                InstallNotifier.getInstance().onInstallCompleteNotiification(intent.getStringExtra("app_name"), packageName);
            }
        } else if (CommonConstant.ACTION_REALEVENT_PACKAGE_REMOVE.equals(intent.getAction()) && packageName != null) {
            new AppDataStore(context).runDelete("delete from tbl_package_info where package_name = ?", new String[]{packageName});
            context.sendBroadcast(new Intent(Intenter.APP_DELETE).setPackage(context.getPackageName()).putExtra("package_name", packageName));
            SharedPreferences prefs = context.getSharedPreferences(PreferenceConstatns.VACCINE_PREFERENCES, 0);
            long reportId = prefs.getLong(PreferenceConstatns.KEY_DELETE_REPORT_PACKAGE, -1L);
            ScanReportStore store = AgentManager.getInstance().getReportStore(context);
            AlertInfo report = reportId == -1L ? null : store.getReport(reportId);
            if (report != null && packageName.equals(report.packageName)) {
                store.insertReport(context, packageName, reportId, "", 1);
                prefs.edit().remove(PreferenceConstatns.KEY_DELETE_REPORT_PACKAGE).commit();
            }
        }
    }
}
