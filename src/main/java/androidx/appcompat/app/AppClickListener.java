package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;

import app.adapter.AppManageAdapter;
import app.adapter.ScanResultAdapter;
import app.adapter.TabEditAdapter;
import app.database.tasks.TabInfoRepository;
import app.database.tasks.TabInfoWriteTask;
import app.model.LogSpan;
import app.model.Notice;
import app.model.SimpleOption;
import app.securedelete.SecureDeleteFragment;
import app.tab.TabInfo;
import app.ui.vaccine.VaccineTabFragment;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;
import jp.quatenex.lineantivirus.android.database.roomdatabase.RoomDatabaseCallback;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_EditTabActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineResultActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.view.lv_RTReportMainView;
import jp.quatenex.lineantivirus.android.ui.scan.activity.lv_ScanResultListActivity;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.SDeleteDelPopupActivity;

import prefs.PrefsHelper;

/**
 * The app's click listeners in one class; the kind given at construction picks the action and
 * target is the screen, view or adapter the listener was made for.
 */
public final class AppClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public AppClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3:
                editTabAction((lv_EditTabActivity) target, v);
                break;
            // Pause, close and bottom confirm buttons act as Back on their screen.
            case 4:
            case 5:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 25:
            case 26:
            case 27:
                ((Activity) target).onBackPressed();
                break;
            case 6:
                resultConfirm((lv_VaccineResultActivity) target);
                break;
            case 7: {
                VaccineTabFragment fragment = (VaccineTabFragment) target;
                fragment.startActivity(new Intent(fragment.requireContext(), lv_EditTabActivity.class));
                break;
            }
            case 14:
                reportTabAction((lv_RTReportMainView) target, v);
                break;
            case 17:
                secureDeleteAction((SecureDeleteFragment) target, v);
                break;
            case 21:
                deleteApp((AppManageAdapter) target, v);
                break;
            case 22:
                deleteResultFile((ScanResultAdapter) target, v);
                break;
            case 23:
                // The close button on the tab list header leaves the editor without saving.
                ((TabEditAdapter) target).activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Cancel closes the editor. Confirm stores every tab row: rows under the first header are home
     * tabs, rows under the second are not, and the index is the row order. One write task runs per
     * tab; the editor closes once the repository reports the writes done, and the home screen
     * rebuilds its tabs from the first one.
     */
    private static void editTabAction(final lv_EditTabActivity activity, View v) {
        if (v.getId() != R.id.ft_edit_tab_confirm) {
            activity.finish();
            return;
        }
        TabInfoRepository repository = new TabInfoRepository(activity);
        RoomDatabaseCallback done = new RoomDatabaseCallback() {
            @Override
            public void onCompleted() {
                VaccineTabFragment.reloadRequested = true;
                PrefsHelper.putBoolean(activity, PreferenceConstatns.KEY_TAB_EDIT_DONE, true);
                activity.finish();
            }
        };
        repository.insertCallback = done;
        repository.updateCallback = done;

        int headers = 0;
        int index = 0;
        for (SimpleOption option : activity.tabAdapter.items) {
            if (!option.enabled) {
                headers++;
                continue;
            }
            TabInfo tabInfo = new TabInfo(option.id, true, headers == 1, option.name, index);
            index++;
            new TabInfoWriteTask(repository, 0).execute(new TabInfo[]{tabInfo});
        }
    }

    /**
     * With malware found the result list opens with the same counts; otherwise the VACCINE tab.
     */
    private static void resultConfirm(lv_VaccineResultActivity activity) {
        if (activity.malwareCount > 0) {
            Intent intent = new Intent(activity, lv_ScanResultListActivity.class);
            intent.putExtra("simpleScan", activity.simpleScan);
            intent.putExtra("totalCount", activity.totalCount);
            intent.putExtra("totalAppCount", activity.totalAppCount);
            intent.putExtra("totalFileCount", activity.totalFileCount);
            activity.startActivity(intent);
        } else {
            Intenter.goMainActivityTab("VACCINE");
        }
        activity.finish();
    }

    /**
     * Tab 0 lists the real-time reports, tab 1 the scan history. Delete-all clears the list of the
     * tab shown (1004 reports, 1002 scan history).
     */
    private static void reportTabAction(lv_RTReportMainView view, View v) {
        if (v == view.allDeleteItemText) {
            view.loadReports(view.selectedTab == 0 ? 1004 : 1002, true);
            return;
        }
        int tab = v == view.tab1Layout ? 0 : 1;
        view.selectedTab = tab;
        view.selectTab(tab);
        view.updateAdapter();
        view.loadReports(1000, true);
    }

    private static void secureDeleteAction(SecureDeleteFragment fragment, View v) {
        int id = v.getId();
        if (id == R.id.sdelete_permission_btn) {
            // From API 31 only all-files access counts, as hasStoragePermission checks.
            if (Build.VERSION.SDK_INT >= 31) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + fragment.requireContext().getPackageName()));
                fragment.startActivity(intent);
            } else {
                fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 2003);
            }
        } else if (id == R.id.checkbox) {
            SDeleteItem item = fragment.fileAdapter.getItem((Integer) v.getTag());
            item.checked = !item.checked;
            showDeleteBar(fragment);
        } else if (id == R.id.btn_select_all) {
            // Checks every file, or clears them all when every file was already checked.
            boolean allChecked = true;
            for (SDeleteItem item : fragment.fileAdapter.items) {
                if (item.type != 0 && item.type != 1 && !item.checked) {
                    allChecked = false;
                }
            }
            for (SDeleteItem item : fragment.fileAdapter.items) {
                if (item.type != 0 && item.type != 1) {
                    item.checked = !allChecked;
                }
            }
            fragment.fileAdapter.notifyDataSetChanged();
            showDeleteBar(fragment);
        } else if (id == R.id.btn_delete_done) {
            ArrayList<SDeleteItem> rows = checkedItems(fragment);
            if (rows.isEmpty()) {
                return;
            }
            Intent intent = new Intent(fragment.requireContext(), SDeleteDelPopupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setExtrasClassLoader(SDeleteItem.class.getClassLoader());
            intent.putExtra("sdelete_isone", rows.size() == 1);
            intent.putParcelableArrayListExtra("sdelete_delete_data", rows);
            fragment.startActivity(intent);
        } else if (id == R.id.home_directory_img) {
            openPathLevel(fragment, 0);
        } else {
            // The path bar slots show the folders below the storage root, so slot i keeps the
            // stack entries 0..i+1.
            int slot = fragment.pathViews.indexOf(v);
            if (slot >= 0) {
                openPathLevel(fragment, slot + 1);
            }
        }
    }

    private static ArrayList<SDeleteItem> checkedItems(SecureDeleteFragment fragment) {
        ArrayList<SDeleteItem> rows = new ArrayList<SDeleteItem>();
        for (SDeleteItem item : fragment.fileAdapter.items) {
            if (item.checked) {
                rows.add(item);
            }
        }
        return rows;
    }

    private static void showDeleteBar(SecureDeleteFragment fragment) {
        SecureDeleteFragment.buttonBar.setVisibility(checkedItems(fragment).isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static void openPathLevel(SecureDeleteFragment fragment, int index) {
        if (index >= fragment.pathStack.size()) {
            return;
        }
        fragment.selectedItems.clear();
        SecureDeleteFragment.buttonBar.setVisibility(View.GONE);
        ArrayList items = SecureDeleteFragment.popTo(fragment, index);
        if (items != null) {
            fragment.fileItems = items;
            fragment.startLoad(1);
        }
    }

    /**
     * Device-admin apps go to the explanation screen; others to the system uninstall.
     */
    private static void deleteApp(AppManageAdapter adapter, View v) {
        LogSpan item = (LogSpan) adapter.getItem((Integer) v.getTag());
        if (Intenter.isPackageDeviceAdminEnable(adapter.context, item.host)) {
            Intenter.goNoDeleteDescriptionActivity(1, item.host, "");
        } else {
            Intenter.goSystemAppDelete(0, 0, item.host);
        }
    }

    /**
     * Deletes what the tapped result row names. An app goes to the system uninstall (a device-admin
     * app to the explanation screen first); a file is deleted and its row dropped, and a failed
     * delete opens the explanation screen.
     */
    private static void deleteResultFile(ScanResultAdapter adapter, View v) {
        int position = (Integer) v.getTag();
        Notice notice = (Notice) adapter.getItem(position);
        if (notice.packageName != null && !"".equals(notice.packageName)) {
            if (Intenter.isPackageDeviceAdminEnable(adapter.context, notice.packageName)) {
                Intenter.goNoDeleteDescriptionActivity(1, notice.packageName, "");
            } else {
                Intenter.goSystemAppDelete(notice.id, 0, notice.packageName);
            }
            return;
        }
        if (Intenter.doDeleteFile(String.valueOf(1), notice.title, -1)) {
            adapter.results.remove(position);
            adapter.notifyDataSetChanged();
        } else {
            Intenter.goNoDeleteDescriptionActivity(2, null, null);
        }
    }
}
