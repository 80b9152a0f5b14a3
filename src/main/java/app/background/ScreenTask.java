package app.background;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import app.model.CategoryRecord;
import app.model.PackageRecord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TreeMap;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_ADNetworkDetailClickActivity;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkDetailClickView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListMainView;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.detail.view.lv_AppDetailICSMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPermissionListActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppExcludeAccessMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessMainView;

import app.adapter.AdNetworkDetailAdapter;
import app.adapter.CategoryRecordAdapter;
import app.adapter.PackageRecordAdapter;
import app.solrizo.PackageDatabaseStore;
import app.agent.AgentContainer;
import app.util.BackgroundTask;

/**
 * One task class serves several screens, and kind picks which one. The constructor,
 * doInBackground, onPreExecute and onPostExecute all cast target (and in places the host) to that
 * screen's type, so target must match kind or a ClassCastException follows.
 */
public final class ScreenTask extends BackgroundTask {
	
	
	public final int kind;
	public final KeyEvent.Callback target;
	public final boolean quiet;
	
	/**
	 * 
	 * @param target the view or activity the task works on
	 * @param host the activity the task runs for
	 * @param quiet whether to skip showing the progress dialog
	 * @param kind
	 * 	0 : lv_AppExcludeAccessMainView
	 *  1 : lv_PersonalAccessMainView
	 *  2 : lv_ADNetworkDetailClickView
	 *  3 : lv_ADNetworkListMainView
	 *  4 : lv_AppDetailICSMainView
	 *  other : lv_AppPermissionListActivity
	 */
	public ScreenTask(
			KeyEvent.Callback target, 
			Activity host, 
			boolean quiet, 
			int kind) {
		super(host);
		this.kind = kind;
		this.target = target;
		this.quiet = quiet;
	}
	
	/**
	 * Shortcut for the app detail screen: kind 4, with the progress dialog shown.
	 */
	public ScreenTask (
			lv_AppDetailICSMainView target, 
			lv_AppDetailMainActivity host) {
		super(host);
		this.kind = 4;
		this.target = target;
		this.quiet = false;
	}
	
