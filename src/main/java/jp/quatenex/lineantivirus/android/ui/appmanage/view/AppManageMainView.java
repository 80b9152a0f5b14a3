/*
 * Shows the user's installed apps in three tabs: those installed this month, those rarely used,
 * and those taking at least 10485760 bytes. Selecting a tab recolours the tabs, makes a new
 * adapter and starts a LoadAppSizeTask. loadApps reads the app list from AppDataStore, filters it
 * for the tab, and asks queryAppSize for each kept app's size. It then waits on the volatile
 * pendingPackage and cacheSize fields for the answer, sorts the result and hands it to the
 * adapter. Usage access is checked through AppOpsManager; without it a banner with a settings
 * button is shown, sizes on Android O and later come out as 0, and last-run times come from the
 * running-task list.
 */
package jp.quatenex.lineantivirus.android.ui.appmanage.view;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import app.adapter.AppManageAdapter;
import app.model.LogSpan;
import db.AppDataStore;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.util.AppUsageFilter;

public class AppManageMainView extends RelativeLayout implements View.OnClickListener {
    /**
     * Each tab has its own order: install date for tab 0, name for tab 1, size for tab 2, where
     * loadApps reverses the sorted list.
     */
    public static final Comparator<LogSpan> INSTALL_DATE_ORDER = new InstallDateComparator();
    public static final Comparator<LogSpan> NAME_ORDER = new NameComparator();
    public static final Comparator<LogSpan> SIZE_ORDER = new SizeComparator();
    ListView listView;
    AppManageAdapter adapter;
    WeakReference<ProgressDialog> progressDialogRef;
    ScrollView scrollView;
    LinearLayout tab1EmptyView;
    private Button settingButton;
    private TextView emptyView;
    private LinearLayout tabLayout;
    private FrameLayout tab1Frame;
    private FrameLayout tab2Frame;
    private FrameLayout tab3Frame;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView separatorView;
    private LinearLayout permissionLayout;
    Activity activity = null;
    private int currentTab = 0;
    private LoadAppSizeTask loadTask = null;
    private ArrayList<LogSpan> appList = null;
    ArrayList<LogSpan> filteredApps = null;
    /**
     * Written by queryAppSize, and read by loadApps after pendingPackage matches; volatile lets a
     * waiting thread see writes made on another thread.
     */
    volatile long cacheSize = 0;
    /**
     * Names the package whose size is now in cacheSize; loadApps waits until it equals the package
     * it asked about.
     */
    volatile String pendingPackage = "";
    /**
     * Tab 2 keeps only apps whose summed size is at least this many bytes (10 × 1024 × 1024).
     */
    private final long sizeThreshold = 10485760;

    public AppManageMainView(Context context) {
        super(context);
    }

