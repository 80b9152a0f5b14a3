/*
 * Applies an integer value to a target chosen by a type code. The targets are header titles for
 * the exclude, personal-access and ad-network lists, smooth scrolling of a RecyclerView, a
 * safe-app log sent through the agent, and a rebuild of the secure-delete file list. run() casts
 * the target without checking, so its class must match the type. The task acts once per run, while
 * the fragment lists it fills in type 4 keep their contents between runs.
 */
package app.background;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.adapter.SDeleteAdapter;
import app.realtime.report.DetailLoadTask;
import app.securedelete.SecureDeleteFragment;
import app.ui.exclude.ExcludeListHandler;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.adnetwork.activity.lv_AppADNetworkListActivity;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListHeaderView;
import jp.quatenex.lineantivirus.android.ui.adnetwork.view.lv_ADNetworkListMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_AppPersonalAccessActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_AppExcludeAccessMainView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessAppHeaderView;
import jp.quatenex.lineantivirus.android.ui.individuals.view.lv_PersonalAccessMainView;

public final class ViewUpdateTask implements Runnable {
    public final int type;
    /**
     * What this means depends on type. It is a count for the titles and the button-bar test, a
     * list position for scrolling, and the logged number for type 3.
     */
    public final int value;
    public final Object target;

    /**
     * The argument order is target, value, type. The other constructor fixes type 2, which is the
     * scrolling case.
     */
    public ViewUpdateTask(Object target, int value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    public ViewUpdateTask(int value, RecyclerView target) {
        this.type = 2;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        int type = this.type;
        int value = this.value;
        Object target = this.target;
        switch (type) {
            case 0:
                lv_AppPersonalAccessActivity excludeActivity = (lv_AppPersonalAccessActivity) ((lv_AppExcludeAccessMainView) target).activity;
                ExcludeListHandler excludeListHandler = excludeActivity.accessHandler;
                lv_PersonalAccessAppHeaderView excludeHeaderView = excludeActivity.headerView;
                int excludeListType = excludeActivity.personalType;
                // getClass() throws NullPointerException when accessHandler is null, before the
                // header is touched.
                excludeListHandler.getClass();
                // The header builds the title from the activity's list type and the count in
                // value.
                excludeHeaderView.updateTitle(excludeListType, value);
                return;
            case 1:
                lv_AppPersonalAccessActivity personalActivity = (lv_AppPersonalAccessActivity) ((lv_PersonalAccessMainView) target).activity;
                ExcludeListHandler personalListHandler = personalActivity.accessHandler;
                lv_PersonalAccessAppHeaderView personalHeaderView = personalActivity.headerView;
                int personalListType = personalActivity.personalType;
                personalListHandler.getClass();
                personalHeaderView.updateTitle(personalListType, value);
                return;
            case 2:
                ((RecyclerView) target).smoothScrollToPosition(value);
                return;
            case 3:
                // Here the target is the String passed to sendSafeAppLog along with value. The
                // agent is looked up from the application context on every run, so
                // MobileVirusApplication.instance must already be set.
                AgentManager.getInstance().getAgent(MobileVirusApplication.instance.getApplicationContext()).sendSafeAppLog((String) target, value);
                return;
            case 4:
                // setVisibility(0) is View.VISIBLE and 8 is View.GONE. A value of 3 shows the
                // shared static button bar, while 0 or any negative value hides it.
                if (value > 0) {
                    SecureDeleteFragment.buttonBar.setVisibility(0);
                } else {
                    SecureDeleteFragment.buttonBar.setVisibility(8);
                }
                // The fragment is reached through the load task's target. The adapter items are
                // emptied first so that the refill below starts from an empty list.
                DetailLoadTask detailLoadTask = (DetailLoadTask) target;
                ArrayList adapterItems = ((SecureDeleteFragment) detailLoadTask.target).fileAdapter.items;
                if (adapterItems != null && adapterItems.size() > 0) {
                    adapterItems.clear();
                }
                SecureDeleteFragment secureDeleteFragment = (SecureDeleteFragment) detailLoadTask.target;
                ArrayList cachedItems = secureDeleteFragment.cachedItems;
                if (cachedItems != null) {
                    // Sorting is skipped for zero or one item. An ArrayIndexOutOfBoundsException
                    // from the comparator in placeholderItem is swallowed, and the list is then
                    // used in whatever order it holds.
                    if (cachedItems.size() > 1) {
                        try {
                            Collections.sort(((SecureDeleteFragment) detailLoadTask.target).cachedItems, SecureDeleteFragment.placeholderItem);
                        } catch (ArrayIndexOutOfBoundsException ignored) {
                        }
                    }
                    ((SecureDeleteFragment) detailLoadTask.target).backupItems.addAll(((SecureDeleteFragment) detailLoadTask.target).cachedItems);
                    SDeleteAdapter cachedAdapter = ((SecureDeleteFragment) detailLoadTask.target).fileAdapter;
                    if (cachedAdapter != null) {
                        ArrayList backupItems = ((SecureDeleteFragment) detailLoadTask.target).backupItems;
                        if (backupItems.size() >= 0) {
                            cachedAdapter.items.addAll(backupItems);
                        }
                    }
                }
                // Selected items are sorted with the same comparator and appended after the cached
                // ones, so the adapter lists cached entries first.
                ArrayList selectedItems = secureDeleteFragment.selectedItems;
                if (selectedItems != null) {
                    if (selectedItems.size() > 1) {
                        try {
                            Collections.sort(((SecureDeleteFragment) detailLoadTask.target).selectedItems, SecureDeleteFragment.placeholderItem);
                        } catch (ArrayIndexOutOfBoundsException ignoredAgain) {
                        }
                    }
                    SDeleteAdapter selectedAdapter = ((SecureDeleteFragment) detailLoadTask.target).fileAdapter;
                    if (selectedAdapter != null) {
                        ArrayList sortedSelection = ((SecureDeleteFragment) detailLoadTask.target).selectedItems;
                        if (sortedSelection.size() >= 0) {
                            selectedAdapter.items.addAll(sortedSelection);
                        }
                    }
                }
                ((SecureDeleteFragment) detailLoadTask.target).fileAdapter.notifyDataSetChanged();
                return;
            case 5:
                lv_ADNetworkListMainView adNetworkMainView = (lv_ADNetworkListMainView) target;
                ((lv_AppADNetworkListActivity) adNetworkMainView.activity).getClass();
                lv_ADNetworkListHeaderView adNetworkHeaderView = ((lv_AppADNetworkListActivity) adNetworkMainView.activity).headerView;
                String category = ((lv_AppADNetworkListActivity) adNetworkMainView.activity).personalType;
                // A null personalType selects the plain exclude-list title, which holds only the
                // count. Otherwise the string names a category.
                if (category != null) {
                    // The category is matched case-insensitively against six names to pick its
                    // label. The label and the count then fill the personal_title format. For
                    // example, "PUSH" with value 7 formats the push-category label together with
                    // 7.
                    adNetworkHeaderView.titleView.setText(String.format(adNetworkHeaderView.getContext().getResources().getString(R.string.personal_title), new Object[]{adNetworkHeaderView.getContext().getResources().getString(category.equalsIgnoreCase("ads") ? R.string.adnetwork_category_ads : category.equalsIgnoreCase("Push") ? R.string.adnetwork_category_push : category.equalsIgnoreCase("Icon") ? R.string.adnetwork_category_icon : category.equalsIgnoreCase("Bookmark") ? R.string.adnetwork_category_bookmark : category.equalsIgnoreCase("Homepage") ? R.string.adnetwork_category_homepage : category.equalsIgnoreCase("Dialer") ? R.string.adnetwork_category_dialer : 0), Integer.valueOf(value)}));
                    return;
                } else {
                    adNetworkHeaderView.titleView.setText(String.format(adNetworkHeaderView.getContext().getResources().getString(R.string.app_exclude_list), new Object[]{Integer.valueOf(value)}));
                    return;
                }
            // Any type outside 0 to 5 does nothing.
            default:
                return;
        }
    }
}