	@Override
	public final Object doInBackground(Object thiz, Object[] params) {
		switch (kind) {
		case 0:
			((lv_AppExcludeAccessMainView)target).loadExcludedApps();
			break;
		case 1:
			((lv_PersonalAccessMainView)target).refreshList(((Integer[])params)[0]);
			break;
		case 2:
			lv_ADNetworkDetailClickView detailView = (lv_ADNetworkDetailClickView)target;
			AgentContainer container = AgentManager.getInstance().getContainer(detailView.host);
			lv_ADNetworkDetailClickActivity detailActivity = (lv_ADNetworkDetailClickActivity)detailView.host;
			String detailKey = detailActivity.detailKey;
			String detailSubKey = detailActivity.detailSubKey;
			ArrayList details = ((PackageDatabaseStore)container).getDetailList(detailKey, detailSubKey);
			AdNetworkDetailAdapter detailAdapter = detailView.adapter;
			if (details.size() >= 0) {
				detailAdapter.items = details;
			}
			break;
		case 3:
			((lv_ADNetworkListMainView)target).loadList(((String[])params)[0]);
			break;
		case 4:
			// Only a first parameter equal to 2 posts TaskRunnable 28 to the activity's UI thread.
			// Any other value does nothing, and a null element throws when unboxed.
			if(((Integer[])params)[0] == 2) {
				((lv_AppDetailICSMainView)target).activity.runOnUiThread(new TaskRunnable(28, this));
			}
			break;
		default:
			lv_AppPermissionListActivity listActivity = (lv_AppPermissionListActivity)target;
			PackageDatabaseStore store = (PackageDatabaseStore)AgentManager.getInstance().getContainer(listActivity);
			ArrayList categories = store.getCategoryList();
			ArrayList packages = store.getPackageList();
			int size = categories.size();
			// The empty view is shown (0, View.VISIBLE) only when both lists are empty, and is
			// otherwise hidden (8, View.GONE).
			if (packages.size() + size == 0) {
				listActivity.emptyView.setVisibility(0);
			} else {
				listActivity.emptyView.setVisibility(8);
			}
			for (int i = 0; i < categories.size(); i++) {
				// Category entries are keyed by the category id as a decimal string, for example
				// id 12 becomes "12".
				TreeMap map = store.getCategoryMap();
				CategoryRecord record = (CategoryRecord)categories.get(i);
				if (record != null) {
					String key = Integer.toString(record.id);
					if (key != null) {
						ArrayList entries = (ArrayList)map.get(key);
						if (entries != null) {
							int highValue = 0;
							int lowValue = 0;
							// Level 2 entries supply highLevelValue and level 1 entries supply
							// lowLevelValue. The last match wins, and a missing level leaves 0.
							// For example, levels [2 (high 5), 1 (low 3), 2 (high 7)] give high 7
							// and low 3.
							for (int j = 0; j < entries.size(); j++) {
								if (((CategoryRecord)entries.get(j)).level == 2) {
									highValue = ((CategoryRecord)entries.get(j)).highLevelValue;
								} else if (((CategoryRecord)entries.get(j)).level == 1) {
									lowValue = ((CategoryRecord)entries.get(j)).lowLevelValue;
								}
							}
							((CategoryRecord)categories.get(i)).highLevelValue = highValue;
							((CategoryRecord)categories.get(i)).lowLevelValue = lowValue;
						}
					}
				}
			}
			for (int i = 0; i < packages.size(); i++) {
				int categoryId = ((CategoryRecord)categories.get(i)).id;
				TreeMap map = store.getPackageMap();
				PackageRecord record = (PackageRecord)packages.get(i);
				if (record != null) {
					// Package entries are keyed by package name, unlike categories, which use the
					// id.
					String key = record.name;
					if (key != null) {
						ArrayList entries = (ArrayList)map.get(key);
						if (entries != null) {
							int highValue = 0;
							int lowValue = 0;
							for (int j = 0; j < entries.size(); j++) {
								if (((PackageRecord)entries.get(j)).level == 2) {
									highValue = ((PackageRecord)entries.get(j)).highLevelValue;
								} else if (((PackageRecord)entries.get(j)).level == 1) {
									lowValue = ((PackageRecord)entries.get(j)).lowLevelValue;
								}
							}
							((PackageRecord)packages.get(i)).highLevelValue = highValue;
							((PackageRecord)packages.get(i)).lowLevelValue = lowValue;
						}
					}
				}
			}
			CategoryRecordAdapter categoryAdapter = listActivity.categoryAdapter;
			// entries 7 to 9 are listed before entries 0 to 6
			ArrayList ordered = new ArrayList<>();
			// Needs at least ten categories or get throws IndexOutOfBoundsException. Categories
			// past index 9 are not listed. The same record objects are reused, so the level values
			// filled above carry over.
			ordered.add(0, (CategoryRecord)categories.get(7));
			ordered.add(1, (CategoryRecord)categories.get(8));
			ordered.add(2, (CategoryRecord)categories.get(9));
			ordered.add(3, (CategoryRecord)categories.get(0));
			ordered.add(4, (CategoryRecord)categories.get(1));
			ordered.add(5, (CategoryRecord)categories.get(2));
			ordered.add(6, (CategoryRecord)categories.get(3));
			ordered.add(7, (CategoryRecord)categories.get(4));
			ordered.add(8, (CategoryRecord)categories.get(5));
			ordered.add(9, (CategoryRecord)categories.get(6));
			if (ordered.size() >= 0) {
				categoryAdapter.items = ordered;
			}
			PackageRecordAdapter packageAdapter = listActivity.packageAdapter;
			if (packages.size() >= 0) {
				packageAdapter.items = packages;
			}
			break;
		}
		// Always returns null. Every case writes its results into the screen's adapter items or
		// list state instead, and onPostExecute calls notifyDataSetChanged on them.
		return null;
	}	
	
	@Override
	public final void onPreExecute(Object thiz) {
		final Activity actThis;
		switch (this.kind) {
		case 0:
			actThis = (Activity) thiz;
			lv_AppExcludeAccessMainView v0 = (lv_AppExcludeAccessMainView)this.target;
			// A dialog still showing from an earlier run is dismissed first, so loading dialogs do
			// not stack. The weak reference may already be cleared, which is why get() is checked
			// for null each time.
			if (v0.dialogRef != null && v0.dialogRef.get() != null
					&& v0.dialogRef.get().isShowing()) {
				v0.dialogRef.get().dismiss();
			}
			if (!this.quiet) {
				v0.dialogRef = new WeakReference<ProgressDialog>(ProgressDialog.show(
						actThis,
						null, actThis.getText(R.string.loading)));
			}
			break;
		case 1:
			actThis = (Activity) thiz;
			lv_PersonalAccessMainView v1 = (lv_PersonalAccessMainView)this.target;
			if (v1.progressDialogRef != null && v1.progressDialogRef.get() != null
					&& v1.progressDialogRef.get().isShowing()) {
				v1.progressDialogRef.get().dismiss();
			}
			if (!this.quiet) {
				v1.progressDialogRef = new WeakReference<ProgressDialog>(ProgressDialog.show(
						actThis,
						null, actThis.getText(R.string.loading)));				
			}
			break;
		case 2:
			actThis = (Activity) thiz;
			lv_ADNetworkDetailClickView v2 = (lv_ADNetworkDetailClickView)this.target;
			if (v2.progressDialogRef != null && v2.progressDialogRef.get() != null
					&& v2.progressDialogRef.get().isShowing()) {
				v2.progressDialogRef.get().dismiss();
			}
			if (!this.quiet) {
				v2.progressDialogRef = new WeakReference<ProgressDialog>(ProgressDialog.show(
						actThis,
						null, actThis.getText(R.string.loading)));
			}
			break;
		case 3:
			actThis = (Activity) thiz;
			lv_ADNetworkListMainView v3 = (lv_ADNetworkListMainView)this.target;
			if (v3.progressDialogRef != null && v3.progressDialogRef.get() != null
					&& v3.progressDialogRef.get().isShowing()) {
				v3.progressDialogRef.get().dismiss();
			}
			if (!this.quiet) {
				v3.progressDialogRef = new WeakReference<ProgressDialog>(ProgressDialog.show(
						actThis,
						null, actThis.getText(R.string.loading)));
			}
			break;
		case 4:
			lv_AppDetailMainActivity actThisICS = (lv_AppDetailMainActivity) thiz;
			lv_AppDetailICSMainView v4 = (lv_AppDetailICSMainView)this.target;
			if (v4.weakHost != null && v4.weakHost.get() != null
					&& v4.weakHost.get().isShowing()) {
				v4.weakHost.get().dismiss();
			}
			if (!this.quiet) {
				v4.weakHost = new WeakReference<ProgressDialog>(ProgressDialog.show(
						actThisICS,
						null, actThisICS.getText(R.string.loading)));
			}
			break;
		default:
			actThis = (Activity) thiz;
			lv_AppPermissionListActivity activity = (lv_AppPermissionListActivity)target;
			
			// Dismissing a dialog whose window is no longer attached throws
			// IllegalArgumentException. It is ignored so the new load still starts.
			if (activity.progressDialog != null){
				try{
					activity.progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					
				}
			}
			if (!this.quiet) {
				ProgressDialog d = ProgressDialog.show(actThis, "", actThis.getText(R.string.loading));
				activity.progressDialog = d;
				// Style 0 is ProgressDialog.STYLE_SPINNER.
				d.setProgressStyle(0);
			}
			break;
		}
	}