    public AppManageMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up every child view and wires the settings button. When usage access is missing on
     * Lollipop or later, it shows the permission banner tinted orange. setupListeners then starts
     * a load before init has set the activity.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.app_manage_tab1_list);
        emptyView = (TextView) findViewById(R.id.emptyText);
        tabLayout = (LinearLayout) findViewById(R.id.appmanage_tab_layout);
        tab1Frame = (FrameLayout) findViewById(R.id.app_manage_tab1);
        tab2Frame = (FrameLayout) findViewById(R.id.app_manage_tab2);
        tab3Frame = (FrameLayout) findViewById(R.id.app_manage_tab3);
        tab1Text = (TextView) findViewById(R.id.tab1_txt);
        tab2Text = (TextView) findViewById(R.id.tab2_txt);
        tab3Text = (TextView) findViewById(R.id.tab3_txt);
        scrollView = (ScrollView) findViewById(R.id.appmanage_scroll_view);
        separatorView = (TextView) findViewById(R.id.app_manage_seperater1);
        tab1EmptyView = (LinearLayout) findViewById(R.id.tab1_empty);
        permissionLayout = (LinearLayout) findViewById(R.id.app_manage_permission);
        settingButton = (Button) findViewById(R.id.settingButton);
        settingButton.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !hasUsageAccess()) {
            permissionLayout.setVisibility(VISIBLE);
            permissionLayout.setBackgroundColor(Color.parseColor("#F5D0A9"));
        }
        setupListeners();
    }

    /**
     * Stores the host activity and runs setupListeners again, so a second load starts, this time
     * with the activity set.
     */
    public final void init(Activity activity) {
        this.activity = activity;
        setupListeners();
    }

    /**
     * Each call starts a load for currentTab through startLoad, on top of setting the three tab
     * click listeners.
     */
    public final void setupListeners() {
        tab1Frame.setOnClickListener(this);
        tab2Frame.setOnClickListener(this);
        tab3Frame.setOnClickListener(this);
        startLoad(currentTab);
    }

    /**
     * Tab indices are 0 to 2 here, but the adapter is given currentTab + 1, so it gets 1 to 3.
     */
    public final void createAdapter() {
        adapter = new AppManageAdapter((FragmentActivity) activity, listView, currentTab + 1);
        listView.setVisibility(VISIBLE);
        listView.setAdapter(adapter);
    }

    /**
     * Sends recent run times to the scan facade as two parallel lists, one of package names and
     * one of last-used times. With usage access on Lollipop or later these come from
     * UsageStatsManager; otherwise they come from the running-task list.
     */
    public final void updateLastRunningTimes() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasUsageAccess()) {
            UsageStatsManager usm = (UsageStatsManager) MobileVirusApplication.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                ArrayList usedPackages = new ArrayList();
                ArrayList lastRuns = new ArrayList();
                long round = System.currentTimeMillis();
                // Only the last 60000 ms is queried, so only apps used in the past minute are
                // reported.
                List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, round - 60000, round);
                for (int idx = 0; idx < usageStatsList.size(); idx++) {
                    // Entries with no package name or a last-used time of 0 or less are skipped,
                    // keeping both lists the same length.
                    if (usageStatsList.get(idx).getPackageName() == null || usageStatsList.get(idx).getLastTimeUsed() <= 0) {
                        continue;
                    }
                    usedPackages.add(usageStatsList.get(idx).getPackageName());
                    lastRuns.add(Long.valueOf(usageStatsList.get(idx).getLastTimeUsed()));
                }
                if (usedPackages.size() > 0) {
                    AgentManager.getInstance().getScanFacade(MobileVirusApplication.getAppContext()).updateAppLastRunningTime(MobileVirusApplication.getAppContext(), usedPackages, lastRuns);
                }
            }
            // With usage access this path returns even when the service is null, so the task-list
            // fallback is not tried.
            return;
        }
        IScanFacade facade = AgentManager.getInstance().getScanFacade(MobileVirusApplication.getAppContext());
        ArrayList<String> packageNames = new ArrayList();
        ArrayList<Long> lastRunTimes = new ArrayList();
        // The facade is called only when collection succeeds and both lists are non-empty.
        if (BaseInformationHelper.collectRunningAppsWithTasks(packageNames, lastRunTimes) && packageNames.size() > 0 && lastRunTimes.size() > 0) {
            facade.updateAppLastRunningTime(MobileVirusApplication.getAppContext(), packageNames, lastRunTimes);
        }
    }

    /**
     * The three tabs set currentTab, recolour the tabs and set the separator text. Each then gets
     * a fresh adapter and a new load.
     */
    @Override
    public void onClick(View v) {
        int tabIndex = 0;
        switch (v.getId()) {
            case R.id.app_manage_tab1:
                tabIndex = 0;
                currentTab = 0;
                updateTabs(currentTab);
                separatorView.setText(R.string.app_manage_tab1_category_inst_month_text);
                break;
            case R.id.app_manage_tab2:
                tabIndex = 1;
                currentTab = 1;
                updateTabs(currentTab);
                separatorView.setText(R.string.app_manage_tab2_text);
                break;
            case R.id.app_manage_tab3:
                tabIndex = 2;
                currentTab = 2;
                updateTabs(currentTab);
                separatorView.setText(R.string.app_manage_tab3_category_text);
                break;
            // Opens the system usage-access settings and returns early, so no reload happens; the
            // banner stays until the view is inflated again.
            case R.id.settingButton:
                getContext().startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                return;
            default:
                return;
        }
        createAdapter();
        startLoad(tabIndex);
    }

    /**
     * Any value other than 0 or 1 selects the third tab; the selected tab gets tab_on and darker
     * text, the rest tab_off and grey text.
     */
    private void updateTabs(int selected) {
        if (selected == 0) {
            tab1Frame.setBackgroundResource(R.drawable.tab_on);
            tab1Text.setTextColor(Color.parseColor("#4B555C"));
            tab2Frame.setBackgroundResource(R.drawable.tab_off);
            tab2Text.setTextColor(Color.parseColor("#8a8e92"));
            tab3Frame.setBackgroundResource(R.drawable.tab_off);
            tab3Text.setTextColor(Color.parseColor("#8a8e92"));
        } else if (selected == 1) {
            tab2Frame.setBackgroundResource(R.drawable.tab_on);
            tab2Text.setTextColor(Color.parseColor("#4B555C"));
            tab1Frame.setBackgroundResource(R.drawable.tab_off);
            tab1Text.setTextColor(Color.parseColor("#8a8e92"));
            tab3Frame.setBackgroundResource(R.drawable.tab_off);
            tab3Text.setTextColor(Color.parseColor("#8a8e92"));
        } else {
            tab3Frame.setBackgroundResource(R.drawable.tab_on);
            tab3Text.setTextColor(Color.parseColor("#4B555C"));
            tab1Frame.setBackgroundResource(R.drawable.tab_off);
            tab1Text.setTextColor(Color.parseColor("#8a8e92"));
            tab2Frame.setBackgroundResource(R.drawable.tab_off);
            tab2Text.setTextColor(Color.parseColor("#8a8e92"));
        }
    }

    /**
     * Dismisses a showing progress dialog and cancels a running load before starting a new one for
     * tabIndex. A task still PENDING is left in place, and no new one starts.
     */
    private void startLoad(int tabIndex) {
        if (progressDialogRef != null && progressDialogRef.get() != null && progressDialogRef.get().isShowing()) {
            progressDialogRef.get().dismiss();
        }
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new LoadAppSizeTask(this, activity);
            loadTask.execute(new Integer[]{Integer.valueOf(tabIndex)});
        }
    }

    /**
     * True only when the AppOps mode for usage stats is exactly MODE_ALLOWED for this app's uid;
     * before Lollipop it is always false.
     */
    private boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Reports one package's size through cacheSize and pendingPackage instead of a return value.
     */
    private void queryAppSize(String packageName) {
        Method method;
        PackageManager pm = getContext().getPackageManager();
        // Both fields are reset first so that loadApps cannot take an earlier package's result as
        // this one's.
        cacheSize = 0;
        pendingPackage = "";
        // Before O the result can only arrive through the observer. Reflection failures are
        // printed and report size 0 for the package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // After a successful reflective call this method leaves pendingPackage empty, so the
            // wait in loadApps depends on another writer of that field, such as the observer
            // passed in.
            try {
                method = pm.getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
                method.invoke(pm, new Object[]{packageName, new PackageStatsObserver(this)});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                pendingPackage = packageName;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                pendingPackage = packageName;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                pendingPackage = packageName;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                pendingPackage = packageName;
            }
        } else {
            // On O and later the size needs usage access; without it, or on any exception,
            // cacheSize stays 0 but pendingPackage is still set, so the waiting loop ends.
            boolean hasUsageStats = hasUsageAccess();
            if (hasUsageStats) {
                StorageStatsManager storageStatsManager = (StorageStatsManager) MobileVirusApplication.getAppContext().getSystemService(Context.STORAGE_STATS_SERVICE);
                try {
                    ApplicationInfo info = MobileVirusApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
                    StorageStats storageStats = storageStatsManager.queryStatsForUid(info.storageUuid, info.uid);
                    // The total is cache, data and app bytes together; for example 2 MB + 5 MB + 4
                    // MB gives 11 MB, which passes the tab 2 threshold.
                    cacheSize = storageStats.getCacheBytes() + storageStats.getDataBytes() + storageStats.getAppBytes();
                    // pendingPackage is written after cacheSize, so a thread that sees the package
                    // name also sees its size.
                    pendingPackage = packageName;
                } catch (Exception e) {
                    cacheSize = 0;
                    pendingPackage = packageName;
                }
            } else {
                cacheSize = 0;
                pendingPackage = packageName;
            }
        }
    }

    /**
     * Builds the list for one tab, blocking on each size query in turn. Tab 0 keeps apps installed
     * this month and tab 1 keeps rarely used ones, whatever their size. Tab 2 queries every app
     * and keeps those at or over sizeThreshold. Any other index keeps nothing.
     */
    public final void loadApps(int tabIndex) {
        appList = new AppDataStore(getContext()).listUserPackageInfo();
        filteredApps = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < appList.size(); i++) {
            LogSpan appInfo = appList.get(i);
            if (tabIndex == 0) {
                if (AppUsageFilter.isInstalledThisMonth(appInfo.startMillis)) {
                    // The empty loop below spins until queryAppSize, or the observer it passes on,
                    // names this package.
                    queryAppSize(appInfo.host);
                    // wait until the size query has reported this package
                    while (!pendingPackage.equalsIgnoreCase(appInfo.host)) {
                    }
                    // The size is stored in endMillis, and that value is what SIZE_ORDER and the
                    // adapter later see for the app.
                    appInfo.endMillis = cacheSize;
                    // Inserting at count, which is always the current size, appends in the order
                    // of the source list.
                    filteredApps.add(count++, appInfo);
                }
            } else if (tabIndex == 1) {
                if (AppUsageFilter.isRarelyUsed(appInfo.durationMillis)) {
                    queryAppSize(appInfo.host);
                    while (!pendingPackage.equalsIgnoreCase(appInfo.host)) {
                    }
                    appInfo.endMillis = cacheSize;
                    filteredApps.add(count++, appInfo);
                }
            } else if (tabIndex == 2) {
                // Every app's size is queried on this tab, since the threshold can only be checked
                // after the size is known.
                queryAppSize(appInfo.host);
                while (!pendingPackage.equalsIgnoreCase(appInfo.host)) {
                }
                if (cacheSize >= sizeThreshold) {
                    appInfo.endMillis = cacheSize;
                    filteredApps.add(count++, appInfo);
                }
            }
        }
        if (filteredApps != null) {
            if (tabIndex == 0) {
                Collections.sort(filteredApps, INSTALL_DATE_ORDER);
            } else if (tabIndex == 1) {
                Collections.sort(filteredApps, NAME_ORDER);
            } else if (tabIndex == 2) {
                // Reversing after the sort gives the opposite of SIZE_ORDER's order.
                Collections.sort(filteredApps, SIZE_ORDER);
                Collections.reverse(filteredApps);
            }
            // The adapter is created by createAdapter; until then the filtered list is built but
            // not shown.
            if (adapter != null) {
                adapter.setItems(filteredApps);
            }
        }
    }
}
