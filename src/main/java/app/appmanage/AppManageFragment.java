package app.appmanage;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.adapter.AppManageAdapter;
import app.model.LogSpan;

import db.AppDataStore;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;

/**
 * The app manager page, shown as the APP_MANAGING home tab. The user's apps stored in
 * tbl_package_info are listed in three tabs: installed this month (newest first), rarely used
 * (not run in the last 30 days, by name) and at least 10 MB (largest first). Run times and sizes
 * need usage access; while it is missing a banner leads to its setting.
 */
public class AppManageFragment extends Fragment implements View.OnClickListener {
    // 10485760 = 10 × 1024 × 1024 bytes, the minimum size for the third tab.
    public static final long SIZE_THRESHOLD = 10485760L;
    // 30 days in ms.
    public static final long RARELY_USED_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public static final int[] TAB_IDS = {R.id.app_manage_tab1, R.id.app_manage_tab2, R.id.app_manage_tab3};
    public static final int[] TAB_TEXT_IDS = {R.id.tab1_txt, R.id.tab2_txt, R.id.tab3_txt};
    public static final int[] CATEGORY_TEXTS = {R.string.app_manage_tab1_category_inst_month_text,
            R.string.app_manage_tab2_text, R.string.app_manage_tab3_category_text};

    public int currentTab = 0;
    public View rootView;
    public ListView listView;
    public TextView emptyView;
    public TextView separatorView;
    public View permissionLayout;
    public AppManageAdapter adapter;
    public LoadTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lv_fragment_app_manage, container, false);
        listView = rootView.findViewById(R.id.app_manage_tab1_list);
        emptyView = rootView.findViewById(R.id.emptyText);
        listView.setEmptyView(emptyView);
        separatorView = rootView.findViewById(R.id.app_manage_seperater1);
        permissionLayout = rootView.findViewById(R.id.app_manage_permission);
        rootView.findViewById(R.id.settingButton).setOnClickListener(this);
        for (int id : TAB_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        selectTab(currentTab);
        return rootView;
    }

    // Comes back from the usage access setting or an uninstall: the banner and the list are
    // brought up to date.
    @Override
    public void onResume() {
        super.onResume();
        permissionLayout.setVisibility(hasUsageAccess(requireContext()) ? View.GONE : View.VISIBLE);
        load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settingButton) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
                load();
            }
        }
    }

    /**
     * Marks the tab and gives the list a new adapter in the tab's mode (1 install date, 2 last
     * run, 3 size).
     */
    public final void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            rootView.findViewById(TAB_IDS[i]).setSelected(i == tab);
            ((TextView) rootView.findViewById(TAB_TEXT_IDS[i])).setTextColor(requireContext().getColor(i == tab ? R.color._558ff9 : R.color._5c5c5c));
        }
        separatorView.setText(CATEGORY_TEXTS[tab]);
        adapter = new AppManageAdapter(requireActivity(), listView, tab + 1);
        listView.setAdapter(adapter);
    }

    // A running load is cancelled; the new one reads the list of the current tab.
    public final void load() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask(this, requireContext().getApplicationContext(), currentTab);
        loadTask.execute();
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Stores the last run time of every app used in the last 30 days (usage stats) in
     * tbl_package_info.
     */
    public static void updateRunningTimes(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(now - RARELY_USED_MILLIS, now);
        ArrayList packages = new ArrayList();
        ArrayList times = new ArrayList();
        for (UsageStats usage : stats.values()) {
            if (usage.getPackageName() != null && usage.getLastTimeUsed() > 0) {
                packages.add(usage.getPackageName());
                times.add(Long.valueOf(usage.getLastTimeUsed()));
            }
        }
        if (packages.size() > 0) {
            AgentManager.getInstance().getScanFacade(context).updateAppLastRunningTime(context, packages, times);
        }
    }

    // App, data and cache bytes of the package; 0 when they cannot be read (always before API 26,
    // which has no storage stats).
    public static long appSize(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0;
        }
        try {
            StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            StorageStats storageStats = ssm.queryStatsForUid(info.storageUuid, info.uid);
            return storageStats.getAppBytes() + storageStats.getDataBytes() + storageStats.getCacheBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The apps of one tab: tab 0 installed (or last updated) in the current month, tab 1 not run
     * since 30 days ago, tab 2 of SIZE_THRESHOLD bytes or more (size kept in endMillis).
     */
    public static ArrayList<LogSpan> listApps(Context context, int tab) {
        boolean usageAccess = hasUsageAccess(context);
        if (usageAccess) {
            updateRunningTimes(context);
        }
        ArrayList<LogSpan> apps = new AppDataStore(context).listUserPackageInfo();
        ArrayList<LogSpan> result = new ArrayList<LogSpan>();
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        long rarelyUsedBefore = System.currentTimeMillis() - RARELY_USED_MILLIS;
        for (LogSpan app : apps) {
            if (tab == 0) {
                time.setTimeInMillis(app.startMillis);
                if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR) && time.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                    result.add(app);
                }
            } else if (tab == 1) {
                if (app.durationMillis < rarelyUsedBefore) {
                    result.add(app);
                }
            } else if (usageAccess) {
                app.endMillis = appSize(context, app.host);
                if (app.endMillis >= SIZE_THRESHOLD) {
                    result.add(app);
                }
            }
        }
        if (tab == 0) {
            Collections.sort(result, new Comparator<LogSpan>() {
                @Override
                public int compare(LogSpan a, LogSpan b) {
                    return Long.compare(b.startMillis, a.startMillis);
                }
            });
        } else if (tab == 1) {
            Collections.sort(result, new Comparator<LogSpan>() {
                @Override
                public int compare(LogSpan a, LogSpan b) {
                    return String.valueOf(a.path).compareToIgnoreCase(String.valueOf(b.path));
                }
            });
        } else {
            Collections.sort(result, new Comparator<LogSpan>() {
                @Override
                public int compare(LogSpan a, LogSpan b) {
                    return Long.compare(b.endMillis, a.endMillis);
                }
            });
        }
        return result;
    }

    /**
     * Reads the tab's apps off the main thread and hands them to the adapter when the page still
     * shows that tab.
     */
    public static final class LoadTask extends AsyncTask<Void, Void, ArrayList<LogSpan>> {
        public final AppManageFragment fragment;
        public final Context context;
        public final int tab;

        public LoadTask(AppManageFragment fragment, Context context, int tab) {
            this.fragment = fragment;
            this.context = context;
            this.tab = tab;
        }

        @Override
        protected ArrayList<LogSpan> doInBackground(Void... params) {
            return listApps(context, tab);
        }

        @Override
        protected void onPostExecute(ArrayList<LogSpan> apps) {
            if (fragment.isAdded() && fragment.currentTab == tab) {
                fragment.adapter.items = apps;
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