	@Override
	public final void onPostExecute(Object thiz, Object aResult) {
		final Dialog d;
		switch (this.kind) {
		case 0:
			lv_AppExcludeAccessMainView v0 = (lv_AppExcludeAccessMainView)this.target;
			d = (v0.dialogRef != null) ? v0.dialogRef.get() : null;
			if (d != null) {
				// A failed dismiss is caught so the adapter below is still refreshed.
				try {
					d.dismiss();
				} catch (Exception ex) {
					int state = lv_AppExcludeAccessMainView.initialValue;
					int stateAgain = lv_AppExcludeAccessMainView.initialValue;
				}
			}
			v0.adapter.notifyDataSetChanged();
			break;
		case 1:
			lv_PersonalAccessMainView v1 = (lv_PersonalAccessMainView)this.target;
			d = (v1.progressDialogRef != null) ? v1.progressDialogRef.get() : null;
			if (d != null) {
				try {
					d.dismiss();
				} catch (Exception ex) {
					int state = lv_PersonalAccessMainView.INITIAL_STATE;
					int stateAgain = lv_PersonalAccessMainView.INITIAL_STATE;
				}
			}
			v1.adapter.notifyDataSetChanged();
			break;
		case 2:
			lv_ADNetworkDetailClickView v2 = (lv_ADNetworkDetailClickView)this.target;
			d = (v2.progressDialogRef != null) ? v2.progressDialogRef.get() : null;
			if (d != null) {
				try {
					d.dismiss();
				} catch (Exception ex) {
					int state = lv_ADNetworkDetailClickView.INITIAL_STATE;
					int stateAgain = lv_ADNetworkDetailClickView.INITIAL_STATE;
				}
			}
			v2.adapter.notifyDataSetChanged();
			break;
		case 3:
			lv_ADNetworkListMainView v3 = (lv_ADNetworkListMainView)this.target;
			d = (v3.progressDialogRef != null) ? v3.progressDialogRef.get() : null;
			if (d != null) {
				try {
					d.dismiss();
				} catch (Exception ex) {
					int state = lv_ADNetworkListMainView.INITIAL_STATE;
					int stateAgain = lv_ADNetworkListMainView.INITIAL_STATE;
				}
			}
			v3.adapter.notifyDataSetChanged();
			break;
		case 4:
			lv_AppDetailICSMainView v4 = (lv_AppDetailICSMainView)this.target;
			d = (v4.weakHost != null) ? v4.weakHost.get() : null;
			if (d != null) {
				try {
					d.dismiss();
				} catch (Exception ex) {
					int[][] categories = lv_AppDetailICSMainView.adNetworkCategories;
					int[][] categoriesAgain = lv_AppDetailICSMainView.adNetworkCategories;
					// The catch retries dismiss once. An exception from the retry leaves this
					// method.
					d.dismiss();
				}
			}
			// Case 4 refreshes no adapter here.
			break;
		default:
			lv_AppPermissionListActivity activity = (lv_AppPermissionListActivity) target;
			if (activity.progressDialog != null){
				try {
					activity.progressDialog.dismiss();
				} catch(IllegalArgumentException e){
					
				}
			}
			// Both adapters are notified because doInBackground replaced both item lists.
			activity.categoryAdapter.notifyDataSetChanged();
			activity.packageAdapter.notifyDataSetChanged();
			break;
		}
	}
}
