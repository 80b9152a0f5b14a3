/*
 * Shows the ad-network apps for one token in a list, and lets the user tick rows to build a set of
 * excluded app ids. startLoad runs an ADNetworkLoadTask for the token. loadApps pulls the apps and
 * each app's ad-network details from the AppFacade, posts the empty and count updates to the UI
 * thread, and fills the adapter. Row clicks either toggle a tick in check mode or open the app's
 * detail screen. Ticks update excludedIds, and the owning AppADNetworkListActivity's handler is
 * told when the list becomes fully ticked or fully unticked. setActivity and createAdapter must
 * run before any load or click, since both paths cast the activity and use the adapter.
 */
package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentFactory;
import jp.quatenex.lineantivirus.android.agent.app.AppFacade;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.dto.AdNetworkApp;
import jp.quatenex.lineantivirus.android.ui.adapter.ADNetworkListAdapter;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.ADNetworkListHandler;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.util.AppLogger;

public class ADNetworkListMainView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    static final AppLogger logger = new AppLogger(ADNetworkListMainView.class.getSimpleName());
    Activity activity = null;
    TextView emptyText;
    ADNetworkListAdapter adapter;
    /**
     * Held weakly so the view does not keep a dialog, and through it a window, alive; startLoad
     * dismisses it only if it still exists and is showing.
     */
    WeakReference<ProgressDialog> progressDialogRef;
    /**
     * Ids of ticked apps, kept in step with each item's checked flag by toggleChecked and handed
     * to the adapter in exclude mode so those rows start ticked.
     */
    protected ArrayList<Long> excludedIds = new ArrayList();
    private TextView accessText = null;
    private ListView listView;
    private ADNetworkLoadTask loadTask = null;
    private int mode = -1;
    private Handler uiHandler = new Handler();

    public ADNetworkListMainView(Context context) {
        super(context);
    }

    public ADNetworkListMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ADNetworkListAdapter getListAdapter() {
        return this.adapter;
    }

    public final TextView getAccessText() {
        return this.accessText;
    }

    /**
     * Matches the category case-insensitively against six fixed names, so "ADS" and "ads" both
     * give display_ads_desc. Any other name returns 0, meaning no resource, and a null category
     * throws NullPointerException.
     */
    public static int getCategoryDescription(String category) {
        if (category.equalsIgnoreCase("ads")) {
            return R.string.display_ads_desc;
        }
        if (category.equalsIgnoreCase("Push")) {
            return R.string.push_ad_notification_desc;
        }
        if (category.equalsIgnoreCase("Icon")) {
            return R.string.add_ad_icon_desc;
        }
        if (category.equalsIgnoreCase("Bookmark")) {
            return R.string.add_ad_bookmark_desc;
        }
        if (category.equalsIgnoreCase("Homepage")) {
            return R.string.modify_browser_homepage_desc;
        }
        if (category.equalsIgnoreCase("Dialer")) {
            return R.string.replace_dialer_ring_desc;
        }
        return 0;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Any tabMode of 1 returns before touching the dialog or the task, so that tab never loads
     * here.
     */
    public final void startLoad(String token, boolean isCategoryMode, int tabMode) {
        if (tabMode == 1) {
            return;
        }
        if (this.progressDialogRef != null && this.progressDialogRef.get() != null && ((ProgressDialog) this.progressDialogRef.get()).isShowing()) {
            ((ProgressDialog) this.progressDialogRef.get()).dismiss();
        }
        // A running task is cancelled and dropped so its results cannot land after the new
        // request's.
        if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        // A task still PENDING is neither cancelled nor replaced, so in that state this call
        // starts nothing.
        if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.loadTask = new ADNetworkLoadTask(this, (AppADNetworkListActivity) this.activity, isCategoryMode);
            this.loadTask.execute(new String[]{token});
        }
    }

    /**
     * Only tab 0 reloads, and always in category mode, using the activity's current category as
     * the token.
     */
    public final void reload(int tabMode) {
        if (tabMode == 0) {
            startLoad(((AppADNetworkListActivity) this.activity).getCategory(), true, tabMode);
        }
    }

    /**
     * Wires the child views once inflation is done; the list is made non-focusable and this view
     * becomes its item-click listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.accessText = (TextView) findViewById(R.id.pa_access_text);
        this.emptyText = (TextView) findViewById(R.id.emptyText);
        this.listView = (ListView) findViewById(R.id.pa_access_list);
        this.listView.setFocusable(false);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {
        AppLogger.isDebug();
        // The item is read from the clicked list's own adapter before the branch, so it is fetched
        // even when the click only toggles a tick.
        AdNetworkApp app = ((ADNetworkListAdapter) parent.getAdapter()).getAppItem(pos);
        if (this.adapter.isCheckMode()) {
            toggleChecked(pos);
        } else if (BaseInformationHelper.isAppInstalled(this.activity, app.getPackageName())) {
            Intent intent = new Intent(this.activity, AppDetailMainActivity.class);
            intent.setFlags(268435456);
            intent.putExtra("package_name", app.getPackageName());
            intent.putExtra("from_activity", 1);
            this.activity.startActivity(intent);
        } else {
            this.activity.showDialog(1014);
        }
    }

    /**
     * Each row's CheckBox carries its list position as a tag string, which is parsed back to an
     * index for toggleChecked.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            toggleChecked(Integer.parseInt(((CheckBox) v).getTag().toString()));
        }
    }

    public final ArrayList<Long> getExcludedIds() {
        return this.excludedIds;
    }

    /**
     * Makes a new adapter bound to the list; loadApps and toggleChecked both use it, so this must
     * run first.
     */
    public final void createAdapter() {
        this.adapter = new ADNetworkListAdapter(this.listView);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * View changes go through runOnUiThread, so they run on the UI thread whichever thread calls
     * this; the adapter is filled directly after that.
     */
    public final void loadApps(String token) {
        AppFacade facade = AgentFactory.getInstance().getAppFacade(this.activity);
        ArrayList<AdNetworkApp> appList = facade.getAdNetworkApps(token);
        for (int idx = 0; idx < appList.size(); idx++) {
            AdNetworkApp appInfo = (AdNetworkApp) appList.get(idx);
            // Each app gets its details looked up by package name; the set call writes the same
            // object back into its slot.
            appInfo.setAdNetworkDetails(facade.getAdNetworkDetails(appInfo.getPackageName()));
            appList.set(idx, appInfo);
        }
        int count = appList.size();
        // An empty result posts the empty view, and the count is still posted afterwards, here as
        // 0.
        if (count == 0) {
            this.activity.runOnUiThread(new ShowEmptyViewRunnable(this));
        }
        this.activity.runOnUiThread(new ListCountRunnable(this, count));
        // In exclude mode the current excludedIds go to the adapter along with the apps so earlier
        // ticks survive a reload.
        if (((AppADNetworkListActivity) this.activity).handler.isExcludeMode()) {
            this.adapter.setItems(appList, this.excludedIds);
        } else {
            this.adapter.setItems(appList);
        }
        this.adapter.setCheckListener((ADNetworkListMainView) this);
    }

    /**
     * Flips one row's tick and keeps excludedIds in step with it. Then it tells the activity's
     * handler how the whole list stands, and refreshes the rows and the count label.
     */
    private void toggleChecked(int position) {
        boolean state;
        if (!((AdNetworkApp) this.adapter.getItems().get(position)).isChecked()) {
            state = true;
        } else {
            state = false;
        }
        ((AdNetworkApp) this.adapter.getItems().get(position)).setChecked(state);
        if (state) {
            this.excludedIds.add(Long.valueOf(((AdNetworkApp) this.adapter.getItems().get(position)).getId()));
        } else {
            // Long.valueOf makes this remove(Object), so the id itself is removed and not the
            // element at that index.
            this.excludedIds.remove(Long.valueOf(((AdNetworkApp) this.adapter.getItems().get(position)).getId()));
        }
        ADNetworkListHandler handler = ((AppADNetworkListActivity) this.activity).handler;
        // message 301 carries whether every item in the list is now checked
        if (this.excludedIds.size() == 0) {
            handler.sendMessage(handler.obtainMessage(301, Boolean.valueOf(false)));
        } else if (this.excludedIds.size() > 0 && this.adapter.getCount() == this.excludedIds.size()) {
            handler.sendMessage(handler.obtainMessage(301, Boolean.valueOf(true)));
        } else if (!state) {
            // a row unchecked from a full list: only the select-all label and flag change
            handler.sendMessage(handler.obtainMessage(302, Boolean.valueOf(false)));
        }
        // Redraws the rows so the flipped checked flag shows, then refreshes the excluded-count
        // label.
        this.adapter.notifyDataSetChanged();
        updateExcludeCount();
    }

    /**
     * Fills the list_exclude format with the current number of excluded ids, then posts the text
     * through uiHandler, which belongs to the thread that built this view.
     */
    public final void updateExcludeCount() {
        String text = String.format(getResources().getString(R.string.list_exclude), new Object[]{Integer.valueOf(this.excludedIds.size())});
        this.uiHandler.post(new ExcludeCountRunnable(this, text));
    }
}
