/*
 * Runs one of two background jobs, chosen by mode: mode 0 loads one stored alert report for the
 * event detail screen and then fills its rows, footer buttons and header title, while any other
 * mode builds the secure-delete file list for a fragment. Each overridden hook receives the
 * activity as a plain Object and casts it and target by mode, so target must be a
 * lv_EventDetailMainView for mode 0 and a SecureDeleteFragment otherwise. In mode 0 the loaded
 * report travels from doInBackground to onPostExecute through the view's eventData field, and a
 * progress dialog shown in onPreExecute is kept weakly on the view and dismissed when loading
 * ends. In the other mode the fragment's list fields are filled in place, and the returned count
 * of selected items is handed to the fragment's clearCheckBox.
 */
package app.realtime.report;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_EventDetailFooterView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_EventDetailHeaderView;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_EventDetailMainView;

import entity.AlertInfo;
import provider.AppListProvider;
import app.scanreport.ScanReportStore;
import app.securedelete.SecureDeleteFragment;
import app.util.BackgroundTask;
import format.DateFormatter;
import app.util.DisplayUtil;

public final class DetailLoadTask extends BackgroundTask {
    /**
     * Object whose fields this task reads and writes; its runtime type must match mode, or every
     * hook fails with a ClassCastException.
     */
    public final Object target;
    /**
     * 0 selects the event-detail path in every hook; any other value selects the secure-delete
     * path, so one constructor serves both jobs.
     */
    public final int mode;

