/*
 * Shows two lists on the permission screen: personal-data permission categories and ad-network
 * categories, each with app counts. loadItems starts a LoadPermissionAppsTask for
 * AppPermissionListActivity. refreshData reads both category lists from the agent's AppInfoStore,
 * fills each entry's mount and allowed counts from the per-type lists, reorders the permissions
 * and hands both lists to their adapters. A tap on a row opens AppPersonalAccessActivity or
 * AppADNetworkListActivity, with a type chosen by the row position and the entry's app count.
 * setupAdapters must run before refreshData, since it creates both adapters.
 */
package jp.quatenex.lineantivirus.android.ui.individuals.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TreeMap;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.info.AppInfoStore;
import jp.quatenex.lineantivirus.android.util.Logger;
import jp.quatenex.lineantivirus.android.dto.AdNetworkInfo;
import jp.quatenex.lineantivirus.android.dto.PermissionInfo;
import jp.quatenex.lineantivirus.android.ui.adapter.AdNetworkAdapter;
import jp.quatenex.lineantivirus.android.ui.adapter.PermissionAdapter;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPermissionListActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.AppPersonalAccessActivity;

/**
 * 권한별 설치된 어플리케이션 리스트 표시 페이지
 * 
 */
public class AppPermissionMainView extends RelativeLayout implements AdapterView.OnItemClickListener {

    static final Logger logger = new Logger(AppPermissionMainView.class.getSimpleName());
    private Activity activity = null;
    PermissionAdapter permissionAdapter;
    AdNetworkAdapter adNetworkAdapter;
    private ListView adNetworkList;
    private ListView permissionList;
    private TextView emptyText;
	WeakReference<ProgressDialog> progressDialog;
    private LoadPermissionAppsTask loadTask = null;

    public AppPermissionMainView(Context context) {
        super(context);
    }
    
    public AppPermissionMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from both onFinishInflate and setActivity; calling it again just sets the same focus
     * state and listener once more.
     */
    private void bindListeners() {
        adNetworkList.setFocusable(false);
        adNetworkList.setOnItemClickListener(this);
        permissionList.setFocusable(false);
        permissionList.setOnItemClickListener(this);
    }

    /**
     * Both lists are made visible and given new adapters; refreshData writes into these adapters.
     */
    public final void setupAdapters() {
        permissionAdapter = new PermissionAdapter(permissionList);
        permissionList.setVisibility(View.VISIBLE);
        permissionList.setAdapter(permissionAdapter);
        adNetworkAdapter = new AdNetworkAdapter(adNetworkList);
        adNetworkList.setVisibility(View.VISIBLE);
        adNetworkList.setAdapter(adNetworkAdapter);
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
        bindListeners();
    }

