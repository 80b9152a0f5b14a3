/*
 * Hosts the two-tab header of the app detail screen (basic info and permissions) and decides which
 * content view is shown and reloaded. A tab click sets currentTabIndex, toggles the activity's
 * basic and permission views, restyles the buttons through selectTab and starts an
 * AppDetailLoadTask through startLoadTask. onFinishInflate must run before any tab call, because
 * it finds tabLayout and the buttons. setActivity must be given an AppDetailMainActivity before
 * any click, refresh or load, since each of those casts the stored activity to that type.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;

public class AppDetailMainView extends LinearLayout implements View.OnClickListener {
	final static Logger logger = new Logger(AppDetailMainView.class.getSimpleName());

	Activity activity = null;
	/**
	 * Each row pairs a tab index with its button id; only the id column is read, by selectTab, and
	 * the row count sizes tabButtons.
	 */
	public int tabIds[][] = { { 0, R.id.basic }, { 1, R.id.permission } };

	private int defaultTab = 0;
	/**
	 * -1 means no tab is chosen yet; setActivity replaces it with the activity's getFromActivity
	 * value, and clicks set it to 0 or 1.
	 */
	private int currentTabIndex = -1;

	private String packageName = null;

	private LinearLayout tabLayout;

	private ImageButton[] tabButtons;

	/**
	 * Only one load task is tracked at a time; startLoadTask decides from its status whether to
	 * replace it.
	 */
	private AppDetailLoadTask loadTask = null;

	WeakReference<ProgressDialog> progressDialogRef = null;

	public AppDetailMainView(Context context) {
		super(context);
	}

	public AppDetailMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final WeakReference<ProgressDialog> getProgressDialog() {
		return progressDialogRef;
	}

	// 탭을 선택한다.
	public final void selectTab(int index) {

		Drawable permission = null;
		Drawable basic = null;

		// Index 1 gives the permission-tab look; any other value, including -1, gives the
		// basic-tab look. An alpha of 51 out of 255 dims the inactive label to 20% opacity, while
		// the active one stays fully opaque.
		if (index == 1) {

			tabLayout.setBackgroundResource(R.drawable.tab_02);

			basic = getContext().getResources().getDrawable(R.drawable.text_basic_info);
			basic.setAlpha(51);
			tabButtons[0] = (ImageButton) findViewById(tabIds[0][1]);
			tabButtons[0].setImageDrawable(basic);

			permission = getContext().getResources().getDrawable(R.drawable.text_authorized);
			permission.setAlpha(255);
			tabButtons[1] = (ImageButton) findViewById(tabIds[1][1]);
			tabButtons[1].setImageDrawable(permission);
		} else {

			tabLayout.setBackgroundResource(R.drawable.tab_01);

			basic = getContext().getResources().getDrawable(R.drawable.text_basic_info);
			basic.setAlpha(255);
			tabButtons[0] = (ImageButton) findViewById(tabIds[0][1]);
			tabButtons[0].setImageDrawable(basic);

			permission = getContext().getResources().getDrawable(R.drawable.text_authorized);
			permission.setAlpha(51);
			tabButtons[1] = (ImageButton) findViewById(tabIds[1][1]);
			tabButtons[1].setImageDrawable(permission);

		}

	}

	// 데이터를 읽어오는 Task
	public final void startLoadTask(int taskTabIndex, boolean forceRefresh) {
		boolean shouldStart = true;
		// A running task is cancelled with interruption and dropped, so a new one replaces it.
		if (loadTask != null) {
			if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadTask.cancel(true);
				loadTask = null;
			}
		}
		// A remaining task that has finished is replaced, while one still pending leaves
		// shouldStart false and no new task starts; with no task at all, shouldStart stays true.
		if (loadTask != null) {
			if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				shouldStart = true;
			} else {
				shouldStart = false;
			}
		}

		if (shouldStart) {
			// The stored activity is cast here, so setActivity must have run first; the tab index
			// reaches the task as its execute parameter.
			loadTask = new AppDetailLoadTask(AppDetailMainView.this, (AppDetailMainActivity) activity, forceRefresh);
			loadTask.execute(taskTabIndex);
		}
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
		// The starting tab index comes from the activity, so refreshCurrentTab follows whatever
		// tab the screen was opened with until a click changes it.
		this.currentTabIndex = ((AppDetailMainActivity) activity).getFromActivity();
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final int getCurrentTabIndex() {
		return currentTabIndex;
	}

	// 현재의 탭(Activity) refresh
	public final void refreshCurrentTab() {

		// Every case refreshes the header; 0 adds the basic data, 1 adds the permission data, and
		// any other value refreshes nothing at all.
		switch (currentTabIndex) {
		case -1:
			((AppDetailMainActivity) activity).getHeaderView().refreshHeader();
			break;
		case 0:
			((AppDetailMainActivity) activity).getHeaderView().refreshHeader();
			((AppDetailMainActivity) activity).getBasicInfoView().refreshBasicData();
			break;
		case 1:
			((AppDetailMainActivity) activity).getHeaderView().refreshHeader();
			((AppDetailMainActivity) activity).getPermissionInfoView().refreshPermissionData();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		new StringBuilder("mCurrentTabIndex= ").append(currentTabIndex);
		Logger.d();

		// Both branches set the index before selectTab and startLoadTask so those see the new tab,
		// and both force a reload with forceRefresh true.
		switch (v.getId()) {
		case R.id.basic:

			this.currentTabIndex = 0;
			this.tabLayout.setBackgroundResource(R.drawable.tab_01);

			((AppDetailMainActivity) activity).getPermissionInfoView().setVisibility(View.GONE);
			((AppDetailMainActivity) activity).getBasicInfoView().setVisibility(View.VISIBLE);

			((AppDetailMainActivity) activity).getMainView().startLoadTask(this.currentTabIndex, true);
			selectTab(this.currentTabIndex);
			break;

		case R.id.permission:

			this.currentTabIndex = 1;

			((AppDetailMainActivity) activity).getPermissionInfoView().setVisibility(View.VISIBLE);
			((AppDetailMainActivity) activity).getBasicInfoView().setVisibility(View.GONE);

			// In the permission branch the list adapter is recreated after the tab is restyled and
			// before the forced load, so the load starts against a freshly created adapter.
			selectTab(this.currentTabIndex);

			((AppDetailMainActivity) activity).getPermissionInfoView().initPermissionList();

			((AppDetailMainActivity) activity).getMainView().startLoadTask(this.currentTabIndex, true);

			break;
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		tabLayout = (LinearLayout) findViewById(R.id.detail_tab_layout);

		// tab
		tabButtons = new ImageButton[tabIds.length];

		// Both buttons share this view as click listener; onClick tells them apart by view id.
		tabButtons[0] = (ImageButton) findViewById(R.id.basic);
		tabButtons[0].setOnClickListener(this);

		tabButtons[1] = (ImageButton) findViewById(R.id.permission);
		tabButtons[1].setOnClickListener(this);
	}
}
