/*
 * Lists the apps excluded from personal-data checks, inside AppPersonalAccessActivity. loadItems
 * starts a LoadAccessAppsTask, which is given this view; loadData pulls the excluded apps from the
 * agent's exclude store into the adapter and sends count and empty-state updates through
 * runOnUiThread. In edit mode a tap toggles a row, selectedIds tracks the checked ids, and the
 * activity's accessHandler gets message 304 when none or all are selected. setupAdapter must run
 * before loadData or any toggle, because it creates the adapter.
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
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.dto.AppInfo;
import jp.quatenex.lineantivirus.android.ui.adapter.PersonalAccessAdapter;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessHandler;

/**
 * 개인정보 추출 중 옵션에서 제외된 앱 목록을 표시하는 뷰 영역
 * 
 */
public class AppExcludeAccessMainView extends RelativeLayout
                   implements View.OnClickListener,
                   AdapterView.OnItemClickListener {

	static final Logger logger = new Logger(PersonalAccessMainView.class.getSimpleName());

	Activity activity = null;
	private TextView titleText = null;
	private ListView listView;
	PersonalAccessAdapter adapter;
	private LoadAccessAppsTask loadTask = null;
	TextView emptyText;
	/**
	 * Holds the ids of checked rows. In edit mode it is handed to the adapter, so the checks
	 * survive a reload; callers read it through getSelectedIds.
	 */
	protected ArrayList<Long> selectedIds = new ArrayList<Long>();
	/**
	 * loadItems dismisses this dialog if it is still showing before starting a new load.
	 */
	WeakReference<ProgressDialog> progressDialog;
	private int mappingState = -1;
	/**
	 * Created on the thread that builds the view; updateCountText posts title changes through it.
	 */
	private Handler handler = new Handler();

	public AppExcludeAccessMainView(Context context) {
		super(context);
	}

	public AppExcludeAccessMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void refresh(int mappingState) {
		loadItems(true, mappingState);
	}

	/**
	 * 목록을 다시 불러오는 작업을 실행한다.
	 */
	public final void loadItems(boolean isLoad, final int mappingState) {

		// A mapping state of 1 skips the reload entirely, including the dialog dismissal and task
		// restart below.
		if (mappingState == 1) {
			return;
		}
		
		if (progressDialog != null && progressDialog.get() != null) {
			if(progressDialog.get().isShowing()) {
				progressDialog.get().dismiss();
			}
		}

		// A running task is cancelled and dropped so that a fresh one starts; a task that is still
		// PENDING is kept, and no new one is started.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}

		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadAccessAppsTask(this, (AppPersonalAccessActivity)activity, isLoad);
			loadTask.execute();
		}
	}

	public final TextView getTitleText() {
		return titleText;
	}

	public final PersonalAccessAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof CheckBox) {
			// The row position comes from the checkbox tag, so the tag must be an integer string,
			// or parseInt throws.
			int position = Integer.parseInt(((CheckBox)v).getTag().toString());
			toggleItem(position);
		}
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 제외 목록 데이터를 가져와 어댑터에 설정하는 함수
	 */
	public final void loadData() {

		// The excluded apps come from the agent's exclude store using the application context.
		AgentManager agentManager = AgentManager.getInstance();
		ArrayList<AppInfo> selectedApps = agentManager.getExcludeStore(MobileVirusApplication.getAppContext())
				.getExcludedApps(MobileVirusApplication.getAppContext());

		int cursorCount = selectedApps.size();
		
		// An empty result clears the view, and the count update is queued in every case; both go
		// through runOnUiThread so they run on the UI thread whichever thread calls loadData.
		if (cursorCount == 0) {
			activity.runOnUiThread(new ClearAccessTask(this));
		}

		activity.runOnUiThread(new UpdateCountTask(this, cursorCount));
		
		// In edit mode the current selection is passed along so that checked rows stay checked
		// after a reload.
		if (((AppPersonalAccessActivity)activity).accessHandler.isEditMode()) {
			adapter.setItems(selectedApps, selectedIds);
		} else {
			adapter.setItems(selectedApps);
		}
		adapter.setCheckListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleText = (TextView)findViewById(R.id.pa_access_text);
		emptyText = (TextView)findViewById(R.id.emptyText);
		emptyText.setText(R.string.no_add_exclude);
		listView = (ListView)findViewById(R.id.pa_access_list);
		listView.setFocusable(false);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 아이템선택시 에디트 모드인 경우에는 선택된 부분의 처리를 해주며,
	 * 에디트 모드가 아닌경우에는 상세화면을 표시하거나
	 * 정보가 없는 앱이면 다이얼로그를 표시한다.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		logger.trace();

		// The row's app is read from the adapter attached to the clicked list.
		AppInfo info = ((PersonalAccessAdapter)adapterView.getAdapter()).getAppInfo(position);

		// 에디트 모드인 경우
		if (adapter.isEditMode()) {
			toggleItem(position);
		} else {
			// Apps with stored base information open the detail screen with from_activity 1; the
			// others show dialog 1013, which the activity builds through its dialog factory.
			if (BaseInformationHelper.hasInformation(activity, info.getPackageName())) {
				Intent intent = new Intent(activity, AppDetailMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("package_name", info.getPackageName());
				intent.putExtra("from_activity", 1);
				activity.startActivity(intent);
			} else {
				activity.showDialog(1013);
			}
		}
	}

	/**
	 * 선택된 리스트에서 포지션값을 받아서
	 * 선택된 부분의 화면을 갱신하는 함수
	 * @param position
	 */
	private void toggleItem(int position) {
		
		// Flips the row's checked flag. A checked row adds its id, and an unchecked row removes it
		// by value, because the long id is boxed to a Long and so is not taken as an index.
		boolean isBlock = !((AppInfo)adapter.getItems().get(position)).isChecked();
		((AppInfo)adapter.getItems().get(position)).setChecked(isBlock);

		if (isBlock) {
			selectedIds.add(((AppInfo)adapter.getItems().get(position)).getId());
		} else {
			selectedIds.remove(((AppInfo)adapter.getItems().get(position)).getId());
		}

		AppPersonalAccessHandler handler = 
				((AppPersonalAccessActivity)activity).accessHandler;

		// Sends 304 with false when nothing is selected and with true when every row is selected.
		// For example, with 3 rows, checking the third sends true, unchecking the last one sends
		// false, and the counts in between send nothing.
		if(selectedIds.size() == 0){
			handler.sendMessage(handler.obtainMessage(304, Boolean.valueOf(false)));

		} else if (selectedIds.size() > 0 &&
				adapter.getCount() == selectedIds.size()) {
			handler.sendMessage(handler.obtainMessage(304, Boolean.valueOf(true)));
		}

		adapter.notifyDataSetChanged();
		updateCountText();
	}

	public final ArrayList<Long> getSelectedIds() {
		return selectedIds;
	}

	public final void setupAdapter() {
		adapter = new PersonalAccessAdapter(listView);
		listView.setAdapter(adapter);
	}

	/**
	 * 선택된 부분에 대한 텍스트 변경을 해주는 함수
	 */
	public final void updateCountText() {

		// The title is formatted from the selected count and posted through the view's handler.
		String result = String.format(getResources().getString(R.string.list_exclude), 
									  selectedIds.size());
		handler.post(new UpdateTitleTask(this, result));
	}
}
