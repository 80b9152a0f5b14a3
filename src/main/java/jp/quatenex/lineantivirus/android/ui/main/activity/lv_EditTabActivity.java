/*
 * Builds the tab-editing screen: a RecyclerView of tabs whose rows can be swiped through an
 * ItemTouchHelper wired to the adapter. Saved tab records are loaded from a TabInfoRepository and
 * ordered by tab index. They are then split into a "used" section for home tabs and an "unused"
 * section for the others. Each section is preceded by a header row. The constructor links the
 * adapter back to this activity before onCreate fills it. The cancel and confirm buttons share one
 * click listener.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.tasks.TabInfoRepository;

import app.model.SimpleOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;

import app.adapter.TabEditAdapter;

import app.ui.permission.SwipeItemCallback;

import app.tab.TabInfo;

import app.ui.vaccine.VaccineTabFragment;

public class lv_EditTabActivity extends AppCompatActivity {

    public final AppClickListener actionListener;
    public RecyclerView recyclerView;
    public final TabEditAdapter tabAdapter;
    public RelativeLayout guideLayout;
    /**
     * The listener and adapter are created at construction so both exist before onCreate wires
     * views to them.
     */
    public lv_EditTabActivity(){
        super();
        actionListener = new AppClickListener(3, this);
        tabAdapter = new TabEditAdapter();
        tabAdapter.activity = this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_fragment_tab_edit);

        recyclerView = (RecyclerView) findViewById(R.id.ft_recycler_view_tab_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getParent()));
        guideLayout = (RelativeLayout) findViewById(R.id.ft_edit_tab_guide);
        guideLayout.setVisibility(View.GONE);
        findViewById(R.id.ft_edit_tab_cancel).setOnClickListener(actionListener);
        findViewById(R.id.ft_edit_tab_confirm).setOnClickListener(actionListener);

        // The swipe callback forwards swipe events to the adapter, and the adapter keeps the touch
        // helper it is attached through.
        SwipeItemCallback swipeCallback = new SwipeItemCallback();
        swipeCallback.swipeHandler = tabAdapter;
        tabAdapter.touchHelper = new ItemTouchHelper(swipeCallback);
        tabAdapter.touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(tabAdapter);
        ArrayList<SimpleOption> options = new ArrayList<SimpleOption>();
        ArrayList<SimpleOption> listUse = new ArrayList<SimpleOption>();
        ArrayList<SimpleOption> listUnUse = new ArrayList<SimpleOption>();

        // Replaces the shared static fragment instance with a new one before choosing the
        // repository's context.
        VaccineTabFragment.instance = new VaccineTabFragment();
        // Falls back to the application context while the fragment is not attached
        TabInfoRepository tabRepo = VaccineTabFragment.instance.getActivity() == null ? new TabInfoRepository(MobileVirusApplication.instance.getApplicationContext()) : new TabInfoRepository(VaccineTabFragment.instance.getActivity());

        ArrayList<TabInfo> tabInfos = tabRepo.tabInfos;
        ArrayList<TabInfo> tabInfoArr = new ArrayList<TabInfo>();
        Map<Integer, TabInfo> tabMap = new HashMap<Integer, TabInfo>();

        // Keys tabs by tabIndex, so two records with the same index keep only the later one.
        if (tabInfos.size() > 0){
            for (TabInfo tempInfo : tabInfos){
                tabMap.put(tempInfo.tabIndex, tempInfo);
            }
        }

        // The TreeMap sorts by ascending tabIndex. For example, indexes 2, 0, 1 come out as 0, 1,
        // 2.
        TreeMap<Integer, TabInfo> sorted = new TreeMap<Integer, TabInfo>(tabMap);

        for (TabInfo tempTabInfo : sorted.values()){
            tabInfoArr.add(tempTabInfo);
        }
        // Sorted order is preserved inside each section. For example, with index 0 not home and
        // indexes 1 and 2 home, the list becomes header, 1, 2, header, 0.
        if (tabInfoArr.size() > 0){
            for (TabInfo tabInfo : tabInfoArr){
                if (tabInfo.tabHomeFlag){
                    listUse.add(new SimpleOption(tabInfo.tabId, true, true, tabInfo.tabName, tabInfo.tabIndex));
                } else {
                    listUnUse.add(new SimpleOption(tabInfo.tabId, true, false, tabInfo.tabName, tabInfo.tabIndex));
                }
            }
        }
        String listUsingHeader = getResources().getString(R.string.lv_tab_edit_select);
        // Header rows use id 0, both flags false and index 0, which sets them apart from real tabs
        // built with the first flag true.
        options.add(new SimpleOption(0, false, false, listUsingHeader, 0));
        if (listUse.size() > 0)
            options.addAll(listUse);

        String listUnUsingHeader = getResources().getString(R.string.lv_tab_edit_unselect);
        options.add(new SimpleOption(0, false, false, listUnUsingHeader, 0));
        if (listUnUse.size() > 0)
            options.addAll(listUnUse);

        tabAdapter.items = options;
        tabAdapter.refresh();
    }
}
