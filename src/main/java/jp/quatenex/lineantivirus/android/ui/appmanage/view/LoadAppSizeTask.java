package jp.quatenex.lineantivirus.android.ui.appmanage.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import jp.quatenex.lineantivirus.android.R;

/**
 * Loads one tab of the app manager off the main thread: the last run times first, then the tab's
 * apps with their sizes, behind a loading dialog.
 */
final class LoadAppSizeTask extends AsyncTask<Integer, Void, Void> {
    private final AppManageMainView view;
    private final Activity activity;

    LoadAppSizeTask(AppManageMainView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        if (activity != null) {
            view.progressDialogRef = new WeakReference<ProgressDialog>(ProgressDialog.show(activity, null, activity.getText(R.string.loading)));
        }
    }

    // The load the view starts while it inflates has no screen yet (the size query reads the
    // screen's package manager); the one init starts right after does the work.
    @Override
    protected Void doInBackground(Integer... tab) {
        if (activity == null) {
            return null;
        }
        view.updateLastRunningTimes();
        view.loadApps(tab[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ProgressDialog dialog = view.progressDialogRef != null ? view.progressDialogRef.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The first load can end before the screen has made the view's adapter; the list is
        // handed to it here, once the screen is up.
        if (view.adapter != null && view.filteredApps != null) {
            view.adapter.setItems(view.filteredApps);
        }
    }
}
