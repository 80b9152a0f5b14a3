package jp.quatenex.lineantivirus.android.ui.adnetwork.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.adapter.ConfigurableListAdapter;
import app.background.ScreenTask;

import jp.quatenex.lineantivirus.android.R;

/**
 * The ad networks one package uses in one category, each with its description, loaded in the
 * background by ScreenTask kind 2.
 */
public class lv_ADNetworkDetailClickView extends RelativeLayout {

	public static final int INITIAL_STATE = 0;

	public Activity activity = null;
	/**
	 * Weak reference, so get() may return null even when this field is set.
	 */
	public WeakReference<ProgressDialog> progressDialogRef;
	public ListView listView = null;
	public ConfigurableListAdapter adapter;
	public ScreenTask loadTask = null;

	public lv_ADNetworkDetailClickView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		this.listView = (ListView) findViewById(R.id.adnetwork_detail_click_list);
	}

	/**
	 * The mode-0 adapter binds ad network names and takes neither list nor context from its
	 * constructor, so both are given here.
	 */
	public final void initAdapter() {
		this.adapter = new ConfigurableListAdapter();
		this.adapter.context = getContext();
		this.adapter.items = new ArrayList();
		this.listView.setVisibility(View.VISIBLE);
		this.listView.setAdapter(this.adapter);
	}

	public final void setFrom(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Any mapping state other than 1 loads. A running task is cancelled and replaced; a task still
	 * PENDING is kept, and no new one starts. quiet skips the progress dialog.
	 */
	public final void load(int mappingState, boolean quiet) {
		if (mappingState == 1) {
			return;
		}
		if (this.progressDialogRef != null && this.progressDialogRef.get() != null
				&& this.progressDialogRef.get().isShowing()) {
			this.progressDialogRef.get().dismiss();
		}
		if (this.loadTask != null && this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
		if (this.loadTask == null || this.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			this.loadTask = new ScreenTask(this, this.activity, quiet, 2);
			this.loadTask.execute();
		}
	}
}
