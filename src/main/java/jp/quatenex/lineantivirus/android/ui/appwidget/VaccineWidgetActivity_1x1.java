/*
 * Drives the 1x1 widget, which offers only a title button and a scan button. The framework update
 * reaches onUpdate through super.onReceive, after onReceive has stored the context. onUpdate
 * builds fresh RemoteViews, points both buttons at WidgetActionActivity with data "1" and "0", and
 * pushes them to every placed 1x1 widget. It handles no custom broadcasts and shows no real-time
 * or event state.
 */
package jp.quatenex.lineantivirus.android.ui.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;

import app.scanreport.ScanReportStore;

/*
 * 1x1 위젯
 * */
public class VaccineWidgetActivity_1x1 extends AppWidgetProvider {
    private ComponentName componentName = null;
    private ScanReportStore monitor = null;
    private RemoteViews views = null;
    private Context context = null;

    private void initViews() {
        // Both branches load the same 1x1 layout, so the Android version does not change the
        // result.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
            views = new RemoteViews(context.getPackageName(), R.layout.vaccine_widget_layout_1x1);
        else
            views = new RemoteViews(context.getPackageName(), R.layout.vaccine_widget_layout_1x1);

        componentName = new ComponentName(context, VaccineWidgetActivity_1x1.class);
        monitor = AgentManager.getInstance().getReportStore(context);
    }

    private void updateViews() {
        monitor.getLatestScanReport();

        {
            // Both buttons share request code 0, so their data values keep the PendingIntents
            // distinct. WidgetActionActivity opens the main screen for 1, and the scan screen for
            // 0 with detail_out_scan passed on.
            Intent intent = new Intent(context, WidgetActionActivity.class);
            intent.setData(Uri.parse("1"));
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_title_button, pi);
        }
        {
            Intent intent = new Intent(context, WidgetActionActivity.class);
            intent.putExtra("detail_out_scan", true);
            intent.setData(Uri.parse("0"));
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_scan_button, pi);
        }

        String displayLanguage = context.getResources().getConfiguration().locale.getDisplayLanguage();
        // Only when the locale's display language equals the name built here does the scan label
        // switch to the app_scan string.
        if (true == displayLanguage.equalsIgnoreCase("espa" + (char) 241 + "ol")) {
            views.setTextViewText(R.id.widget_scan_text, context.getResources().getString(R.string.app_scan));
        }



        // Updates all placed 1x1 widgets at once through the ComponentName.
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
        // Has to be set before super.onReceive, because onUpdate reads this field through
        // initViews and updateViews.
        this.context = context;
        new StringBuilder("intent action : ").append(intent.getAction());

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // initViews has to come first: updateViews uses views and monitor without null checks.
        initViews();
        updateViews();
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