    /**
     * The activity goes to the base class; target and mode are stored unchanged and read by each
     * hook to pick its branch and casts.
     */
    public DetailLoadTask(Object target, FragmentActivity fragmentActivity, int mode) {
        super(fragmentActivity);
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 0 expects params to be a Long[] whose first element is the report index and returns
     * null; other modes expect an Integer[] and return the number of selected items as an Integer.
     */
    @Override
    public final Object doInBackground(Object activity, Object[] params) {
        switch (mode) {
            case 0:
                lv_EventDetailActivity a = (lv_EventDetailActivity) activity;
                long reportIndex = ((Long[]) params)[0];
                lv_EventDetailMainView t = ((lv_EventDetailMainView) target);
                // The provider from AgentManager is cast to ScanReportStore, so it must be that
                // store; it is looked up from the view's activity, not from the activity passed to
                // this hook.
                ScanReportStore reportStore = (ScanReportStore) AgentManager.getInstance().getProvider(t.activity);
                // The report may come back null, for example when no report has this index, and
                // onPostExecute checks for that before filling any row.
                AlertInfo eventInfo = reportStore.getReport(reportIndex);
                // Stored on the view so onPostExecute can read it, because the return value of
                // this branch is null.
                t.eventData = eventInfo;
                return null;
            default:
                Activity activity1 = (Activity) activity;
                Integer[] ii = (Integer[]) params;
                int selectType = ii[0];
                SecureDeleteFragment t2 = (SecureDeleteFragment) target;
                ArrayList<SDeleteItem> items = t2.selectedItems;
                // The list is rebuilt only when nothing is selected; with a non-empty selection
                // nothing changes and its current size is returned.
                if(items.size() == 0)
                {
                    // Fresh lists replace the old ones, so entries from an earlier folder are
                    // dropped before the current one is read.
                    t2.cachedItems = new ArrayList();
                    t2.backupItems = new ArrayList();
                    // backupItems always starts with this type 0 entry at index 0, even when the
                    // folder holds no files.
                    SDeleteItem item = new SDeleteItem();
                    item.type = 0;
                    t2.backupItems.add(0, item);
                    ArrayList<String> localItems = t2.fileItems;
                    // A null or empty fileItems still leaves the reset lists and the placeholder
                    // in place, and the method then returns 0.
                    if(localItems != null && localItems.size() > 0)
                    {
                        for(int i = 0; i < t2.fileItems.size(); i++)
                        {

                            SDeleteItem newItem = new SDeleteItem();

                            String fileName = (String) t2.fileItems.get(i);
                            // Each path is the fragment's current folder joined with the name by a
                            // slash, for example folder /sdcard/Download and name a.zip give
                            // /sdcard/Download/a.zip.
                            String filePath = t2.currentPath()+ "/" +fileName;

                            File f = new File(filePath);

                            newItem.name = fileName;
                            newItem.path = filePath;
                            newItem.checked = false;

                            // Regular files are added to selectedItems with a type taken from
                            // their extension; anything else, such as a folder or a path that no
                            // longer exists, gets type 1 and goes to cachedItems instead.
                            if(f.isFile())
                            {
                                newItem.size = f.length();

                                // Type 2 is kept for files whose extension is missing or in none
                                // of the groups below.
                                int type = 2;

                                String ext = null;

                                if(fileName != null){
                                    int i1 = fileName.lastIndexOf(".");
                                    // The index must be above 0, so a name that starts with its
                                    // only dot, such as .zip, has no extension and stays type 2;
                                    // for a.tar.gz the extension is gz, which no group lists.
                                    if(i1 > 0) {
                                        ext = fileName.substring(i1 + 1);
                                    }

                                    if(ext != null){
                                        // The groups are tried in order and each test ignores
                                        // case, so photo.JPG matches jpg and gets type 4, and a
                                        // .pdf file gets 4 because the group holding PDF is tested
                                        // before the one listing pdf.
                                        if(ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("7z")
                                                || ext.equalsIgnoreCase("alz") || ext.equalsIgnoreCase("rar")
                                                || ext.equalsIgnoreCase("tar") || ext.equalsIgnoreCase("tgz")
                                                || ext.equalsIgnoreCase("zoo")) {
                                            type = 3;
                                        }else if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png")
                                                || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("BMP")
                                                || ext.equalsIgnoreCase("JPEG") || ext.equalsIgnoreCase("PNG")
                                                || ext.equalsIgnoreCase("PSD") || ext.equalsIgnoreCase("TIFF")
                                                || ext.equalsIgnoreCase("TIF") || ext.equalsIgnoreCase("PDF")
                                                || ext.equalsIgnoreCase("RAW") || ext.equalsIgnoreCase("AI")) {
                                            type = 4;
                                        }else if(ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("mp4")
                                                || ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("MPG")
                                                || ext.equalsIgnoreCase("MPEG") || ext.equalsIgnoreCase("WMV")) {
                                            type = 6;
                                        }else if(ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("doc")
                                                || ext.equalsIgnoreCase("hwp") || ext.equalsIgnoreCase("xlsx")
                                                || ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("csv")
                                                || ext.equalsIgnoreCase("pdf")) {
                                            type = 7;
                                        }else if(ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("wav")
                                                || ext.equalsIgnoreCase("ogg") || ext.equalsIgnoreCase("wma")
                                                || ext.equalsIgnoreCase("au") || ext.equalsIgnoreCase("mid")) {
                                            type = 5;
                                        }
                                    }
                                }

                                newItem.type = type;
                                // Files are appended to the same list whose emptiness was checked
                                // above, so after this loop the returned size is the number of
                                // regular files found.
                                items.add(newItem);

                            }
                            else
                            {
                                newItem.type = 1;
                                t2.cachedItems.add(newItem);
                            }
                        }
                    }
                    // The adapter's click listener is replaced with the fragment's listener only
                    // when an adapter already exists; otherwise the step is skipped.
                    if(t2.fileAdapter != null){
                        t2.fileAdapter.clickListener = t2.clickListener;
                    }
                }
                return items.size();
        }
    }

    /**
     * Mode 0 shows a loading dialog and hides the footer buttons until the report is shown; other
     * modes do nothing here.
     */
    @Override
    public final void onPreExecute(Object activity) {

        switch (mode) {
            case 0:
                lv_EventDetailActivity a = (lv_EventDetailActivity) activity;
                lv_EventDetailMainView t = ((lv_EventDetailMainView) target);
                // A dialog still showing from an earlier run is dismissed first, so repeated loads
                // do not stack dialogs on screen.
                if (t.contextRef != null && t.contextRef.get() != null && t.contextRef.get().isShowing()) {
                    t.contextRef.get().dismiss();
                }
                // Only a WeakReference to the dialog is kept, so onPostExecute must allow get() to
                // return null.
                t.contextRef = new WeakReference<>(ProgressDialog.show(a, null, a.getText(R.string.loading)));

                ((lv_EventDetailActivity) t.activity).footerView.appFooterSubLayout.setVisibility(View.GONE);
                break;
            default:
                Activity activity1= (Activity) activity;

                break;
        }
    }

