/*
 * List view for the ad network detail screen, filled from the agent's ad network list for the
 * activity's package and type. setupAdapter must run before refreshList, because it creates the
 * adapter that refreshList fills. startLoad runs a DetailClickLoadTask for this view and activity,
 * replacing one that is still running.
 */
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

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.adapter.AdNetworkListAdapter;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.ADNetworkDetailClickActivity;

public class ADNetworkDetailClickView extends RelativeLayout {
    static final Logger logger = new Logger(ADNetworkDetailClickView.class.getSimpleName());

    private Activity activity = null;
    /**
     * Held weakly so this view does not keep a dialog alive.
     */
    WeakReference<ProgressDialog> progressDialog;
    private ListView listView;
    AdNetworkListAdapter listAdapter;
    private DetailClickLoadTask loadTask = null;

    public ADNetworkDetailClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADNetworkDetailClickView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.adnetwork_detail_click_list);
    }

    public final void setupAdapter() {

        // 어댑터 생성 및 등록.
        listAdapter = new AdNetworkListAdapter(this.listView);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(listAdapter);
    }

    public final void setActivity(Activity activity) {

        this.activity = activity;
    }

    /**
     * Skips state 1, dismisses a showing progress dialog, and cancels a running task. It then
     * starts a new task if none is left or the last one finished. A task still PENDING is neither
     * cancelled nor replaced.
     */
    public final void startLoad(boolean isForceReload, int mappingState) {
        // 1: mapping is still reloading
        if (mappingState == 1)
            return;
        if (progressDialog != null && progressDialog.get() != null
                && progressDialog.get().isShowing())
            progressDialog.get().dismiss();
        if (loadTask != null
                && (loadTask.getStatus() == AsyncTask.Status.RUNNING))
        {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new DetailClickLoadTask(this,
                    (ADNetworkDetailClickActivity) this.activity,
                    isForceReload);
            loadTask.execute();
        }
    }

    /**
     * The activity must be an ADNetworkDetailClickActivity, whose getters supply the package and
     * type for the query.
     */
    public final void refreshList() {
        ArrayList<String> adnetworkList = AgentManager.getInstance().getAgent(activity)
            .getAdnetworkList(((ADNetworkDetailClickActivity)activity).getAdnetworkPackage(), ((ADNetworkDetailClickActivity)activity).getAdnetworkType());
        listAdapter.setList(adnetworkList);
    }
}
