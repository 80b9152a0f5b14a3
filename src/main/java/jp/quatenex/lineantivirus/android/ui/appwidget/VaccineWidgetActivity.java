/*
 * Drives the home-screen widget that has title, scan, optimize, event and real-time buttons.
 * onUpdate and the monitor_widget broadcast both call initViews and then updateViews. Those point
 * each button at WidgetActionActivity or back at this receiver, set the real-time label and icon,
 * decide the event icon, and push the views to every placed instance. A real-time tap comes back
 * as a realtime_on broadcast carrying widgetToken. onReceive then flips the stored real-time
 * setting, or opens the terms screen when either terms flag is unset.
 */
package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_ServiceUseTermsActivity;

import app.scanreport.ScanReportStore;
import entity.AlertInfo;
import prefs.PrefsHelper;
import settings.ScanSettings;

public class VaccineWidgetActivity extends AppWidgetProvider {
    private ComponentName componentName = null;
    private ScanReportStore monitor = null;
    private RemoteViews views = null;
    /**
     * Stored by each onReceive call; initViews and updateViews read this field rather than a
     * parameter, which is why onUpdate, reached through super.onReceive, depends on onReceive
     * setting it first.
     */
    private Context context = null;

    /**
     * Must run before updateViews, which uses views and monitor without null checks; a new
     * RemoteViews is built on every call.
     */
    private void initViews() {
        views = new RemoteViews(context.getPackageName(), R.layout.vaccine_widget_layout);
        componentName = new ComponentName(context, VaccineWidgetActivity.class);
        monitor = AgentManager.getInstance().getReportStore(context);
    }

