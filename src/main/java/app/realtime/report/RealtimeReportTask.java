/*
 * Loads report entries for the view's selected tab in the background, sometimes after clearing
 * stored scan history or all reports. It then rebuilds the view's list and sets the empty-state,
 * badge, delete-all and total-count widgets. onPreExecute dismisses any leftover progress dialog
 * and may show a new one. doInBackground picks an action from the integer tag in params[0], and
 * every known tag ends in loadReports. The background and result phases share state only through
 * reportItems and realtimeView.loadCount, so loadReports must finish before onPostExecute for the
 * list and the counts to match.
 */
package app.realtime.report;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.model.Holder;

import java.util.ArrayList;
import java.util.Iterator;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_RTReportMainView;

import app.scanreport.ScanReportStore;

import provider.AppListProvider;

import storage.DatabaseHelper;

import app.util.BackgroundTask;

import entity.AlertInfo;
import entity.ScanHistory;

public final class RealtimeReportTask extends BackgroundTask {
    public final lv_RTReportMainView realtimeView;
    /**
     * Starts as an empty list per task; on tab 0 loadReports replaces it with the store's list,
     * and on tab 1 it appends converted scan-history entries.
     */
    public ArrayList reportItems = null;
    /**
     * When false, onPreExecute shows no new dialog but still dismisses an old one.
     */
    public boolean showProgress = false;

    public RealtimeReportTask(lv_RTReportMainView realtimeView, lv_RTReportMainActivity activity, boolean showProgress) {
        super(activity);
        this.realtimeView = realtimeView;
        this.reportItems = new ArrayList();
        this.showProgress = showProgress;
    }