	/**
	 * Works like the exclude view's loader: a state of 1 returns at once, a showing dialog is
	 * dismissed, and a running task is cancelled so a new one starts, while a PENDING task blocks
	 * a new start.
	 */
	public final void loadItems(boolean isLoad, int mappingState) {
		if (mappingState == 1) {
			return;
		}
		
		if (progressDialog != null && progressDialog.get() != null) {
			if(progressDialog.get().isShowing()) {
				progressDialog.get().dismiss();
			}
		}

		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}

		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadPermissionAppsTask(this, (AppPermissionListActivity)activity, isLoad);
			loadTask.execute();
		}
	}
	
    /**
     * Builds the data for both lists from the AppInfoStore and pushes it into the adapters, so it
     * has to run where touching the views is allowed.
     */
    public final void refreshData() {

    	AppInfoStore asyncAppInfo = AgentManager.getInstance().getAppInfoStore(activity);
        ArrayList<PermissionInfo> permissions = asyncAppInfo.getPermissions();
        ArrayList<AdNetworkInfo> adNetworkList = asyncAppInfo.getAdNetworks();
        
        // The empty message appears only when both the permission list and the ad-network list are
        // empty.
        if (permissions.size() + adNetworkList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        for (int i = 0; i < permissions.size(); i++) {
            TreeMap<String, ArrayList<PermissionInfo>> categoryMap = asyncAppInfo.getPermissionMap();

            PermissionInfo info = permissions.get(i);
            if (info != null) {
                // Permission types are integers, but the category map is keyed by their decimal
                // string.
                String type = Integer.toString(info.getType());
                if (type != null) {
                    ArrayList<PermissionInfo> list = categoryMap.get(type);
                    if (list != null) {
                        int mount = 0;
                        int allowed = 0;
                        // Scans the per-type list: the last entry in state 2 supplies the mount
                        // count, and the last entry in state 1 supplies the allowed count. For
                        // example, states [2 with mount 4, 1 with allowed 3] give mount 4 and
                        // allowed 3, and a state that is missing leaves 0.
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getState() == 2) {
                                mount = list.get(j).getMountCount();
                            } else if (list.get(j).getState() == 1) {
                                allowed = list.get(j).getAllowedCount();
                            }
                        }
                        // Counts are written only when the type has a list in the map; otherwise
                        // the entry keeps its existing counts.
                        permissions.get(i).setMountCount(mount);
                        permissions.get(i).setAllowedCount(allowed);
                    }
                }
            }
        }

        for(int i = 0; i < adNetworkList.size(); i++) {
            TreeMap<String, ArrayList<AdNetworkInfo>> categoryMap = asyncAppInfo.getAdNetworkMap();

            AdNetworkInfo adInfo = adNetworkList.get(i);
            if(adInfo != null) {
                // Ad-network types are already strings and are used as map keys directly.
                String type = adInfo.getType();
                if(type != null) {
                    ArrayList<AdNetworkInfo> list = categoryMap.get(type);

                    if(list != null) {
                        int mount = 0;
                        int allowed = 0;
                        for(int j = 0; j < list.size(); j++) {
                            if(list.get(j).getState() == 2) {
                                mount = list.get(j).getMountCount();
                            } else if(list.get(j).getState() == 1) {
                            	allowed = list.get(j).getAllowedCount();
                            }
                        }

                        adNetworkList.get(i).setMountCount(mount);
                        adNetworkList.get(i).setAllowedCount(allowed);
                    }
                }
            }
        }

        PermissionAdapter permissionAdapter = this.permissionAdapter;
        ArrayList<PermissionInfo> selectedItems = new ArrayList<PermissionInfo>();
        // Moves source entries 7, 8 and 9 to the top, followed by 0 through 6, so permissions must
        // hold at least ten entries or get throws. onItemClick relies on this order: row 0, which
        // is source entry 7, maps to type 310, and row 3, which is source entry 0, maps to 300.
        selectedItems.add(0, permissions.get(7));
        selectedItems.add(1, permissions.get(8));
        selectedItems.add(2, permissions.get(9));
        selectedItems.add(3, permissions.get(0));
        selectedItems.add(4, permissions.get(1));
        selectedItems.add(5, permissions.get(2));
        selectedItems.add(6, permissions.get(3));
        selectedItems.add(7, permissions.get(4));
        selectedItems.add(8, permissions.get(5));
        selectedItems.add(9, permissions.get(6));
        permissionAdapter.setItems(selectedItems);
        // Ad networks keep the store's order, and onItemClick maps their row positions 0 to 5 to
        // type strings, so that order has to match.
        this.adNetworkAdapter.setItems(adNetworkList);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adNetworkList = (ListView)findViewById(R.id.personal_adnetwork_list);
        permissionList = (ListView)findViewById(R.id.personal_access_list);
        emptyText = (TextView)findViewById(R.id.emptyText);
        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
    	String personalType = null;
        // The clicked list is identified by its view id, and each branch reads the row's entry
        // from that list's adapter.
        if (adapterView.getId() == R.id.personal_adnetwork_list) {
            AdNetworkInfo info = ((AdNetworkAdapter)adapterView.getAdapter()).getAdNetworkInfo(position);
            intent = new Intent(activity, AppADNetworkListActivity.class);
            // Rows 0 to 5 map to a type string; any other row starts the activity without
            // "personal_type" but still passes "app_count".
            switch (position) {
                case 0:
                    personalType = "ads";
                    intent.putExtra("personal_type", personalType);
                    break;
                case 1:
                    personalType = "Push";
                    intent.putExtra("personal_type", personalType);
                    break;
                case 2:
                    personalType = "Icon";
                    intent.putExtra("personal_type", personalType);
                    break;
                case 3:
                    personalType = "Bookmark";
                    intent.putExtra("personal_type", personalType);
                    break;
                case 4:
                    personalType = "Homepage";
                    intent.putExtra("personal_type", personalType);
                    break;
                case 5:
                    personalType = "Dialer";
                    intent.putExtra("personal_type", personalType);
                    break;
            }
            intent.putExtra("app_count", info.getAppCount());
            activity.startActivity(intent);
        } else if (adapterView.getId() == R.id.personal_access_list) {
            PermissionInfo info = ((PermissionAdapter)adapterView.getAdapter()).getPermissionInfo(position);
            intent = new Intent(activity, AppPersonalAccessActivity.class);
            int accessType;
            // Each row maps to an integer access type that matches the reordering in refreshData;
            // for example, row 4, which is source entry 1, gives 301.
            switch(position) {
                case 0:
                    accessType = 310;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 1:
                    accessType = 311;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 2:
                    accessType = 312;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 3:
                    accessType = 300;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 4:
                    accessType = 301;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 5:
                    accessType = 302;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 6:
                    accessType = 305;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 7:
                    accessType = 307;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 8:
                    accessType = 308;
                    intent.putExtra("personal_type", accessType);
                    break;
                case 9:
                    accessType = 309;
                    intent.putExtra("personal_type", accessType);
                    break;
            }
            // The entry's app count travels with the intent so the target screen can show it.
            intent.putExtra("app_count", info.getAppCount());
            activity.startActivity(intent);
        }
    }
}