    /**
     * Mode 0 dismisses the dialog and fills the detail screen from eventData; other modes pass the
     * count returned by doInBackground to the fragment.
     */
    @Override
    public final void onPostExecute(Object activity, Object result) {

        switch (mode) {
            case 0:
                lv_EventDetailActivity a = (lv_EventDetailActivity) activity;
                Void r = (Void) result;
                lv_EventDetailMainView t = ((lv_EventDetailMainView) target);
                ProgressDialog progressDialog = null;

                if(t.contextRef != null){
                    progressDialog = t.contextRef.get();
                }

                if (progressDialog != null) {
                    // Dismissing can throw if the dialog's window is no longer attached, so one
                    // more attempt is made before giving up.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        // The retry's own exception is ignored, as ScreenTask does.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // With no report loaded, no rows, footer or header are changed, and the footer sub
                // layout stays hidden from onPreExecute.
                if (t.eventData != null) {
                    AlertInfo eventInfo = t.eventData;
                    // Set to false only in view type 1 for event types 7 and 11 when both values
                    // are null, which skips the action and exclude rows below.
                    boolean showActionInfo = true;

                    // The view type is is_app_mapping: 0 (an app event) keeps the target row, 1 hides
                    // it, and only event type 9 shows it again. Any other value fills no detail rows.
                    switch (eventInfo.isAppMapping) {
                        case 0:
                            // The dp value is converted to pixels and truncated to int for the
                            // right padding of the target label; event type 9 uses 25 dp instead.
                            t.targetEventText.setPadding(0, 0, (int) DisplayUtil.dpToPx(45.0F, t.activity), 0);
                            t.targetEventData.setText(eventInfo.title);
                            // The pattern gives a four-digit year, then month and day joined by
                            // dots, then a 24-hour time with seconds.
                            t.detectTimeData.setText(DateFormatter.format("yyyy.MM.dd HH:mm:ss", eventInfo.detectTime));
                            t.eventTypeData.setText(t.eventData.typeText);
                            t.eventDescription.setText(t.eventData.descriptionText);
                            // For event types other than those listed, a view type 0 event shows
                            // only the four common rows set above.
                            switch (eventInfo.eventType) {
                                case 1:
                                    t.malCodeNameLayout.setVisibility(View.VISIBLE);
                                    // Event type 1 puts firstValue in the detected code row, which
                                    // is made visible for it.
                                    t.detectCodeText.setText(eventInfo.firstValue);
                                    break;
                                case 3:
                                case 5:
                                case 12:
                                    // With no title, the target row falls back to the no-app-name
                                    // text filled with the package name.
                                    if (eventInfo.title == null) {
                                        String target_app_noname = t.activity.getResources().getString(R.string.detail_no_app_name);
                                        t.targetEventData.setText(String.format(target_app_noname, eventInfo.packageName));
                                    }
                                    break;
                                case 4:
                                    if (eventInfo.title == null) {
                                        String target_app_noname = t.activity.getResources().getString(R.string.detail_no_app_name);
                                        // When both title and package name are missing, secondValue
                                        // fills the name, the first detail row shows the no-delete
                                        // description, and the footer is sent action 3.
                                        if (eventInfo.packageName == null) {
                                            t.targetEventData.setText(String.format(target_app_noname, eventInfo.secondValue));

                                            t.smsSendLayout.setVisibility(View.VISIBLE);
                                            t.smsSendNumberLayout.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setText(R.string.no_delete_app_descrption);

                                            ((lv_EventDetailActivity) t.activity).footerView.sendEventAction(3);
                                        } else{
                                            t.targetEventData.setText(String.format(target_app_noname, eventInfo.packageName));
                                        }
                                    }
                                    break;
                            }
                            break;

                        // The target row is hidden before the event type is checked, so only the
                        // case that sets it visible shows it again.
                        case 1:
                            t.targetLayout.setVisibility(View.GONE);

                            t.detectTimeData.setText(DateFormatter.format("yyyy.MM.dd HH:mm:ss", eventInfo.detectTime));
                            t.eventTypeData.setText(t.eventData.typeText);
                            t.eventDescription.setText(t.eventData.descriptionText);

                            // Event types other than 9, 7, 10, 11 and 8 show only the time, type
                            // and description rows here.
                            switch (eventInfo.eventType) {
                                case 9:
                                    t.targetLayout.setVisibility(View.VISIBLE);
                                    t.targetEventText.setPadding(0, 0, (int) DisplayUtil.dpToPx(25.0F, t.activity), 0);
                                    t.targetEventText.setText(R.string.target_wi_fi);
                                    // The Wi-Fi target shows firstValue, under the Wi-Fi label
                                    // that replaces the usual target label text.
                                    t.targetEventData.setText(eventInfo.firstValue);
                                    break;
                                case 7:
                                    t.smsSendDescription.setVisibility(View.VISIBLE);
                                    // With neither a number nor a content value, the SMS rows are
                                    // hidden and the action info step is skipped.
                                    if(eventInfo.firstValue == null && eventInfo.secondValue == null){
                                        t.smsSendLayout.setVisibility(View.GONE);
                                        t.smsSendNumberLayout.setVisibility(View.GONE);
                                        showActionInfo = false;
                                    }else{
                                        // This if and the one after it are not chained by else,
                                        // but inside this branch at most one value can be null, so
                                        // at most one of them runs: a missing number puts the
                                        // content in row 1, a missing content puts the number
                                        // there.
                                        if(eventInfo.firstValue == null){
                                            t.smsSendLayout.setVisibility(View.VISIBLE);
                                            t.smsSendNumberLayout.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setVisibility(View.VISIBLE);
                                            t.detailContent1.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setText(R.string.target_sms_content);
                                            t.detailContent1.setText(eventInfo.secondValue);
                                        }if(eventInfo.secondValue == null){
                                            t.smsSendLayout.setVisibility(View.VISIBLE);
                                            t.smsSendNumberLayout.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setVisibility(View.VISIBLE);
                                            t.detailContent1.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setText(R.string.target_sms_number);
                                            t.detailContent1.setText(eventInfo.firstValue);
                                        }
                                        // With both values present the number goes in row 1 and
                                        // the content in row 2.
                                        if(eventInfo.firstValue != null && eventInfo.secondValue != null){
                                            t.smsSendLayout.setVisibility(View.VISIBLE);
                                            t.smsSendNumberLayout.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setVisibility(View.VISIBLE);
                                            t.detailContent1.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setText(R.string.target_sms_number);
                                            t.detailLabel2.setText(R.string.target_sms_content);
                                            t.detailContent1.setText(eventInfo.firstValue);
                                            t.detailLabel2.setVisibility(View.VISIBLE);
                                            t.detailContent2.setVisibility(View.VISIBLE);
                                            t.detailContent2.setText(eventInfo.secondValue);
                                        }
                                    }
                                    break;
                                case 10:
                                    t.smsSendLayout.setVisibility(View.VISIBLE);
                                    t.smsSendNumberLayout.setVisibility(View.VISIBLE);
                                    t.detailLabel2.setVisibility(View.VISIBLE);
                                    t.detailContent2.setVisibility(View.VISIBLE);
                                    t.detailLabel1.setVisibility(View.VISIBLE);
                                    t.detailContent1.setVisibility(View.VISIBLE);
                                    // Row 2 holds the IP address and row 1 the MAC address, which
                                    // is the reverse of the label order one might expect.
                                    t.detailLabel2.setText(R.string.attack_ip_address);
                                    t.detailLabel1.setText(R.string.attack_mac_address);
                                    // A null or empty firstValue shows the no-confirm text in the
                                    // IP row, while secondValue is shown as the MAC address
                                    // without any check.
                                    if(eventInfo.firstValue == null || "".equals(eventInfo.firstValue)){
                                        t.detailContent2.setText(R.string.no_confirm_ip_address);
                                    } else{
                                        t.detailContent2.setText(eventInfo.firstValue);
                                    }
                                    t.detailContent1.setText(eventInfo.secondValue);
                                    break;
                                case 11:
                                    t.smsSendLayout.setVisibility(View.VISIBLE);
                                    t.smsSendNumberLayout.setVisibility(View.VISIBLE);
                                    // Event type 11 always shows the receive time, the time the
                                    // report was stored.
                                    if(eventInfo.firstValue == null && eventInfo.secondValue == null){
                                        t.detailLabel1.setVisibility(View.VISIBLE);
                                        t.detailContent1.setVisibility(View.VISIBLE);
                                        t.detailLabel1.setText(R.string.rev_message_time);
                                        t.detailContent1.setText(DateFormatter.format("yyyy.MM.dd HH:mm:ss", eventInfo.detectTime));
                                        showActionInfo = false;
                                    } else{
                                        // Only one of these two ifs runs in this branch; either
                                        // way row 1 holds the time and row 2 holds whichever value
                                        // is present.
                                        if(eventInfo.firstValue == null){
                                            t.detailLabel1.setVisibility(View.VISIBLE);
                                            t.detailContent1.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setText(R.string.rev_message_time);
                                            t.detailContent1.setText(DateFormatter.format("yyyy.MM.dd HH:mm:ss", eventInfo.detectTime));
                                            t.detailLabel2.setVisibility(View.VISIBLE);
                                            t.detailContent2.setVisibility(View.VISIBLE);
                                            t.detailLabel2.setText(R.string.rev_message_content);
                                            t.detailContent2.setText(eventInfo.secondValue);
                                        }if(eventInfo.secondValue == null){
                                            t.detailLabel1.setVisibility(View.VISIBLE);
                                            t.detailContent1.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setText(R.string.rev_message_time);
                                            t.detailContent1.setText(DateFormatter.format("yyyy.MM.dd HH:mm:ss", eventInfo.detectTime));
                                            t.detailLabel2.setVisibility(View.VISIBLE);
                                            t.detailContent2.setVisibility(View.VISIBLE);
                                            t.detailLabel2.setText(R.string.message_send_number);
                                            t.detailContent2.setText(eventInfo.firstValue);
                                        }
                                        // With both values the rows are number, time and content,
                                        // in that order, and row 3 is used only here.
                                        if(eventInfo.firstValue != null && eventInfo.secondValue != null){
                                            t.detailLabel1.setVisibility(View.VISIBLE);
                                            t.detailContent1.setVisibility(View.VISIBLE);
                                            t.detailLabel2.setVisibility(View.VISIBLE);
                                            t.detailContent2.setVisibility(View.VISIBLE);
                                            t.detailLabel3.setVisibility(View.VISIBLE);
                                            t.detailContent3.setVisibility(View.VISIBLE);
                                            t.detailLabel1.setText(R.string.message_send_number);
                                            t.detailLabel2.setText(R.string.rev_message_time);
                                            t.detailLabel3.setText(R.string.rev_message_content);
                                            t.detailContent1.setText(eventInfo.firstValue);
                                            t.detailContent2.setText(DateFormatter.format("yyyy.MM.dd HH:mm:ss", eventInfo.detectTime));
                                            t.detailContent3.setText(eventInfo.secondValue);
                                        }
                                    }
                                    break;
                                case 8:
                                    // Event type 8 shows secondValue as the detected code and the
                                    // report title as the malicious code name.
                                    t.malCodeNameLayout.setVisibility(View.VISIBLE);
                                    t.eventMalcodeLayout.setVisibility(View.VISIBLE);
                                    t.detectCodeText.setText(eventInfo.secondValue);
                                    t.malcodeData.setText(eventInfo.title);
                                    break;
                            }
                            break;
                    }

                    if (showActionInfo) {
                        // Action type 0 hides the action row; other values not listed leave it
                        // unchanged.
                        switch (eventInfo.actionType) {
                            case 2:
                                // A deal report time of 0 leaves the action row as it was, even
                                // for action types 1 and 2.
                                if (eventInfo.dealReportTime != 0) {
                                    t.dealReportDeleteLayout.setVisibility(View.VISIBLE);
                                    // Among action type 2 reports, only event type 8 gets the
                                    // malicious code text; every other event type gets the file
                                    // text.
                                    if (eventInfo.eventType == 8) {
                                        t.dealReportDeleteText.setText(R.string.deal_report_descript_mal_delete);
                                    } else {
                                        t.dealReportDeleteText.setText(R.string.deal_report_descript_file_delete);
                                    }
                                }
                                break;
                            case 1:
                                if (eventInfo.dealReportTime != 0) {
                                    t.dealReportDeleteLayout.setVisibility(View.VISIBLE);
                                    t.dealReportDeleteText.setText(R.string.deal_report_descript_delete);
                                }
                                break;
                            case 0:
                                t.dealReportDeleteLayout.setVisibility(View.GONE);
                                break;
                        }

                        // 제외목록에 이미 등록된 NAME인지 체크해서 제외 목록 추가/삭제 처리
                        AppListProvider reportStore = AgentManager.getInstance().getProvider(MobileVirusApplication.instance.getApplicationContext());
                        // Any stored entry with this package name counts as a match, so one or
                        // more shows the exclude row and zero hides it.
                        int count = ((ScanReportStore) reportStore).countByName(t.activity, eventInfo.packageName);
                        if (count > 0) {
                            t.excludeLayout.setVisibility(View.VISIBLE);
                        } else {
                            t.excludeLayout.setVisibility(View.GONE);
                        }
                    }

                    // 하단 버튼 설정
                    ((lv_EventDetailActivity) t.activity).footerView.appFooterSubLayout.setVisibility(View.VISIBLE);
                    // The footer reads the event from its activity's main view, not from t
                    // directly, and the labels set below are the ones the dimming checks further
                    // down compare against.
                    lv_EventDetailFooterView footerView = ((lv_EventDetailActivity) t.activity).footerView;
                    AlertInfo footerInfo = footerView.activity.mainView.eventData;
                    // Only view types 0 and 1 set base labels here; any other value keeps whatever
                    // labels the footer had before.
                    if (footerInfo.isAppMapping == 0) {
                        footerView.firstButtonText.setText(R.string.app_delete);
                        footerView.secondButtonText.setText(R.string.app_detail);
                    } else if (footerInfo.isAppMapping == 1) {
                        footerView.firstButtonText.setText(R.string.app_scan);
                        footerView.secondButtonText.setText(R.string.vaccine_confirm);
                    }
                    // Event-type rules run after the view-type labels and may overwrite them; event
                    // type 9, for instance, relabels both buttons.
                    switch (footerInfo.eventType) {
                        case 2:
                        case 4:
                            // With no package name the first button is disabled and greyed, and the
                            // divider is hidden.
                            if (footerInfo.packageName == null) {
                                footerView.buttonDivider.setVisibility(View.GONE);
                                footerView.firstButtonLayout.setEnabled(false);
                                footerView.firstButtonText.setEnabled(false);
                                footerView.firstButtonText.setTextColor(Color.parseColor("#3e4449"));
                            }
                            break;
                        // Event type 6 hides the divider, switches the first button to the
                        // footer_selector_all_button drawable and greys its text.
                        case 6:
                            footerView.buttonDivider.setVisibility(View.GONE);
                            footerView.firstButtonLayout.setBackgroundResource(R.drawable.footer_selector_all_button);
                            footerView.firstButtonText.setTextColor(Color.parseColor("#6d6d6d"));
                            break;
                        case 7:
                        case 11:
                            footerView.buttonDivider.setVisibility(View.GONE);
                            footerView.firstButtonLayout.setBackgroundResource(R.drawable.footer_selector_all_button);
                            break;
                        case 8:
                        case 12:
                        case 14:
                        case 15:
                            // These event types change the first label to the delete-file text
                            // only when there is no package name, and that label then decides the
                            // dimming step below.
                            if (footerInfo.packageName == null) {
                                footerView.buttonDivider.setVisibility(View.VISIBLE);
                                footerView.buttonDivider.setVisibility(View.GONE);
                                footerView.firstButtonText.setText(R.string.delete_file);
                            }
                            break;
                        // Event types 9 and 10 get the same relabeling and background for both
                        // buttons.
                        case 9:
                            footerView.firstButtonText.setText(R.string.diff_wifi);
                            footerView.firstButtonLayout.setBackgroundResource(R.drawable.footer_selector_all_button);
                            footerView.secondButtonText.setText(R.string.network_change);
                            break;
                        case 10:
                            footerView.firstButtonText.setText(R.string.diff_wifi);
                            footerView.firstButtonLayout.setBackgroundResource(R.drawable.footer_selector_all_button);
                            footerView.secondButtonText.setText(R.string.network_change);
                            break;
                        default:
                            break;
                    }
                    // Each check below compares the label now shown with a string resource, so the
                    // label left by the rules above picks which rule applies: with event type 9,
                    // an action type of 6 dims the first button and a sub action type of 5 dims
                    // the second.
                    TextView firstButtonText = footerView.firstButtonText;
                    if (firstButtonText != null) {
                        // For a delete-file label, action type 2 disables the first button and
                        // greys both button texts.
                        if (firstButtonText.getText().toString().equals(footerView.getResources().getString(R.string.delete_file))) {
                            if (footerInfo.actionType == 2) {
                                footerView.firstButtonLayout.setEnabled(false);
                                footerView.firstButtonText.setEnabled(false);
                                footerView.firstButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                                footerView.secondButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                            }
                        } else if (footerView.firstButtonText.getText().toString().equals(footerView.getResources().getString(R.string.app_delete))) {
                            // For the app-delete label, action type 1 or 3 disables the first
                            // button and greys the first, second and exclude texts.
                            if (footerInfo.actionType == 1 || footerInfo.actionType == 3) {
                                footerView.firstButtonLayout.setEnabled(false);
                                footerView.firstButtonText.setEnabled(false);
                                footerView.firstButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                                footerView.secondButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                                footerView.excludeButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                            }
                        } else if (footerView.firstButtonText.getText().equals(footerView.getResources().getString(R.string.mal_code_delete))) {
                            // This rule disables the layout and greys the text but leaves the
                            // first text view itself enabled.
                            if (footerInfo.actionType == 2) {
                                footerView.firstButtonLayout.setEnabled(false);
                                footerView.firstButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                            }
                        } else if (footerView.firstButtonText.getText().equals(footerView.getResources().getString(R.string.diff_wifi))) {
                            if (footerInfo.actionType == 6) {
                                footerView.firstButtonLayout.setEnabled(false);
                                footerView.firstButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                            }
                        } else if (footerView.firstButtonText.getText().equals(footerView.getResources().getString(R.string.app_scan)) && footerInfo.actionType == 4) {
                            footerView.firstButtonLayout.setEnabled(false);
                            footerView.firstButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                        }
                        // The second-button checks run whatever the first-button checks did, so
                        // one event can dim both buttons.
                        if (footerView.secondButtonText.getText().equals(footerView.getResources().getString(R.string.app_detail))) {
                            // An app-detail second label with action type 1 disables the first
                            // button and the exclude text as well, not only the second button.
                            if (footerInfo.actionType == 1) {
                                footerView.firstButtonLayout.setEnabled(false);
                                footerView.firstButtonText.setEnabled(false);
                                footerView.excludeButtonText.setEnabled(false);
                                footerView.firstButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                                footerView.secondButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                                footerView.excludeButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                            }
                        } else if (footerView.secondButtonText.getText().equals(footerView.getResources().getString(R.string.network_change))) {
                            // The network-change and vaccine-confirm labels test subActionType,
                            // not actionType, against 5 and 3.
                            if (footerInfo.subActionType == 5) {
                                footerView.secondButtonText.setEnabled(false);
                                footerView.secondButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                            }
                        } else if (footerView.secondButtonText.getText().equals(footerView.getResources().getString(R.string.vaccine_confirm))) {
                            if (footerInfo.subActionType == 3) {
                                footerView.secondButtonText.setEnabled(false);
                                footerView.secondButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                            }
                        } else if (footerView.secondButtonText.getText().equals(footerView.getResources().getString(R.string.app_scan)) && footerInfo.actionType == 4) {
                            footerView.secondButtonText.setEnabled(false);
                            footerView.secondButtonText.setTextColor(Color.parseColor(footerView.activity.getString(R.string.color_dimed)));
                        }
                    }
                    // The exclude label repeats the package-name count check, so it offers removal
                    // when the name is already stored and adding when it is not.
                    if (footerView.excludeButtonText != null) {
                        AppListProvider footerProvider = AgentManager.getInstance().getProvider(footerView.activity);
                        if (((ScanReportStore) footerProvider).countByName(footerView.activity, footerInfo.packageName) > 0) {
                            footerView.excludeButtonText.setText(R.string.app_detail_no_exclude);
                        } else {
                            footerView.excludeButtonText.setText(R.string.app_detail_exclude);
                        }
                    }

                    // 상단 타이틀 설정
                    lv_EventDetailHeaderView headerView = ((lv_EventDetailActivity) t.activity).headerView;
                    // The title is chosen from the report that the header's activity main view
                    // holds: action type 1 shows the realtime result title and every other value
                    // the event detail title.
                    int headerActionType = headerView.activity.mainView.eventData.actionType;
                    Context headerContext = headerView.context;
                    if (headerActionType == 1) {
                        headerView.titleText.setText(headerContext.getResources().getString(R.string.realtime_result));
                    } else {
                        headerView.titleText.setText(headerContext.getResources().getString(R.string.event_detail_name));
                    }
                }
                break;
            default:
                // Here result is the Integer returned by doInBackground, that is, the size of the
                // fragment's selected list, and it is passed on as the position.
                Activity activity1 = (Activity) activity;
                int position = (Integer) result;
                // Activity.runOnUiThread runs the call at once when already on the UI thread and
                // posts it there otherwise.
                activity1.runOnUiThread(() -> {
                    ((SecureDeleteFragment)target).clearCheckBox(position);
                });
                break;
        }
    }
}
