/*
 * Shows an app's last-update and last-run dates and its day, week and month data-usage bars.
 * loadInfo reads the target package's date info and data usage from AppInfoStore and posts them to
 * the activity's progress handler as messages 2 and 3. The handler, not this view, fills the child
 * views, reaching them through the getters. setActivity must be called before loadInfo, because
 * loadInfo reads the activity field. onFinishInflate caches the children, zeroes the bars, and
 * adjusts widths and text size for some display languages.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.store.AppInfoStore;
import jp.quatenex.lineantivirus.android.database.entity.DataUsageInfo;
import jp.quatenex.lineantivirus.android.util.DeviceUtil;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;

public class AppDetailBasicInfoView extends LinearLayout
{
    private final static Logger logger = new Logger(AppDetailBasicInfoView.class.getSimpleName());

    private AppDetailMainActivity activity = null;

    private TextView lastUpdateDateText = null;
    private TextView lastRunningDateText = null;

    private TextView lastRunningDay = null;
    private ProgressBar dayUsageProgress = null;
    private TextView dayUsageMb = null;

    private TextView lastRunningWeek = null;
    private ProgressBar weekUsageProgress = null;
    private TextView weekUsageMb = null;

    private TextView lastRunningMonth = null;
    private ProgressBar monthUsageProgress = null;
    private TextView monthUsageMb = null;

    private LinearLayout lastUpdateLayout = null;
    /**
     * Kept from the constructor so onFinishInflate can convert dp values to pixels.
     */
    private Context context = null;

    public AppDetailBasicInfoView(Context context)
    {
        super(context);
        this.context = context;
    }

    public AppDetailBasicInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public final LinearLayout getLastUpdateLayout()
    {
        return lastUpdateLayout;
    }

    /**
     * The argument is cast to AppDetailMainActivity, so passing any other Activity throws
     * ClassCastException here.
     */
    public final void setActivity(Activity activity)
    {
        this.activity = (AppDetailMainActivity)activity;
    }

    /**
     * Needs setActivity first; with a null activity the first line throws NullPointerException.
     * Both messages go through the activity's handler, so the UI is updated when that handler
     * processes them, not during this call.
     */
    public final void loadInfo()
    {
        // 앱 생성 일자를 가져 온다. 
        jp.quatenex.lineantivirus.android.dto.AppDateInfo information = AgentManager.getInstance().getAppInfoStore(activity).getDateInfo(activity.getTargetPackage());
        // Message what 2 carries the AppDateInfo for the target package. sendMessage only queues
        // it.
        Message messageUpdateDate = activity.getProgressHolder().obtainMessage(2, information);
        activity.getProgressHolder().sendMessage(messageUpdateDate);

        // 적재된 데이터를 가져온다. 
        AppInfoStore appInfoStore = AgentManager.getInstance().getAppInfoStore(activity);
        // refreshDataUsage runs before getDataUsage, so the read sees the refreshed figures;
        // swapping the two calls would read whatever was stored before the refresh.
        appInfoStore.refreshDataUsage(activity, activity.getTargetPackage());
        DataUsageInfo info = appInfoStore.getDataUsage(activity, activity.getTargetPackage());

        // Message what 3 carries the DataUsageInfo, which is sent as returned, including null.
        Message message = activity.getProgressHolder().obtainMessage(3, info);
        activity.getProgressHolder().sendMessage(message);
    }

    /**
     * This and the getters below return the views cached in onFinishInflate, and return null if
     * called before inflation finishes.
     */
    public final TextView getLastUpdateDateText()
    {
        return lastUpdateDateText;
    }

    public final TextView getLastRunningDateText()
    {
        return lastRunningDateText;
    }

    public final TextView getLastRunningDay()
    {
        return lastRunningDay;
    }

    public final ProgressBar getDayUsageProgress()
    {
        return dayUsageProgress;
    }

    public final TextView getDayUsageMb()
    {
        return dayUsageMb;
    }

    public final TextView getLastRunningWeek()
    {
        return lastRunningWeek;
    }

    public final ProgressBar getWeekUsageProgress()
    {
        return weekUsageProgress;
    }

    public final TextView getWeekUsageMb()
    {
        return weekUsageMb;
    }

    public final TextView getLastRunningMonth()
    {
        return lastRunningMonth;
    }

    public final ProgressBar getMonthUsageProgress()
    {
        return monthUsageProgress;
    }

    public final TextView getMonthUsageMb()
    {
        return monthUsageMb;
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        lastUpdateDateText = (TextView)findViewById(R.id.last_update_date_text);
        lastRunningDateText = (TextView)findViewById(R.id.last_running_date_text);
        lastUpdateLayout = (LinearLayout)findViewById(R.id.basic_last_update_layout);

        lastRunningDay = (TextView)findViewById(R.id.last_running_day);
        dayUsageProgress = (ProgressBar)findViewById(R.id.network_day_usage_progressBar);
        dayUsageMb = (TextView)findViewById(R.id.network_usage_day_mb);

        lastRunningWeek = (TextView)findViewById(R.id.last_running_week);
        weekUsageProgress = (ProgressBar)findViewById(R.id.network_week_usage_progressBar);
        weekUsageMb = (TextView)findViewById(R.id.network_usage_week_mb);

        lastRunningMonth = (TextView)findViewById(R.id.last_running_month);
        monthUsageProgress = (ProgressBar)findViewById(R.id.network_month_usage_progressBar);
        monthUsageMb = (TextView)findViewById(R.id.network_month_usage_mb);

        // All three bars start at 0, so they show empty until the handler sets a value from
        // message 3.
        dayUsageProgress.setProgress(0);
        weekUsageProgress.setProgress(0);
        monthUsageProgress.setProgress(0);

        // Locale.getDisplayLanguage() names the language in the default locale, and the comparison
        // ignores case. This branch therefore runs only when that name equals "español".
        if (true == getResources().getConfiguration().locale.getDisplayLanguage().equalsIgnoreCase("español"))
        {
            // The label widths become 146 dp and the bar widths 100 dp. If any view or its layout
            // params is null, the NullPointerException is swallowed: the remaining adjustments are
            // skipped and the ones already made stay.
            try
            {
                int textWidthValue = 146;
                int textWidthSize = (int)DeviceUtil.dpToPx((float)textWidthValue, context);

                // The layout params are edited in place during inflation, before the first layout
                // pass, so the new width applies when the view is first measured; invalidate only
                // requests a redraw.
                lastRunningDay.getLayoutParams().width = textWidthSize;
                lastRunningDay.invalidate();
                lastRunningWeek.getLayoutParams().width = textWidthSize;
                lastRunningWeek.invalidate();
                lastRunningMonth.getLayoutParams().width = textWidthSize;
                lastRunningMonth.invalidate();

                int progressBarWidthValue = 100;
                int progressBarWidth = (int)DeviceUtil.dpToPx((float)progressBarWidthValue, context);

                dayUsageProgress.getLayoutParams().width = progressBarWidth;
                dayUsageProgress.invalidate();
                weekUsageProgress.getLayoutParams().width = progressBarWidth;
                weekUsageProgress.invalidate();
                monthUsageProgress.getLayoutParams().width = progressBarWidth;
                monthUsageProgress.invalidate();
            }
            catch (NullPointerException e)
            {
                // -- Do nothing --//  
            }
        }

        // Read again for a second, independent check, so a Spanish locale can also reach the
        // English branch only if its name matched; each comparison ignores case.
        String language = getResources().getConfiguration().locale.getDisplayLanguage();

        if (true == language.equalsIgnoreCase("English") || true == language.equalsIgnoreCase("영어") || true == language.equalsIgnoreCase("en"))
        {
            // setTextSize is given the pixel value of 8 dp in px units: at density 2.0 that is
            // 16 px.
            int lengthWidth = (int)DeviceUtil.dpToPx(8f, getContext());
            lastRunningDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, lengthWidth);
            lastRunningWeek.setTextSize(TypedValue.COMPLEX_UNIT_PX, lengthWidth);
            lastRunningMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, lengthWidth);
        }
    }
}
