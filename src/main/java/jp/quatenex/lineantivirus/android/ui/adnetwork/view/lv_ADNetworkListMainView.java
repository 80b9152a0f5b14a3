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

import app.adapter.AppListAdapter;
import app.background.DispatchTask;
import app.background.ScreenTask;
import app.background.TaskRunnable;
import app.background.ViewUpdateTask;
import app.model.TransferRecord;
import app.solrizo.PackageDatabaseStore;
import app.ui.exclude.ExcludeListHandler;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;

/**
 * Shows the apps that use one ad network category. A tap opens the app's details; a checkbox tap
 * toggles the row's selection. selectedIds holds the package ids of the checked rows, in the order
 * they were checked. activity and adapter must be set before a load runs.
 */
public class lv_ADNetworkListMainView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int INITIAL_STATE = 0;

	public Activity activity = null;
	public TextView accessText = null;
	public TextView emptyText = null;
	public ListView recyclerView = null;
	public AppListAdapter adapter;
	public ScreenTask loadTask = null;
	public WeakReference<ProgressDialog> progressDialogRef;
	public final ArrayList<Long> selectedIds = new ArrayList<Long>();
	/**
	 * Bound to the inflating (UI) thread, so count texts posted through it are set there.
	 */
	public final Handler uiHandler = new Handler();

	public lv_ADNetworkListMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Matches the category case-insensitively and returns its description string resource, or 0
	 * for any other category. A null category throws NullPointerException.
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

	/**
	 * Shows the category's description above the list; an unknown category leaves it as it is.
	 */
	public final void setAdNetworkType(String category) {
		int description = getCategoryDescription(category);
		if (description != 0) {
			this.accessText.setText(description);
		}
	}

	public final void setFrom(Activity activity) {
		this.activity = activity;
	}

	/**
	 * mappingState 1 never loads. A showing progress dialog is dismissed and a RUNNING task is
	 * cancelled, so only the newest load delivers results. A task that is still PENDING is left
	 * alone, and no new load starts. quiet skips the progress dialog.
	 */
	public final void load(int mappingState, String category, boolean quiet) {
		if (mappingState == 1) {
			return;
		}
		if (this.progressDialogRef != null && this.progressDialogRef.get() != null && this.progressDialogRef.get().isShowing()) {
			this.progressDialogRef.get().dismiss();
		}
		if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
		if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			this.loadTask = new ScreenTask(this, this.activity, quiet, 3);
			this.loadTask.execute(category);
		}
	}

	/**
	 * Each app gets the names of its ad networks, looked up by package name, before the list
	 * reaches the adapter. The adapter, count and empty-view updates go through runOnUiThread, so
	 * this can run on a worker thread.
	 */
	public final void loadList(String category) {
		PackageDatabaseStore store = (PackageDatabaseStore) AgentManager.getInstance().getContainer(this.activity);
		final ArrayList apps = store.getPackagesByLabel(category);
		for (int i = 0; i < apps.size(); i++) {
			TransferRecord app = (TransferRecord) apps.get(i);
			app.tags = store.getPackagesByName(app.title);
		}
		int count = apps.size();
		if (count == 0) {
			this.activity.runOnUiThread(new TaskRunnable(26, this));
		}
		this.activity.runOnUiThread(new ViewUpdateTask(this, count, 5));
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				adapter.items = apps;
				adapter.clickListener = lv_ADNetworkListMainView.this;
			}
		});
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		this.accessText = (TextView) findViewById(R.id.pa_access_text);
		this.emptyText = (TextView) findViewById(R.id.emptyText);
		this.recyclerView = (ListView) findViewById(R.id.pa_access_list);
		this.recyclerView.setFocusable(false);
		this.recyclerView.setOnItemClickListener(this);
	}

	/**
	 * title carries the package name; an app that is no longer installed gets dialog 1014 instead
	 * of the detail screen.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TransferRecord app = (TransferRecord) ((AppListAdapter) parent.getAdapter()).items.get(position);
		if (BaseInformationHelper.isInstalledPackage(this.activity, app.title)) {
			Intent intent = new Intent(this.activity, lv_AppDetailMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("package_name", app.title);
			intent.putExtra("from_activity", 1);
			this.activity.startActivity(intent);
		} else {
			this.activity.showDialog(1014);
		}
	}

	/**
	 * Flips the row's pinned flag and keeps selectedIds in step. The checkbox tag must be the row
	 * position as a decimal string, or parseInt throws NumberFormatException.
	 */
	@Override
	public final void onClick(View v) {
		if (v instanceof CheckBox) {
			int position = Integer.parseInt(((CheckBox) v).getTag().toString());
			TransferRecord app = (TransferRecord) this.adapter.items.get(position);
			app.pinned = !app.pinned;
			if (app.pinned) {
				this.selectedIds.add(Long.valueOf(app.timestamp));
			} else {
				// Long.valueOf makes this remove(Object), removing the id itself.
				this.selectedIds.remove(Long.valueOf(app.timestamp));
			}
			ExcludeListHandler handler = ((lv_AppADNetworkListActivity) this.activity).adReceiver;
			// Message 301 carries FALSE when nothing is selected and TRUE when every row is
			// selected; a partial selection sends nothing.
			if (this.selectedIds.size() == 0) {
				handler.sendMessage(handler.obtainMessage(301, Boolean.FALSE));
			} else if (this.adapter.items.size() == this.selectedIds.size()) {
				handler.sendMessage(handler.obtainMessage(301, Boolean.TRUE));
			}
			this.adapter.notifyDataSetChanged();
			updateCountText();
		}
	}

	/**
	 * The count text is built here, but setting it is posted through uiHandler.
	 */
	public final void updateCountText() {
		String text = String.format(getResources().getString(R.string.list_exclude), this.selectedIds.size());
		this.uiHandler.post(new DispatchTask(12, this, text));
	}
}