    /**
     * Request code 1 and no action keep this PendingIntent apart from the real-time button's own
     * broadcast, which uses code 0; onReceive compares a fresh call of this method with the extra
     * the button carries.
     */
    private static PendingIntent widgetToken(Context context) {
        Intent intent = new Intent(context, VaccineWidgetActivity.class);
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private void updateViews() {
        // Only used at the end, to pick the event icon when both scan counts are zero or below.
        AlertInfo eventData = monitor.getLatestScanReport();

        {
            // All activity buttons share request code 0, so their distinct data values keep the
            // PendingIntents apart; extras do not count in Intent matching, and with
            // FLAG_UPDATE_CURRENT equal data would merge them into one. WidgetActionActivity
            // parses this value, and 1 opens the main screen.
            Intent intent = new Intent(context, WidgetActionActivity.class);
            intent.setData(Uri.parse("1"));
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_title_button, pi);
        }
        {
            Intent intent = new Intent(context, WidgetActionActivity.class);
            // WidgetActionActivity passes this flag on to the scan screen it opens for data 0.
            intent.putExtra("detail_out_scan", true);
            intent.setData(Uri.parse("0"));
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_scan_button, pi);
        }
        {
            Intent intent = new Intent(context, WidgetActionActivity.class);
            // Data 3 reaches the optimize case, and data 2 in the next block the real-time report
            // screen.
            intent.setData(Uri.parse("3"));
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_optimize_button, pi);
        }
        {
            Intent intent = new Intent(context, WidgetActionActivity.class);
            intent.setData(Uri.parse("2"));
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_event_button, pi);
        }
        {
            // Broadcasts back to this receiver instead of opening an activity, so the toggle runs
            // in onReceive without any screen.
            Intent intent = new Intent(context, VaccineWidgetActivity.class);
            intent.setAction("jp.quatenex.lineantivirus.android.action.realtime_on");
            intent.putExtra("RealTimeSet", false);
            intent.putExtra("widget_token", widgetToken(context));
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_realtimescan_button, pi);
        }

        // 실시간 스캔 활성화 아이콘 설정
        ScanSettings settings = AgentManager.getInstance().getScanSettings(context);
        // Both branches hide the event icon, so it stays hidden unless the count or event checks
        // below show it.
        if (settings.isRealtimeEnabled()) {
            views.setViewVisibility(R.id.widget_event_icon, View.GONE);
            views.setTextViewText(R.id.widget_realtimescan_button_txt, context.getResources()
                    .getString(R.string.widget_realtime_on));
            views.setImageViewResource(R.id.widget_realtimescan_button_img, R.drawable.ico_observation_on);
        } else {
            views.setViewVisibility(R.id.widget_event_icon, View.GONE);
            views.setTextViewText(R.id.widget_realtimescan_button_txt, context.getResources().getString(
                    R.string.widget_realtime_off));
            views.setImageViewResource(R.id.widget_realtimescan_button_img, R.drawable.ico_observation_off);
        }

        String displayLanguage = context.getResources().getConfiguration().locale.getDisplayLanguage();
        // Only when the locale's display language equals the name built here is the scan label
        // replaced with app_scan.
        if (true == displayLanguage.equalsIgnoreCase("espa" + (char) 241 + "ol")) {
            views.setTextViewText(R.id.widget_scan_text, context.getResources().getString(R.string.app_scan));
        }
        IScanFacade l_scanfacade = AgentManager.getInstance().getScanFacade(context.getApplicationContext());
        int intError = l_scanfacade.getScanCountResult(3, 1);
        int intImportant = l_scanfacade.getScanCountResult(4, 1);
        // Either count above zero shows the icon whatever the latest event is. Only when both are
        // zero or below does the event type decide.
        if (intError > 0 || intImportant > 0) {
            views.setViewVisibility(R.id.widget_event_icon, View.VISIBLE);
        } else {
            // A missing report, or an eventType of 0 or less, leaves the GONE set above; types 1
            // to 10 and 12 show the icon, while 11 or 13 and up hide it.
            if (eventData != null && eventData.eventType > 0) {
                // event types that show the event icon
                switch (eventData.eventType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                        views.setViewVisibility(R.id.widget_event_icon, View.VISIBLE);
                        break;
                    default:
                        views.setViewVisibility(R.id.widget_event_icon, View.GONE);
                        break;
                }
            }
        }

        // With a ComponentName, updateAppWidget replaces the views of every instance of this
        // provider rather than one widget id.
        if (null != componentName && null != views && null != context) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (null != appWidgetManager) {
                appWidgetManager.updateAppWidget(componentName, views);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Has to come first, because the code below and onUpdate, reached through super.onReceive,
        // read this field.
        this.context = context;
        new StringBuilder("intent action : ").append(intent.getAction());
        if ("jp.quatenex.lineantivirus.android.action.monitor_widget".equals(intent.getAction())) {
            initViews();
            updateViews();
        } else if ("jp.quatenex.lineantivirus.android.action.realtime_on".equals(intent.getAction())
                && widgetToken(context).equals(intent.getParcelableExtra("widget_token"))) {
            if (PrefsHelper.getBoolean(this.context, "key_new_use_terms")
                    && PrefsHelper.getBoolean(this.context, "key_new_collect_terms")) {
                ScanReportStore monitor = AgentManager.getInstance().getReportStore(this.context);
                ScanSettings settings = AgentManager.getInstance().getScanSettings(this.context);
                // Turning off stores false only when realTimeScanOff returns true, so a failed
                // stop leaves the setting on; turning on stores true whatever realTimeScanOn does.
                if (settings.isRealtimeEnabled()) {
                    if (monitor.realTimeScanOff()) {
                        settings.setRealtimeEnabled(false);
                    }
                } else {
                    monitor.realTimeScanOn();
                    settings.setRealtimeEnabled(true);
                }

                Intenter.broadcastToWidget();

                // The notification widget is refreshed only while MonitoringService reports it is
                // running.
                if (MonitoringService.running) {
                    RealTimeIconNotifier.getInstance().updateNotificationWidget();
                }
            } else {
                Intent serviceUseTerms = new Intent(this.context, lv_ServiceUseTermsActivity.class);
                // A receiver's context is not an Activity, so NEW_TASK is required to start the
                // terms screen from it.
                serviceUseTerms.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(serviceUseTerms);
            }
        }

        // Lets AppWidgetProvider dispatch the framework widget broadcasts, such as the update that
        // reaches onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Works from the context field set in onReceive; appWidgetIds go unused because
        // updateViews updates all instances through the ComponentName.
        initViews();
        updateViews();
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
