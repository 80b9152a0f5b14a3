/*
 * Shows the list of apps for one personal-access type and tracks which of them are checked in edit
 * mode. startLoading runs a LoadAppsTask for the type. loadApps fetches the apps from the agent's
 * personal access manager, posts the clear and count updates to the UI thread, and fills the
 * adapter. A tap in edit mode toggles a check box: this updates selectedIds, reports the
 * none-selected or all-selected state to the activity's handler as message 301, and refreshes the
 * exclude count; otherwise the tap opens the app detail screen. setActivity, which must receive an
 * AppPersonalAccessActivity, and initAdapter must run before loading or taps, because those paths
 * cast the activity and use the adapter.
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

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.dto.AppInfo3;
import jp.quatenex.lineantivirus.android.ui.adapter.AppListAdapter;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessHandler;

public class PersonalAccessMainView extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	static final Logger LOGGER = new Logger(
			PersonalAccessMainView.class.getSimpleName());

	Activity activity = null;
	private TextView accessText = null;
	private ListView listView;
	TextView emptyText;
	private LoadAppsTask loadTask = null;

	/**
	 * Held weakly so this view does not keep the dialog alive; startLoading dismisses it if it is
	 * still showing.
	 */
	WeakReference<ProgressDialog> progressDialog;

	AppListAdapter adapter;

	/**
	 * Ids of the checked apps, kept in step with each item's checked flag by toggleCheck; in edit
	 * mode they are passed to the adapter on reload.
	 */
	protected ArrayList<Long> selectedIds = new ArrayList<Long>();

	private int index = -1;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the view; updateExcludeCount relies on this.
	 */
	private Handler handler = new Handler();

	public PersonalAccessMainView(Context context) {
		super(context);
	}

	public PersonalAccessMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Maps an access type code to its description string id; a code not listed returns the initial
	 * value 300 unchanged.
	 */
	public static int getDescriptionResId(int paramInt) {
		int showMsg = 300;

		switch (paramInt) {
		case 300:
			showMsg = R.string.personal_contact_description;
			break;
		case 301:
			showMsg = R.string.personal_calendar_description;
			break;
		case 302:
			showMsg = R.string.personal_location_description;
			break;
		case 305:
			showMsg = R.string.personal_terminal_description;
			break;
		case 307:
			showMsg = R.string.personal_phone_description;
			break;
		case 308:
			showMsg = R.string.personal_message_description;
			break;
		case 309:
			showMsg = R.string.personal_access_description;
			break;
		case 310:
			showMsg = R.string.personal_hiddenadmin_description;
			break;
		case 311:
			showMsg = R.string.personal_smishing_description;
			break;
		case 312:
			showMsg = R.string.personal_callspy_description;
			break;
		}

		return showMsg;
	}

	/**
	 * Flips the item's checked flag and adds or removes its id to match. A message is sent only at
	 * the extremes. For example, with 3 items, checking the third while the other two are checked
	 * makes the size 3, equal to the count, and sends 301 with true; unchecking down to 0 sends
	 * 301 with false; any count in between sends nothing.
	 */
	private void toggleCheck(int paramInt_1) {
		boolean bool = ((AppInfo3) this.adapter.getItems().get(paramInt_1)).isChecked();
		boolean bool_result = !bool;
		((AppInfo3) this.adapter.getItems().get(paramInt_1)).setChecked(bool_result);

		if (bool_result) {
			this.selectedIds.add(Long
					.valueOf(((AppInfo3) this.adapter.getItems().get(paramInt_1)).getId()));

		} else {
			this.selectedIds.remove(Long
					.valueOf(((AppInfo3) this.adapter.getItems().get(paramInt_1)).getId()));
		}

		AppPersonalAccessHandler handler = ((AppPersonalAccessActivity) this.activity).accessHandler;

		// report "nothing selected" or "everything selected" to the activity
		if (this.selectedIds.size() == 0)
			handler.sendMessage(handler.obtainMessage(301, Boolean.valueOf(false)));
		else if ((this.selectedIds.size() > 0)
				&& (this.adapter.getCount() == this.selectedIds.size())) {
			handler.sendMessage(handler.obtainMessage(301, Boolean.valueOf(true)));
		}

		adapter.notifyDataSetChanged();
		updateExcludeCount();
	}

	public final TextView getAccessText() {
		return accessText;
	}

	/**
	 * param 1 skips loading entirely. Any showing dialog is dismissed, and a RUNNING task is
	 * cancelled and dropped so that a fresh task replaces it. A task still PENDING is neither
	 * cancelled nor replaced, so no new load starts in that case.
	 */
	public final void startLoading(int type, boolean showProgress, int param) {
		if (param == 1) {
			return;
		}

		if (progressDialog != null && progressDialog.get() != null
				&& progressDialog.get().isShowing()) {
			progressDialog.get().dismiss();
		}

		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}

		if (loadTask == null
				|| loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadAppsTask(this,
					(AppPersonalAccessActivity) activity, showProgress);

			loadTask.execute(Integer.valueOf(type));
		}
	}

	public final void setActivity(Activity base) {
		this.activity = base;
	}

	public final AppListAdapter getListAdapter() {
		return adapter;
	}

	/**
	 * UI changes go through runOnUiThread, so callers may be off the UI thread. In edit mode
	 * selectedIds is passed along so that existing checks carry over into the new list.
	 */
	public final void loadApps(int type) {
		ArrayList<AppInfo3> alist = AgentManager.getInstance().getPersonalAccessManager(this.activity)
				.getApps(type);

		final int count = alist.size();
		// An empty result clears the list; the count runnable is posted in every case, including
		// 0.
		if (count == 0)
			this.activity.runOnUiThread(new ClearListRunnable(this));

		this.activity.runOnUiThread(new UpdateCountRunnable(this, count));

		if (((AppPersonalAccessActivity) this.activity).accessHandler.isEditMode())
			adapter.setItems(alist, this.selectedIds);
		else
			adapter.setItems(alist);

		adapter.setOnCheckClickListener(this);
	}

	public final ArrayList<Long> getSelectedIds() {
		return selectedIds;
	}

	/**
	 * Only 0 triggers a reload, and because 0 is forwarded as param, startLoading's early return
	 * never applies here.
	 */
	public final void reload(int paramInt) {
		if (paramInt == 0) {
			boolean showProgress = true;

			startLoading(((AppPersonalAccessActivity) activity).getAccessType(), showProgress, paramInt);
		}
	}

	public final void initAdapter() {
		adapter = new AppListAdapter(listView);

		listView.setAdapter(adapter);
	}

	/**
	 * The text is posted through handler, so it is applied on the constructing thread's looper
	 * rather than on the caller's thread.
	 */
	public final void updateExcludeCount() {

		String text = String.format(
				getResources().getString(R.string.list_exclude), new Object[] { Integer
						.valueOf(selectedIds.size()) });

		handler.post(new ShowExcludeCountRunnable(this, text));
	}

	public void onClick(View paramView) {

		// the check box tag holds the list position
		if (paramView instanceof CheckBox) {
			// A tag that does not parse as an int throws NumberFormatException.
			toggleCheck(Integer.parseInt(((CheckBox) paramView).getTag().toString()));
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		accessText = ((TextView) findViewById(R.id.pa_access_text));
		emptyText = ((TextView) findViewById(R.id.emptyText));

		listView = ((ListView) findViewById(R.id.pa_access_list));
		listView.setFocusable(false);
		listView.setOnItemClickListener(this);
	}

	/**
	 * In edit mode a tap toggles the row just as its check box does. Otherwise an uninstalled
	 * package shows dialog 1013, and an installed one opens AppDetailMainActivity with the package
	 * name and from_activity set to 1.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Logger.trace();

		// The app is looked up through the clicked adapter before the edit-mode check, even though
		// only the detail path uses it.
		AppInfo3 app = ((AppListAdapter) parent.getAdapter()).getAppInfo(position);

		if (adapter.isEditMode()) {
			toggleCheck(position);
		} else {
			if (!BaseInformationHelper.isPackageInstalled(activity, app.getPackageName())) {
				activity.showDialog(1013);
			} else {
				final Intent intent = new Intent(activity,
						AppDetailMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("package_name", app.getPackageName());
				intent.putExtra("from_activity", 1);
				activity.startActivity(intent);
			}
		}
	}
}
