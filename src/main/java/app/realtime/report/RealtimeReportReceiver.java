package app.realtime.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;

/**
 * Receives the engine's real-time events (Rtnf.RT_ACTION). The event's positional list is stored
 * as a report row; then the alert notification is posted when the result notice is on, the popup
 * is shown for the events it offers a delete for when the app may draw over other apps, and the
 * open screens and the widgets are told.
 */
public final class RealtimeReportReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The list holds at least the type, notice, mapping flag, delete type, name and
        // description; anything shorter is not an event.
        ArrayList<String> event = intent.getStringArrayListExtra(Rtnf.ACTION_DETAIL);
        if (event == null || event.size() < 6) {
            return;
        }
        long reportId = AgentManager.getInstance().getReportStore(context).insertScanReportList(event);
        if (reportId < 0) {
            return;
        }
        int eventType = Integer.parseInt(event.get(0));
        SharedPreferences prefs = context.getSharedPreferences(PreferenceConstatns.VACCINE_PREFERENCES, Context.MODE_PRIVATE);

        if (AgentManager.getInstance().getScanSettings(context).isNoticeEnabled()) {
            prefs.edit().putLong(PreferenceConstatns.KEY_NOTI_REPORT_ID, reportId).commit();
            MonitorNotifier.getInstance().onMonitorNotiification(event, System.currentTimeMillis());
        }

        // lv_RTPopupActivity reads the report to show from key_is_active_popup.
        if ((eventType == 1 || eventType == 5 || eventType == 8 || eventType == 12) && Settings.canDrawOverlays(context)) {
            prefs.edit().putLong(PreferenceConstatns.KEY_IS_ACTIVE_POPUP, reportId).commit();
            Intenter.goPopUpActivity(context, reportId);
        }

        Intenter.broadcastToEvent(reportId, eventType, Integer.parseInt(event.get(2)));
        Intenter.broadcastToWidget();
    }
}
