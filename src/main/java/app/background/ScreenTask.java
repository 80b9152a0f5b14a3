/*
 * Runs one of six screen-loading jobs, chosen by kind, against a target view or activity that each
 * hook casts to the matching type. onPreExecute dismisses any progress dialog still showing on
 * that target and, unless quiet, shows a new loading dialog. doInBackground loads or recomputes
 * list data, posting some view and adapter changes with runOnUiThread. onPostExecute dismisses the
 * dialog and, for every kind but 4, calls notifyDataSetChanged on the target's adapters. The hooks
 * share state only through the target's dialog and adapter fields, so kind and target must agree
 * or the casts throw ClassCastException.
 */
package app.background;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;

import app.model.LevelRecord;
import app.model.Margins;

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

import app.adapter.ConfigurableListAdapter;
import app.adapter.PersonalInfoAdapter;
import app.adapter.PersonalListAdapter;
import app.solrizo.PackageDatabaseStore;
import app.agent.AgentContainer;
import app.util.BackgroundTask;

public final class ScreenTask extends BackgroundTask {
	
	
	/**
	 * Picks the branch in all three hooks: 0 to 4 name specific target types, and any other value
	 * means lv_AppPermissionListActivity.
	 */
	public final int kind;
	public final KeyEvent.Callback target;
	/**
	 * When true, onPreExecute still dismisses an old dialog but shows no new one.
	 */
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
	 * Fixes kind to 4 and quiet to false, so a loading dialog is always shown for the detail view.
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
		// params must be an Integer[] with at least one element; its first value is passed to
		// refreshList.
		case 1:
			((lv_PersonalAccessMainView)target).refreshList(((Integer[])params)[0]);
			break;
		case 2:
			lv_ADNetworkDetailClickView detailView = (lv_ADNetworkDetailClickView)target;
			// The container comes from the AgentManager singleton for the view's activity and is
			// cast to PackageDatabaseStore. It is then queried with the detail activity's package
			// name and ad network type.
			AgentContainer container = AgentManager.getInstance().getContainer(detailView.activity);
			lv_ADNetworkDetailClickActivity detailActivity = (lv_ADNetworkDetailClickActivity)detailView.activity;
			String detailKey = detailActivity.packageName;
			String detailSubKey = detailActivity.adNetworkType;
			ArrayList details = ((PackageDatabaseStore)container).getDetailList(detailKey, detailSubKey);
			ConfigurableListAdapter detailAdapter = detailView.adapter;
			if (details.size() >= 0) {
				// The adapter's item list is replaced inside a runnable posted to the UI thread,
				// not from this method directly.
				detailView.activity.runOnUiThread(() -> detailAdapter.items = details);
			}
			break;
		// params must be a String[]; its first element is handed to loadList.
		case 3:
			((lv_ADNetworkListMainView)target).loadList(((String[])params)[0]);
			break;
		case 4:
			// Only a first parameter of 2 does anything here: it posts a TaskRunnable built with
			// 28 and this task to the activity's UI thread. Any other value leaves case 4 with no
			// work.
			if(((Integer[])params)[0] == 2) {
				((lv_AppDetailICSMainView)target).activity.runOnUiThread(new TaskRunnable(28, this));
			}
			break;
		default:
			lv_AppPermissionListActivity listActivity = (lv_AppPermissionListActivity)target;
			// Both lists come from the same store. The counts computed below are written into the
			// list objects in place, so the adapters later receive the updated records.
			PackageDatabaseStore store = (PackageDatabaseStore)AgentManager.getInstance().getContainer(listActivity);
			ArrayList categories = store.getCategoryList();
			ArrayList packages = store.getPackageList();
			int size = categories.size();
			// The empty view is shown (0, View.VISIBLE) only when both lists are empty, and is
			// otherwise hidden (8, View.GONE); the change is posted to the UI thread.
			final int emptyVisibility = packages.size() + size == 0 ? 0 : 8;
			listActivity.runOnUiThread(() -> listActivity.emptyText.setVisibility(emptyVisibility));
			// Each category record is looked up by its left value. When the map has no list for
			// that key, the record's counts keep their previous values.
			for (int i = 0; i < categories.size(); i++) {
				// Category entries are keyed by the permission type as a decimal string, for
				// example 300 becomes "300".
				TreeMap map = store.getCategoryMap();
				Margins record = (Margins)categories.get(i);
				if (record != null) {
					String key = Integer.toString(record.left);
					if (key != null) {
						ArrayList entries = (ArrayList)map.get(key);
						if (entries != null) {
							int highValue = 0;
							int lowValue = 0;
							// Main type 2 entries supply the high value (mainTypeTwoCount) and main
							// type 1 entries the low value (mainTypeOneCount). The last match wins,
							// and a missing main type leaves 0. For example, main types [2 (high 5),
							// 1 (low 3), 2 (high 7)] give high 7 and low 3.
							for (int j = 0; j < entries.size(); j++) {
								if (((Margins)entries.get(j)).mainType == 2) {
									highValue = ((Margins)entries.get(j)).mainTypeTwoCount;
								} else if (((Margins)entries.get(j)).mainType == 1) {
									lowValue = ((Margins)entries.get(j)).mainTypeOneCount;
								}
							}
							((Margins)categories.get(i)).mainTypeTwoCount = highValue;
							((Margins)categories.get(i)).mainTypeOneCount = lowValue;
						}
					}
				}
			}
			// Packages get the same last-match aggregation as categories, but are looked up in the
			// package map by label. For example, entries with main types [1 (low 4), 1 (low 6)]
			// give high 0 and low 6.
			for (int i = 0; i < packages.size(); i++) {
				int categoryId = i < categories.size() ? ((Margins)categories.get(i)).left : 0;
				TreeMap map = store.getPackageMap();
				LevelRecord record = (LevelRecord)packages.get(i);
				if (record != null) {
					String key = record.label;
					if (key != null) {
						ArrayList entries = (ArrayList)map.get(key);
						if (entries != null) {
							int highValue = 0;
							int lowValue = 0;
							for (int j = 0; j < entries.size(); j++) {
								if (((LevelRecord)entries.get(j)).mainType == 2) {
									highValue = ((LevelRecord)entries.get(j)).mainTypeTwoCount;
								} else if (((LevelRecord)entries.get(j)).mainType == 1) {
									lowValue = ((LevelRecord)entries.get(j)).mainTypeOneCount;
								}
							}
							((LevelRecord)packages.get(i)).mainTypeTwoCount = highValue;
							((LevelRecord)packages.get(i)).mainTypeOneCount = lowValue;
						}
					}
				}
			}
			PersonalInfoAdapter categoryAdapter = listActivity.personalAccessAdapter;
			// entries 7 to 9 are listed before entries 0 to 6
			ArrayList ordered = new ArrayList<>();
			// Requires at least ten categories: indexes 7, 8 and 9 are read directly, so a shorter
			// list throws IndexOutOfBoundsException. Categories [c0..c9] become [c7, c8, c9, c0,
			// c1, ..., c6], and any entries past index 9 are left out.
			ordered.add(0, (Margins)categories.get(7));
			ordered.add(1, (Margins)categories.get(8));
			ordered.add(2, (Margins)categories.get(9));
			ordered.add(3, (Margins)categories.get(0));
			ordered.add(4, (Margins)categories.get(1));
			ordered.add(5, (Margins)categories.get(2));
			ordered.add(6, (Margins)categories.get(3));
			ordered.add(7, (Margins)categories.get(4));
			ordered.add(8, (Margins)categories.get(5));
			ordered.add(9, (Margins)categories.get(6));
			if (ordered.size() >= 0) {
				// Adapter items are set here without runOnUiThread; onPostExecute later calls
				// notifyDataSetChanged for both adapters.
				categoryAdapter.items = ordered;
			}
			PersonalListAdapter packageAdapter = listActivity.adNetworkAdapter;
			if (packages.size() >= 0) {
				// The package list is handed over as is, in the order the store returned it.
				packageAdapter.items = packages;
			}
			break;
		}
		return null;
	}	
	
	@Override
	public final void onPreExecute(Object thiz) {
		final Activity actThis;
		switch (this.kind) {
		case 0:
			// thiz is cast to the Activity that owns the dialog, and the loading text comes from
			// R.string.loading.
			actThis = (Activity) thiz;
			lv_AppExcludeAccessMainView v0 = (lv_AppExcludeAccessMainView)this.target;
			// The dialog is held through a WeakReference, so get() can return null once it is
			// collected. The null checks run before isShowing and dismiss are called.
			if (v0.dialogRef != null && v0.dialogRef.get() != null
					&& v0.dialogRef.get().isShowing()) {
				v0.dialogRef.get().dismiss();
			}
			if (!this.quiet) {
				// The reference is replaced only when not quiet; in quiet mode the field keeps
				// pointing at the dialog just dismissed.
				v0.dialogRef = new WeakReference<ProgressDialog>(ProgressDialog.show(
						actThis,
						null, actThis.getText(R.string.loading)));
			}
			break;
		// Cases 1 to 3 follow the same dismiss-then-show steps as case 0, using each view's
		// progressDialogRef field.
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
			// Case 4 casts thiz to lv_AppDetailMainActivity and keeps its dialog in the view's
			// weakHost field.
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
			
			// This activity holds a strong reference to the dialog. An IllegalArgumentException
			// from dismiss is caught and ignored, so the new dialog is still shown.
			if (activity.progressDialog != null){
				try{
					activity.progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					
				}
			}
			if (!this.quiet) {
				ProgressDialog d = ProgressDialog.show(actThis, "", actThis.getText(R.string.loading));
				activity.progressDialog = d;
				// 0 is ProgressDialog.STYLE_SPINNER; the style is set after show has already
				// displayed the dialog.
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
			// A dialog that was never shown or has been collected yields null and is skipped.
			// Exceptions from dismiss are caught, so the adapter is still notified.
			d = (v0.dialogRef != null) ? v0.dialogRef.get() : null;
			if (d != null) {
				try {
					d.dismiss();
				} catch (Exception ex) {
					int state = lv_AppExcludeAccessMainView.DEFAULT_MODE;
					int stateAgain = lv_AppExcludeAccessMainView.DEFAULT_MODE;
				}
			}
			// Redraws the list from the data loaded in doInBackground.
			v0.adapter.notifyDataSetChanged();
			break;
		// Cases 1 to 3 repeat case 0 with each view's progressDialogRef and adapter.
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
		// Case 4 only dismisses the dialog and notifies no adapter.
		case 4:
			lv_AppDetailICSMainView v4 = (lv_AppDetailICSMainView)this.target;
			d = (v4.weakHost != null) ? v4.weakHost.get() : null;
			if (d != null) {
				try {
					d.dismiss();
				} catch (Exception ex) {
					int[][] categories = lv_AppDetailICSMainView.adNetworkCategories;
					int[][] categoriesAgain = lv_AppDetailICSMainView.adNetworkCategories;
					// The catch retries dismiss once. An exception from the retry is ignored.
					try {
						d.dismiss();
					} catch (Exception ignored) {
					}
				}
			}
			break;
		default:
			lv_AppPermissionListActivity activity = (lv_AppPermissionListActivity) target;
			// Any IllegalArgumentException from dismiss is ignored, so both adapters below are
			// notified regardless.
			if (activity.progressDialog != null){
				try {
					activity.progressDialog.dismiss();
				} catch(IllegalArgumentException e){
					
				}
			}
			// Both adapters had their items replaced in doInBackground and are redrawn here.
			activity.personalAccessAdapter.notifyDataSetChanged();
			activity.adNetworkAdapter.notifyDataSetChanged();
			break;
		}
	}
}
