/*
 * The body of the app detail screen: an ad-network list, a permission list, the last-update date
 * and usage figures. startLoad runs an AppDetailLoadTask for a position, keeping at most one task
 * in the loadTask field. refreshViews asks the header to reload, fetches ad-network entries, and
 * rewrites the shared static icon table and the adNetworkTypes list. It then sizes the detail
 * layout, installs new adapters, and posts results to the activity handler as messages 9, 7, 5 and
 * 6, queued in that order. onItemClick uses adNetworkTypes from the last refresh to open the
 * ad-network detail screen for the clicked row.
 */
package jp.quatenex.lineantivirus.android.ui.detail.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.store.AppInfoStore;
import jp.quatenex.lineantivirus.android.database.entity.DataUsageInfo;
import jp.quatenex.lineantivirus.android.dto.AdNetworkEntry;
import jp.quatenex.lineantivirus.android.dto.PermissionEntry;
import jp.quatenex.lineantivirus.android.util.DeviceUtil;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.ui.adapter.AdNetworkListAdapter;
import jp.quatenex.lineantivirus.android.ui.adapter.PermissionListAdapter;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.ADNetworkDetailClickActivity;
import jp.quatenex.lineantivirus.android.ui.common.HelpDialog;
import jp.quatenex.lineantivirus.android.ui.common.TermsDialogListener;
import jp.quatenex.lineantivirus.android.ui.detail.activity.AppDetailMainActivity;

public class AppDetailICSMainView extends LinearLayout implements OnClickListener, OnItemClickListener
{

    static final Logger logger = new Logger(AppDetailMainView.class.getSimpleName());

    Activity activity = null;

    /**
     * The only handle to the current load task; startLoad replaces it.
     */
    private AppDetailLoadTask loadTask = null;

    // header view //
    private TextView lastUpdateDateText = null;

    // Related UIs //
    private ListView adNetworkList = null;
    private ListView permissionList = null;
    private TextView emptyText = null;
    private ImageButton permissionButton = null;

    private RelativeLayout adNetworkLayout = null;
    private LinearLayout detailLayout = null;
    private LinearLayout rightLineLayout = null;
    private LinearLayout listEmptyLayout = null;

    private AdNetworkListAdapter adNetworkAdapter = null;
    private PermissionListAdapter permissionAdapter = null;
    private String source;

    // icon index information
    public static int[][] adNetworkIcons = new int[][] {
            { R.drawable.ico_warning_01_s, R.string.adnetwork_category_ads },
            { R.drawable.ico_warning_02_s, R.string.adnetwork_category_push },
            { R.drawable.ico_warning_03_s, R.string.adnetwork_category_icon },
            { R.drawable.ico_warning_04_s, R.string.adnetwork_category_bookmark },
            { R.drawable.ico_warning_05_s, R.string.adnetwork_category_homepage },
            { R.drawable.ico_warning_06_s, R.string.adnetwork_category_dialer } };

    /**
     * Thirteen rows of {drawable id, string id}, public static like the table above.
     */
    public static int[][] personalInfoIcons = new int[][] { { R.drawable.ico_address_s, R.string.personal_contact_text_s },
            { R.drawable.ico_calender_s, R.string.personal_calendar_text_s }, { R.drawable.ico_location_s, R.string.personal_location_text_s },
            { R.drawable.ico_internet_s, R.string.personal_internet_text_s },
            { R.drawable.ico_network_s, R.string.personal_network_text_s }, { R.drawable.ico_mobile_s, R.string.personal_terminal_text_s },
            { R.drawable.ico_camera_s, R.string.personal_camera_text_s }, { R.drawable.ico_call_s, R.string.personal_phone_text_s },
            { R.drawable.ico_mms_s, R.string.personal_message_text_s }, { R.drawable.ico_access_s, R.string.personal_access_text },
            { R.drawable.ico_admin_s, R.string.personal_hiddenadmin_text },
            { R.drawable.ico_smishing_s, R.string.personal_smishing_text },
            { R.drawable.ico_ear_s, R.string.personal_callspy_text } };

    /**
     * Ad-network type names in reversed entry order with unrecognised types left out, read by
     * onItemClick at the clicked position. Null until a refresh finds at least one entry.
     */
    private ArrayList<String> adNetworkTypes = null;

    public AppDetailICSMainView(Context context)
    {
        super(context);
    }

    public AppDetailICSMainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public final PermissionListAdapter getPermissionAdapter()
    {
        return permissionAdapter;
    }

    /**
     * A running task is cancelled (interrupt allowed) and dropped, so the second check creates a
     * new one. A task that is still PENDING passes neither check, so it is kept and this position
     * is not loaded. A FINISHED task is replaced.
     */
    public final void startLoad(int position)
    {
        if (null != loadTask && loadTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            loadTask.cancel(true);
            loadTask = null;

        }

        if (null == loadTask || loadTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            // The activity field is cast to AppDetailMainActivity here, so setActivity must have
            // been called with one.
            loadTask = new AppDetailLoadTask(this, (AppDetailMainActivity)activity);
            loadTask.execute(new Integer[] { position });
        }
    }

