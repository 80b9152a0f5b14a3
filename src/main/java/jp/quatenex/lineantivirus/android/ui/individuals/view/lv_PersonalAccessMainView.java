/*
 * Shows the list of apps stored for one personal-access type and keeps track of which rows the
 * user has checked. refreshList reads the package store on the calling thread, then posts the
 * count update and the new adapter items to the UI thread. startLoadTask replaces any running
 * ScreenTask and starts a fresh one. A checkbox click flips a row's done flag and updates
 * `selectedIds`. It then tells the hosting activity's handler whether nothing or everything is
 * selected, and refreshes the count label. A row tap opens the app's detail screen, or shows a
 * dialog when the package is no longer installed.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import app.background.DispatchTask;
import app.background.ScreenTask;
import app.background.TaskRunnable;
import app.background.ViewUpdateTask;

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

import app.model.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;

import app.solrizo.PackageDatabaseStore;

import app.adapter.AppListAdapter2;

public class lv_PersonalAccessMainView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int INITIAL_STATE = 0;

	public Activity                    activity                  = null;
	public ListView                    listView                  = null;
	public TextView                    accessText                = null;
	public TextView                    emptyText                 = null;
	public ScreenTask                  loadTask                  = null;
	public WeakReference<ProgressDialog>					progressDialogRef;
	/**
	 * Holds the `start` values of the checked rows, added and removed as checkboxes toggle.
	 */
	public final ArrayList<Long>       selectedIds               = new ArrayList<Long>();
	/**
	 * Bound to the looper of the thread that constructs the view, so updateSelectedCount posts its
	 * label update there.
	 */
	public final Handler handler = new Handler();
	public AppListAdapter2 adapter;

	public lv_PersonalAccessMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * `activity` and `adapter` must already be set, because both are used here and in the posted
	 * runnables.
	 */
	public final void refreshList(int accessType) {
		AgentManager agentManager = AgentManager.getInstance();
		PackageDatabaseStore dbStore = (PackageDatabaseStore) agentManager.getStore(activity);
		final ArrayList<Task> result = dbStore.getPackagesByType(accessType);
		int t = result.size();

		// An empty result also posts a TaskRunnable. The count update below still runs with t = 0.
		if (t == 0) {
			activity.runOnUiThread(new TaskRunnable(1, this));
		}

		// The three runnables are posted in order, so the count update runs before the adapter
		// items are swapped.
		activity.runOnUiThread(new ViewUpdateTask(this, t, 1));

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(result.size() >= 0)
					adapter.items = result;
				adapter.clickListener = lv_PersonalAccessMainView.this;
			}
		});
	}

	/**
	 * A currentMode of 1 skips loading entirely. Otherwise a visible progress dialog is dismissed
	 * first.
	 */
	public final void startLoadTask(final int mode, final int currentMode, final boolean sort) {
		final int before = currentMode;
		if (before == 1) {
			return;
		}
		if (this.progressDialogRef != null && this.progressDialogRef.get() != null) {
			if (this.progressDialogRef.get().isShowing()) {
				this.progressDialogRef.get().dismiss();
			}
		}
		// A RUNNING task is cancelled and cleared, so the check below starts a new one. A FINISHED
		// task is also replaced. A task that exists but is still PENDING is left alone, and
		// nothing new starts.
		if (this.loadTask != null) {
			if (this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				this.loadTask.cancel(true);
				this.loadTask = null;
			}
		}
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new ScreenTask(lv_PersonalAccessMainView.this, activity, sort, 1);
			loadTask.execute(mode);
		}
	}

	public final void updateSelectedCount() {
		String selectedStr = getResources().getString(R.string.list_exclude);
		selectedStr = String.format(selectedStr, selectedIds.size());
		handler.post(new DispatchTask(1, this, selectedStr));
	}

	@Override
	public final void onClick(View v) {
        if(v instanceof CheckBox) {
            // Each checkbox carries its row position as a tag, parsed here to find the Task in the
            // adapter.
            int position = Integer.parseInt(((CheckBox) v).getTag().toString());
            Task t = (Task) adapter.items.get(position);
            boolean isChecked = !t.done;
            t.done = isChecked;

            long id = t.start;
            if (isChecked) {
                selectedIds.add(id);
            } else {
                // `id` is boxed to a Long, so remove(Object) is chosen and the matching value is
                // removed, not an index.
                selectedIds.remove(id);
            }

            Handler handler = ((lv_AppPersonalAccessActivity) activity).accessHandler;
            // Message 301 is sent only at the two extremes: FALSE when nothing is selected, TRUE
            // when every item is. For example, with 3 items, selecting the third sends TRUE.
            // Deselecting one of them then sends nothing until the count reaches 0.
            if (selectedIds.size() == 0) {
                handler.sendMessage(handler.obtainMessage(301, Boolean.FALSE));
            } else if (selectedIds.size() > 0 && adapter.items.size() == selectedIds.size()) {
                handler.sendMessage(handler.obtainMessage(301, Boolean.TRUE));
            }

            adapter.notifyDataSetChanged();

            //顯示選取狀態
            updateSelectedCount();
        }
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		this.accessText = (TextView)findViewById(R.id.pa_access_text);
		this.emptyText = (TextView)findViewById(R.id.emptyText);
		this.listView = (ListView)findViewById(R.id.pa_access_list);
		listView.setFocusable(false);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // Reads the row from the list's own adapter rather than the `adapter` field.
        AppListAdapter2 adapter = (AppListAdapter2) parent.getAdapter();
        Task info = (Task) adapter.items.get(position);
		// The row's label is used as the package name both for the install check and for the
		// detail screen's extra.
		if (BaseInformationHelper.isInstalledPackage(activity, info.label)) {
			Intent intent = new Intent(activity, lv_AppDetailMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra(
					"package_name",
					info.label);
			intent.putExtra("from_activity", 1);
			activity.startActivity(intent);
		} else {
			activity.showDialog(1013);
		}
	}
}
