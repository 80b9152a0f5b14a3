package loader;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import app.model.Notice;
import app.wifi.callback.BooleanListener;

import entity.AlertInfo;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;

/**
 * Loads the scan results still to deal with off the UI thread as Notice rows: packageName, title
 * (the app name, or the path of a file), body (the detection name), subType and id. Listed are the
 * integrity reports (sub type 4) and the malware reports (sub type 3) of simple scans (event type
 * 14), and of detail scans too (15) when simpleScanMode is off; an app no longer installed or a
 * file no longer present is left out. The rows replace the content of results (a new list when it
 * is null), and the listener is told whether any row is listed.
 */
public final class ResultLoadTask extends AsyncTask<Void, Void, ArrayList<Notice>> {
    public Context context;
    public BooleanListener listener;
    public boolean simpleScanMode;
    public ArrayList results;

    @Override
    protected final ArrayList<Notice> doInBackground(Void... params) {
        ArrayList<Notice> rows = new ArrayList<Notice>();
        ArrayList reports = AgentManager.getInstance().getScanFacade(context).getScanResultList(true);
        if (reports == null) {
            return rows;
        }
        for (Object item : reports) {
            AlertInfo report = (AlertInfo) item;
            boolean listed = report.subType == 4
                    || (report.subType == 3 && (report.eventType == 14 || (!simpleScanMode && report.eventType == 15)));
            if (!listed) {
                continue;
            }
            boolean isApp = report.packageName != null && !"".equals(report.packageName);
            if (isApp ? !BaseInformationHelper.isInstalledPackage(context, report.packageName)
                    : report.title == null || !new File(report.title).exists()) {
                continue;
            }
            Notice notice = new Notice();
            notice.id = (int) report.id;
            notice.packageName = isApp ? report.packageName : null;
            notice.title = report.title;
            notice.body = report.firstValue;
            notice.subType = report.subType;
            rows.add(notice);
        }
        return rows;
    }

    @Override
    protected final void onPostExecute(ArrayList<Notice> rows) {
        if (results == null) {
            results = new ArrayList();
        }
        results.clear();
        results.addAll(rows);
        listener.onToggle(!results.isEmpty());
    }
}