    @Override
    public final Object doInBackground(Object o, Object[] params) {
        // params must really be an Integer[] or the cast throws; a tag other than 1000, 1002, 1003
        // or 1004 skips loadReports, leaving reportItems empty and loadCount at its previous
        // value.
        int tag = ((Integer[]) params)[0].intValue();
        if (tag == 1000) {
            // load the reports
            loadReports();
        } else if (tag == 1002) {
            // clear the scan history, then reload
            AppListProvider provider = AgentManager.getInstance().getReportProvider(realtimeView.activity);
            Activity context = realtimeView.activity;
            // The provider must be a ScanReportStore, otherwise this cast throws
            // ClassCastException.
            ScanReportStore reportStore = (ScanReportStore) provider;
            // Dereferencing cache makes a null cache throw NullPointerException before anything is
            // deleted.
            reportStore.cache.getClass();
            DatabaseHelper dbHelper = null;
            try {
                dbHelper = DatabaseHelper.getInstance(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // An exception from the delete itself is printed and swallowed, so the transaction
                // is still marked successful and the reload still runs.
                dbHelper.beginTransaction();
                try {
                    db.execSQL("delete from tbl_scan_history_info");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                dbHelper.setTransactionSuccessful();
            } catch (Exception e) {
                e.toString();
                throw new RuntimeException(e);
            } finally {
                if (dbHelper != null) {
                    dbHelper.endTransaction();
                }
            }
            loadReports();
        } else if (tag == 1003) {
            // reload the reports
            loadReports();
        } else if (tag == 1004) {
            // delete all reports, reset the cloud diagnosis time, then reload
            ((ScanReportStore) AgentManager.getInstance().getReportProvider(realtimeView.activity)).deleteAllReports();
            // Runs after deleteAllReports returns, so the reload below reads an already emptied
            // store.
            AgentManager.getInstance().getDiagnosisManager(realtimeView.activity).resetCloudDiagnosisTime(realtimeView.activity);
            loadReports();
        }
        // The result is always null; data reaches onPostExecute through reportItems and loadCount
        // instead.
        return null;
    }

    @Override
    public final void onPostExecute(Object obj, Object o) {
        // With no adapter the list is left alone, but the empty-state and count widgets below are
        // still updated from loadCount.
        if (realtimeView.reportAdapter != null) {
            ArrayList arrayList = reportItems;
            // A size is never negative, so this check always passes and the adapter's items are
            // always cleared and refilled.
            if (arrayList.size() >= 0) {
                Iterator it = arrayList.iterator();
                ArrayList reportList = realtimeView.reportAdapter.items;
                if (reportList.size() > 0) {
                    reportList.clear();
                }
                while (it.hasNext()) {
                    // Each element is cast to AlertInfo and wrapped in its own new Holder.
                    Holder info = new Holder();
                    info.info = null;
                    info.info = (AlertInfo) it.next();
                    reportList.add(info);
                }
            }
            // Notifies once, after the whole list has been rebuilt.
            realtimeView.reportAdapter.notifyDataSetChanged();
        }
        // Empty state is keyed on loadCount, not on the adapter's size; visibility 0, 4 and 8 are
        // View.VISIBLE, INVISIBLE and GONE.
        if (realtimeView.loadCount == 0) {
            realtimeView.emptyText.setVisibility(0);
            realtimeView.allDeleteItemText.setVisibility(8);
            // Only tab 0 changes the badge; on other tabs it keeps its current visibility.
            if (realtimeView.selectedTab == 0) {
                realtimeView.emptyText.setText(R.string.realtime_no_report);
                realtimeView.badgeImage.setVisibility(8);
            } else {
                realtimeView.emptyText.setText(R.string.realtime_no_result);
            }
            // This total text is written again just below with loadCount, which is 0 on this path,
            // so both give the same string.
            realtimeView.totalCount.setText(String.format(realtimeView.getResources().getString(R.string.report_total_count), 0));
        } else {
            realtimeView.emptyText.setVisibility(8);
            if (realtimeView.selectedTab == 0) {
                realtimeView.badgeImage.setVisibility(0);
                realtimeView.allDeleteItemText.setVisibility(0);
            } else if (realtimeView.selectedTab == 1) {
                if (realtimeView.loadCount > 0) {
                    realtimeView.allDeleteItemText.setVisibility(0);
                } else {
                    realtimeView.allDeleteItemText.setVisibility(4);
                }
            }
        }
        lv_RTReportMainView r = realtimeView;
        // Runs on both paths, so the total always reflects loadCount.
        r.totalCount.setText(String.format(r.getResources().getString(R.string.report_total_count), r.loadCount));
        Dialog dialog = realtimeView.progressDialog;
        // An IllegalArgumentException from dismiss is ignored, and the field keeps its reference
        // to the dialog.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public final void onPreExecute(Object obj) {
        // obj is cast to the activity type and used only for the loading text.
        Context context = (lv_RTReportMainActivity) obj;
        // Any dialog from an earlier run is dismissed first, so a new one never stacks on top of
        // it.
        Dialog dialog = realtimeView.progressDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        if (showProgress) {
            // Empty title and the loading text; style 0 is ProgressDialog.STYLE_SPINNER, and the
            // dialog is stored so onPostExecute or a later run can dismiss it.
            ProgressDialog progressDialog = ProgressDialog.show(realtimeView.getContext(), "", context.getText(R.string.loading));
            realtimeView.progressDialog = progressDialog;
            progressDialog.setProgressStyle(0);
        }
    }

    /**
     * Fills reportItems for the selected tab: tab 0 takes getReports(0) directly, tab 1 converts
     * each ScanHistory into an AlertInfo, any other tab adds nothing; it then sets loadCount to
     * the list size.
     */
    public final void loadReports() {
        AppListProvider reportStore = AgentManager.getInstance().getReportProvider(realtimeView.activity);
        int i = realtimeView.selectedTab;
        if (i != 0) {
            if (i == 1) {
                ArrayList scanList = (ArrayList) ((ScanReportStore) reportStore).getScanList();
                for (int index = 0; index < scanList.size(); index++) {
                    ScanHistory scanHistory = (ScanHistory) scanList.get(index);
                    StringBuilder sb = new StringBuilder();
                    AlertInfo alertInfo = new AlertInfo();
                    alertInfo.id = scanHistory.id;
                    // eventType starts as the raw scan type. Unlisted types keep it and get a
                    // null title.
                    int scanType = alertInfo.eventType = scanHistory.scanType;
                    // Any positive detectCount counts as a detection for the manual-scan types.
                    boolean hasMalware = scanHistory.detectCount > 0;
                    String scanTypeStr = null;

                    // Types 1 and 3 (simple) and 2 and 4 (detail) become 17 with detections or 16
                    // without; 5 and 6 become 18 and 19 whatever was detected; 9 and 10 become 20
                    // and 21 with per-app text.
                    switch (scanType) {
                        case 1:
                        case 3:
                            scanTypeStr = realtimeView.getResources().getString(R.string.simple_scan);
                            if (hasMalware) {
                                alertInfo.eventType = 17;
                            } else {
                                alertInfo.eventType = 16;
                            }
                            break;
                        case 2:
                        case 4:
                            scanTypeStr = realtimeView.getResources().getString(R.string.detail_scan);
                            if (hasMalware) {
                                alertInfo.eventType = 17;
                            } else {
                                alertInfo.eventType = 16;
                            }
                            break;
                        case 5:
                            scanTypeStr = realtimeView.getResources().getString(R.string.reserve_scan_title);
                            alertInfo.eventType = 18;
                            break;
                        case 6:
                            scanTypeStr = realtimeView.getResources().getString(R.string.reserve_scan_title);
                            alertInfo.eventType = 19;
                            break;
                        case 9:
                            scanTypeStr = realtimeView.getResources().getString(R.string.realtime_name);
                            alertInfo.appName = scanHistory.appTitle;
                            alertInfo.eventType = 20;
                            // Type 9 always uses the no-discovery label and type 10 the discovery
                            // label, whatever detectCount holds; because the builder is now
                            // non-empty, the summary below is skipped.
                            sb.append(alertInfo.appName).append(" - ").append(realtimeView.getResources().getString(R.string.mal_code_no_discovery));
                            break;
                        case 10:
                            scanTypeStr = realtimeView.getResources().getString(R.string.realtime_name);
                            alertInfo.appName = scanHistory.appTitle;
                            alertInfo.eventType = 21;
                            sb.append(alertInfo.appName).append(" - ").append(realtimeView.getResources().getString(R.string.mal_code_discovery));
                            break;
                    }
                    alertInfo.title = scanTypeStr;
                    // Every scan-history entry gets category 1.
                    alertInfo.category = 1;
                    alertInfo.startTime = scanHistory.scanStartDate;
                    alertInfo.endTime = scanHistory.scanFinishDate;
                    // Example: totalCount 50 and detectCount 2 give the discovery text, then "(",
                    // the formatted total for 50, ", ", the malware label, " 2", the suffix and
                    // ")".
                    if (sb.length() == 0) {
                        if (hasMalware) {
                            sb.append(realtimeView.getResources().getString(R.string.mal_code_discovery)).append(" (");
                        } else {
                            sb.append(realtimeView.getResources().getString(R.string.mal_code_no_discovery)).append(" (");
                        }
                        sb.append(String.format(realtimeView.getResources().getString(R.string.report_total_count), scanHistory.totalCount)).append(", ").append(realtimeView.getResources().getString(R.string.mal_app)).append(" ").append(scanHistory.detectCount).append(realtimeView.getResources().getString(R.string.scan_gon)).append(")");
                    }
                    alertInfo.description = sb.toString();
                    reportItems.add(alertInfo);
                }
            }
        } else {
            // getReports receives the tab index, 0 here; its list replaces reportItems and must
            // not be null, because its size is read next.
            reportItems = ((ScanReportStore) reportStore).getReports(i);
        }
        // onPostExecute reads this count to choose between the empty and filled states.
        realtimeView.loadCount = reportItems.size();
    }
}