    public final void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public final void setSource(String s)
    {
        source = s;
    }

    public final AdNetworkListAdapter getAdNetworkAdapter()
    {
        return adNetworkAdapter;
    }

    /**
     * A WeakReference does not keep the dialog reachable, so get() on it can return null.
     */
    public final WeakReference<ProgressDialog> getProgressDialog()
    {
        return progressDialog;
    }

    WeakReference<ProgressDialog> progressDialog = null;

    public final TextView getLastUpdateDateText()
    {
        return lastUpdateDateText;
    }

    /**
     * Touches views (visibility, layout params, adapters), so Android requires it on the main
     * thread; it also needs setActivity first. Each result is handed to the activity handler as a
     * message rather than bound here.
     */
    public final void refreshViews()
    {
        ((AppDetailMainActivity)activity).getHeaderView().loadAppInfo();
        final String packageName = ((AppDetailMainActivity)activity).getTargetPackage();
        ArrayList<AdNetworkEntry> entryList = AgentManager.getInstance().getAppInfoStore(activity).getAdNetworkList(activity, packageName);

        // ////////////////////////////////
        // init UI for empty list layout
        listEmptyLayout.setVisibility(View.GONE);
        // The empty-state area is hidden and the right line shown before the check, so a previous
        // empty result does not carry over into a non-empty one.
        rightLineLayout.setVisibility(View.VISIBLE);

        if ((null == entryList) || (0 == entryList.size()))
        {
            detailLayout.setVisibility(View.GONE);
            rightLineLayout.setVisibility(View.GONE);
            listEmptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // Type Name Setting
            int idx = 0;
            if (null != entryList)
            {
                ArrayList<String> list = new ArrayList<String>();
                String type = "";
                // Walks entryList from last to first and rewrites the shared static adNetworkIcons
                // row by row, which every instance sees. Unrecognised types are skipped without
                // advancing idx, so row idx holds the idx-th recognised type; recognised entries
                // beyond the six-row table are listed but not written to it.
                for (int i = 0; i < entryList.size(); i++)
                {
                    // Reads entries from last to first. For example, types [ads, Foo, Push] give
                    // Push at row 0, skip Foo, and put ads at row 1, so list becomes [Push, ads]
                    // and idx ends at 2.
                    type = entryList.get(entryList.size() - (i + 1)).getType();
                    int[] row = (idx < adNetworkIcons.length) ? adNetworkIcons[idx] : new int[2];
                    // The matches ignore case, but the added name always uses the spelling shown
                    // here, whatever case the entry had.
                    if (type.equalsIgnoreCase("ads"))
                    {
                        row[0] = R.drawable.ico_warning_01_s;
                        row[1] = R.string.adnetwork_category_ads;
                        list.add("ads");
                    }
                    else if (type.equalsIgnoreCase("Push"))
                    {
                        row[0] = R.drawable.ico_warning_02_s;
                        row[1] = R.string.adnetwork_category_push;
                        list.add("Push");
                    }
                    else if (type.equalsIgnoreCase("Icon"))
                    {
                        row[0] = R.drawable.ico_warning_03_s;
                        row[1] = R.string.adnetwork_category_icon;
                        list.add("Icon");
                    }
                    else if (type.equalsIgnoreCase("Bookmark"))
                    {
                        row[0] = R.drawable.ico_warning_04_s;
                        row[1] = R.string.adnetwork_category_bookmark;
                        list.add("Bookmark");
                    }
                    else if (type.equalsIgnoreCase("Homepage"))
                    {
                        row[0] = R.drawable.ico_warning_05_s;
                        row[1] = R.string.adnetwork_category_homepage;
                        list.add("Homepage");
                    }
                    else if (type.equalsIgnoreCase("Dialer"))
                    {
                        row[0] = R.drawable.ico_warning_06_s;
                        row[1] = R.string.adnetwork_category_dialer;
                        list.add("Dialer");
                    }
                    else
                    {
                        continue;
                    }

                    idx++;
                }

                // Replaced only when the list is non-empty; an empty refresh leaves the previous
                // adNetworkTypes in place.
                adNetworkTypes = list;
            }

            // ////////////////////////////////
            // calculation of layout size
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)detailLayout.getLayoutParams();
            // Height is 44.5 dp per entry, counting unrecognised entries too. For example, 3
            // entries give 133.5 dp, which is converted to px and truncated to int.
            params.height = (int)DeviceUtil.dpToPx(44.5f * entryList.size(), activity);
            detailLayout.setLayoutParams(params);
        }

        // A fresh adapter is made on every refresh. The entries reach the handler as message 9,
        // which may carry null or an empty list.
        adNetworkAdapter = new AdNetworkListAdapter(adNetworkList);
        adNetworkList.setVisibility(View.VISIBLE);
        adNetworkList.setAdapter(adNetworkAdapter);
        Message messageADDNetwork = ((AppDetailMainActivity)activity).getProgressHolder().obtainMessage(
                9, entryList);
        ((AppDetailMainActivity)activity).getProgressHolder().sendMessage(messageADDNetwork);

