/*
 * Shows the apps excluded from the personal-data check and lets the user tick entries; the exclude
 * mode of lv_AppPersonalAccessActivity hosts it. startLoadTask runs a ScreenTask, and
 * loadExcludedApps fetches the records from the app list provider and hands them to the adapter on
 * the UI thread. Tapping a row opens the app detail screen. A checkbox click toggles a record's
 * enabled flag, keeps selectedIds in step, reports all-or-none selection to the activity's
 * accessHandler and refreshes the header count.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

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

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;

import app.adapter.PaAppListAdapter;
import app.model.AccountRecord;
import provider.AppListProvider;
import app.scanreport.ScanReportStore;
import app.background.ScreenTask;
import app.background.TaskRunnable;
import app.background.ViewUpdateTask;

public class lv_AppExcludeAccessMainView extends RelativeLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int DEFAULT_MODE;
    public Activity activity;
    public TextView listHeaderText;
    public TextView emptyView;
    public ListView accessList;
    public ScreenTask loadTask;
    public PaAppListAdapter adapter;
    /**
     * Ids of the ticked records, boxed as Long; its size drives both the header count and the
     * all-or-none messages.
     */
    public final ArrayList selectedIds;
    /**
     * Held weakly so this view does not keep a dismissed dialog alive, and startLoadTask dismisses
     * the dialog if it is still showing.
     */
    public WeakReference<ProgressDialog> dialogRef;
    /**
     * Created on the constructing thread, which for an inflated view is the UI thread, so a post
     * from any thread updates the views there.
     */
    public final Handler uiHandler;

    static {
        DEFAULT_MODE = 0;
    }

    public lv_AppExcludeAccessMainView(Context context, AttributeSet attr) {
        super(context, attr);
        this.activity = null;
        this.listHeaderText = null;
        this.loadTask = null;
        this.selectedIds = new ArrayList();
        this.uiHandler = new Handler();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.listHeaderText = (TextView)this.findViewById(R.id.pa_access_text);
        this.emptyView = (TextView)this.findViewById(R.id.emptyText);
        emptyView.setText(R.string.no_add_exclude);
        this.accessList = (ListView)this.findViewById(R.id.pa_access_list);
        // The list itself does not take focus, while row taps still reach onItemClick.
        this.accessList.setFocusable(false);
        this.accessList.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        PaAppListAdapter adapter = (PaAppListAdapter)parent.getAdapter();
        AccountRecord record = (AccountRecord)adapter.items.get(position);
        // An app uninstalled since the list was built shows dialog 1013 instead of opening its
        // detail screen.
        if (!BaseInformationHelper.isInstalledPackage(this.activity, record.token)) {
            this.activity.showDialog(1013);
        } else {
            Intent intent = new Intent(this.activity, lv_AppDetailMainActivity.class);
            intent.setFlags(268500992);
            intent.putExtra("package_name", record.token);
            intent.putExtra("from_activity", 1);
            this.activity.startActivity(intent);
        }

    }

    /**
     * Every view change goes through runOnUiThread, so this can run on a worker thread. The
     * runnables execute in the order posted: a TaskRunnable only when the list is empty, then the
     * adapter update, then the ViewUpdateTask with the count.
     */
    public final void loadExcludedApps() {
        AppListProvider provider = AgentManager.getInstance().getAppListProvider(MobileVirusApplication.instance.getApplicationContext());
        Context applicationContext = MobileVirusApplication.instance.getApplicationContext();
        // The returned records become the adapter's items, and their number is the count passed to
        // ViewUpdateTask.
        final ArrayList items = ((ScanReportStore)provider).countReports(applicationContext);
        int appCount = items.size();
        if (appCount == 0) {
            this.activity.runOnUiThread(new TaskRunnable(0, this));
        }

        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                PaAppListAdapter listAdapter = adapter;
                if (items.size() >= 0) {
                    listAdapter.items = items;
                }
                // Makes this view the adapter's clickListener; onClick below expects CheckBox
                // clicks tagged with the row index.
                adapter.clickListener = lv_AppExcludeAccessMainView.this;
            }
        });
        this.activity.runOnUiThread(new ViewUpdateTask(this, appCount, 0));
    }

    public final void startLoadTask(int mappingState, boolean fromEvent) {
        // mappingState 1 skips loading entirely, while -1 (no event yet) and 0 both load.
        if (mappingState != 1) {
            WeakReference dialog;
            if (this.dialogRef != null) {
                dialog = this.dialogRef;
                if (dialog.get() != null) {
                    dialog = this.dialogRef;
                    if (((ProgressDialog)dialog.get()).isShowing()) {
                        dialog = this.dialogRef;
                        ((ProgressDialog)dialog.get()).dismiss();
                    }
                }
            }

            // A running task is cancelled with interruption and dropped, but a task still PENDING
            // is left alone and no second task is started.
            ScreenTask task = this.loadTask;
            if (task != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.loadTask.cancel(true);
                this.loadTask = null;
            }

            task = this.loadTask;
            if (task == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                // Example: a previous task that has FINISHED is replaced by a new ScreenTask, and
                // fromEvent passes through to it.
                this.loadTask = new ScreenTask(this, this.activity, fromEvent, 0);
                this.loadTask.execute();
            }

        }
    }

    // refresh count string
    public final void updateCountText() {
        // With two ticked records, the list_exclude pattern is filled with 2; the text is set
        // through uiHandler, so this method also works when called from a worker thread.
        final String updatedText = String.format(this.getResources().getString(R.string.list_exclude), selectedIds.size());
        this.uiHandler.post(new Runnable() {
            public void run() {
                listHeaderText.setText(updatedText);
            }
        });
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof CheckBox) {
            // The checkbox tag holds the row position as text.
            int index = Integer.parseInt(view.getTag().toString());
            boolean checked = !((AccountRecord)this.adapter.items.get(index)).enabled;
            ((AccountRecord)this.adapter.items.get(index)).enabled = checked;

            boolean add = ((AccountRecord)this.adapter.items.get(index)).enabled;
            int tag = index;
            if (add) {
                this.selectedIds.add(Long.valueOf(((AccountRecord)this.adapter.items.get(tag)).id));
            } else {
                // The id is boxed to Long so that remove(Object) matches the Long stored by add,
                // removing by value rather than by position.
                this.selectedIds.remove(Long.valueOf(((AccountRecord)this.adapter.items.get(tag)).id));
            }

            Handler handler = ((lv_AppPersonalAccessActivity)this.activity).accessHandler;
            // Message 304 carries FALSE when nothing is ticked and TRUE when every row is ticked;
            // for example, with 5 rows and 3 ticked, nothing is sent.
            if (this.selectedIds.size() == 0) {
                handler.sendMessage(handler.obtainMessage(304, Boolean.FALSE));
            } else if (this.selectedIds.size() > 0 && this.adapter.items.size() == this.selectedIds.size()) {
                handler.sendMessage(handler.obtainMessage(304, Boolean.TRUE));
            }

            // Redraws the rows so each checkbox reflects the toggled enabled flag.
            this.adapter.notifyDataSetChanged();

            this.updateCountText();
        }

    }
}