        // ///////////////////////////////////////////////////////////////////////////////////
        // -- Loading permission information start
        // //////////////////////////////////////////////////////////////////////////////////
        ArrayList<PermissionEntry> appPermissionInfo = AgentManager.getInstance().getAppInfoStore(activity).getPermissionList(activity, packageName);
        // The permission adapter is also rebuilt each refresh, and its data goes to the handler as
        // message 7.
        permissionAdapter = new PermissionListAdapter(permissionList);
        permissionList.setVisibility(View.VISIBLE);
        permissionList.setAdapter(permissionAdapter);
        Message messagePermission = ((AppDetailMainActivity)activity).getProgressHolder().obtainMessage(
                7, appPermissionInfo);
        ((AppDetailMainActivity)activity).getProgressHolder().sendMessage(messagePermission);

        // ////////////////////////////////////////////////
        // 앱 생성 일시를 가져 온다.
        // ////////////////////////////////////////////////
        jp.quatenex.lineantivirus.android.dto.AppDateInfo information = AgentManager.getInstance().getAppInfoStore(activity).getDateInfo(
                ((AppDetailMainActivity)activity).getTargetPackage());
        // Message 5 carries the date info. Messages 5 and 6 reuse what values different from those
        // AppDetailBasicInfoView sends (2 and 3).
        Message messageUpdateDate = ((AppDetailMainActivity)activity).getProgressHolder().obtainMessage(
                5, information);
        ((AppDetailMainActivity)activity).getProgressHolder().sendMessage(messageUpdateDate);

        // ////////////////////////////////////////////////
        // 기간 별 count 정보를 가져 온다. 
        // ////////////////////////////////////////////////
        AppInfoStore appInfoStore = AgentManager.getInstance().getAppInfoStore(activity);
        // Usage is refreshed before it is read, as in AppDetailBasicInfoView, and then sent as
        // message 6.
        appInfoStore.refreshDataUsage(activity, ((AppDetailMainActivity)activity).getTargetPackage());
        DataUsageInfo dataInformation = appInfoStore.getDataUsage(activity,
                ((AppDetailMainActivity)activity).getTargetPackage());
        Message message = ((AppDetailMainActivity)activity).getProgressHolder().obtainMessage(
                6, dataInformation);
        ((AppDetailMainActivity)activity).getProgressHolder().sendMessage(message);
    }

    @Override
    public void onClick(View arg0)
    {
        // Only the permission title button is handled; every other id falls through to default.
        switch (arg0.getId())
        {
            case R.id.permission_title_right_button:

                // Always index 0, and a new dialog replaces the field on each click.
                dialog = new HelpDialog(activity, 0);

                dialog.setListener(dialogListener);
                dialog.getDialog().setTitle(R.string.permission_help);
                dialog.show();

                break;
            default:

                break;
        }

    }

    HelpDialog dialog = null;

    /**
     * Built once per view with a reference back to this view, and shared by every dialog onClick
     * opens.
     */
    TermsDialogListener dialogListener = new ICSMainDialogListener(this);

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        lastUpdateDateText = (TextView)findViewById(R.id.last_update_date_text);
        adNetworkList = (ListView)findViewById(R.id.adnetwork_list);
        permissionList = (ListView)findViewById(R.id.permission_list);
        emptyText = (TextView)findViewById(R.id.emptyText);
        detailLayout = (LinearLayout)findViewById(R.id.rt_adnetwork_deateil_layout);
        rightLineLayout = (LinearLayout)findViewById(R.id.adNetwork_right_line_layout);
        adNetworkLayout = (RelativeLayout)findViewById(R.id.rt_adnetwork_layout);
        listEmptyLayout = (LinearLayout)findViewById(R.id.adnetwork_list_empty);
        permissionButton = (ImageButton)findViewById(R.id.permission_title_right_button);
        // This view becomes the click listener for the permission button and the item-click
        // listener for the ad-network list.
        permissionButton.setOnClickListener(this);

        adNetworkList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // Dispatches on the parent list's id, so the same handler could serve both lists.
        switch (arg0.getId())
        {

            case R.id.adnetwork_list:

                AdNetworkListAdapter adNetworkList = (AdNetworkListAdapter)arg0.getAdapter();
                // The package comes from the adapter entry at the clicked position, while the type
                // comes from adNetworkTypes at that same position as built by the last
                // refreshViews.
                AdNetworkEntry adNetworkEntry = adNetworkList.getEntry(arg2);
                ArrayList<String> adNetworkTypeList = this.adNetworkTypes;

                // The intent targets the detail activity through the application context but is
                // started from the activity, so no new-task flag is set.
                Intent intent = new Intent(MobileVirusApplication.getAppContext(), ADNetworkDetailClickActivity.class);
                intent.putExtra("adnetwork_type", adNetworkTypeList.get(arg2));
                intent.putExtra("adnetwork_package", adNetworkEntry.getPackageName());

                activity.startActivity(intent);

                break;
            case R.id.permission_list:
                break;
        }
    }
}
