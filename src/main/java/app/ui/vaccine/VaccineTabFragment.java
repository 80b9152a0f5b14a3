/*
 * Builds the home tab bar and its pager from the stored tab list: tabs flagged for home are
 * ordered by tabIndex, turned into TabLayout tabs with localized titles, and handed to a
 * TabPagerAdapter through its static pageCount and pageTitles. State shared across instances sits
 * in statics (the pager, the ordered tab names, the selected tab key and a reload flag), so
 * selectTab can switch pages from elsewhere. Each view creation rebuilds everything, reselects the
 * remembered tab and asks the main activity to show it.
 */
package app.ui.vaccine;

import app.navigation.TabSelectListener;

import adapter.TabPagerAdapter;
import app.database.tasks.TabInfoRepository;
import app.tab.TabInfo;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

public class VaccineTabFragment extends Fragment {

    public static VaccineTabFragment instance;

    public static ArrayList tabNames;

    /**
     * Set in onCreateView and cleared in onDestroyView only if it still belongs to that view;
     * selectTab does nothing while it is null.
     */
    public static ViewPager viewPager = null;

    public static int selectedIndex = 0;

    /**
     * When set, the next view creation selects the first home tab instead of the remembered one,
     * then clears the flag.
     */
    public static boolean reloadRequested = false;

    public ArrayList tabKeys;
    public TabLayout tabLayout;
    /**
     * Kept as one instance so the remove before add in onCreateView can find it.
     */
    public final TabSelectListener tabSelectedListener = new TabSelectListener(1, this);
    /**
     * Tab key kept across view recreations; defaults to VACCINE.
     */
    public static String selectedTab = "VACCINE";
    public final androidx.appcompat.app.AppClickListener editClickListener =
            new androidx.appcompat.app.AppClickListener(
                    7,
                    this);

    public VaccineTabFragment() {
        super();
    }

    /**
     * Matches tabName against the adapter's static pageTitles for pageCount entries and moves the
     * pager to the first match; an unknown name or a missing pager or adapter leaves the page
     * unchanged.
     */
    public static void selectTab(String tabName) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            for (int i = 0; i < TabPagerAdapter.pageCount; i++) {
                if (TabPagerAdapter.pageTitles.get(i).equals(tabName)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }

        }
    }

    @Override // androidx.fragment.app.j_2
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override // androidx.fragment.app.j_2
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view itself.
        View viewContainer = inflater.inflate(R.layout.lv_fragment_tab, container, false);

        this.tabLayout = viewContainer.findViewById(R.id.lv_fragment_tab_tabs);
        viewPager = viewContainer.findViewById(R.id.lv_fragment_tab_container);

        ((ImageButton) viewContainer.findViewById(R.id.btn_edit_btn)).setOnClickListener(
                this.editClickListener
        );


        TabLayout tabLayout;
        TabLayout.Tab pageSelectEvent;
        String str;
        this.tabKeys = new ArrayList();

        ArrayList tabNameList = new ArrayList();

        // A fresh repository reads the tab list now; the application context stands in when the
        // fragment has no activity.
        ArrayList tabInfoList = (ArrayList) (((TabInfoRepository) (getActivity() == null ?
                new TabInfoRepository(MobileVirusApplication.instance
                        .getApplicationContext()) :
                new TabInfoRepository(getActivity()))).tabInfos);

        // 홈에 표시할 탭만 순서(index) 기준으로 정렬
        HashMap homeTabMap = new HashMap();
        // Keyed by tabIndex, so two home tabs sharing an index keep only the later one's name.
        if (tabInfoList.size() > 0) {
            Iterator tabInfoIterator = tabInfoList.iterator();
            while (tabInfoIterator.hasNext()) {
                TabInfo tabInfo = (TabInfo) tabInfoIterator.next();
                if (tabInfo.tabHomeFlag) {
                    homeTabMap.put(tabInfo.tabIndex, tabInfo.tabName);
                }
            }
        }
        // TreeMap orders by index: indexes 2, 0 and 5 give names in the order 0, 2, 5.
        TreeMap sortedTabMap = new TreeMap(homeTabMap);
        Iterator tabInfoValues = sortedTabMap.values().iterator();
        while (true) {
            boolean hasNext = tabInfoValues.hasNext();
            
            if (!hasNext) {
                break;
            } else {

                str = (String) tabInfoValues.next();
                tabNameList.add(str);
            }

        }

        // tabNames holds every home name, including any not matched below, while tabKeys gets only
        // the five known keys, in the same order.
        tabNames = tabNameList;

        Iterator tabNameIterator = (tabNameList).iterator();
        while (tabNameIterator.hasNext()) {
            String tabName = (String) tabNameIterator.next();
            // Each known key adds a tab with its localized title; names outside the five are
            // skipped.
            if (tabName.equals("VACCINE")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout
                        .newTab();
                pageSelectEvent.setText(this.getString(R.string.tab_name_vaccine));
                tabLayout.addTab(pageSelectEvent);

                this.tabKeys.add("VACCINE");
            } else if (tabName.equals("PRIVACY")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.newTab();
                pageSelectEvent.setText(this.getString(R.string.tab_name_privacy));
                tabLayout.addTab(pageSelectEvent);
                this.tabKeys.add("PRIVACY");
            } else if (tabName.equals("WIFI")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.newTab();
                pageSelectEvent.setText(this.getString(R.string.tab_name_wifi));
                tabLayout.addTab(pageSelectEvent);
                this.tabKeys.add("WIFI");
            } else if (tabName.equals("APP_MANAGING")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.newTab();
                pageSelectEvent.setText(this.getString(R.string.tab_name_app_managing));
                tabLayout.addTab(pageSelectEvent);
                this.tabKeys.add("APP_MANAGING");
            } else if (tabName.equals("FILE_MANAGING")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.newTab();
                pageSelectEvent.setText(this.getString(R.string.tab_name_file_managing));
                tabLayout.addTab(pageSelectEvent);

                this.tabKeys.add("FILE_MANAGING");
            }

        }


        int living = 0;
        // Resets selection to the first home tab; with every tab hidden there is none to select.
        if (reloadRequested && !tabNames.isEmpty()) {
            selectedTab = (String) tabNames.get(living);
            reloadRequested = false;
        }

        TabLayout lv_activeTabLayout = this.tabLayout;

        lv_activeTabLayout.setTabMode(living);

        int tabMaxWidth = 0;
        lv_activeTabLayout.setTabGravity(tabMaxWidth);


        int tabUnselectedColor =
                requireContext().getColor(R.color._5c5c5c);
        int tabSelectedColor2 =
                requireContext().getColor(R.color._558ff9);

        TabLayout e_tabLayout = this.tabLayout;

        // The first color is for unselected tabs, the second for the selected one.
        e_tabLayout.setTabTextColors(tabUnselectedColor, tabSelectedColor2);

        /*viewpager 설정*/
        int tabCount = this.tabLayout.getTabCount();
        ArrayList tabList = tabKeys;
        FragmentManager hostFragmentManager = getChildFragmentManager();

        TabPagerAdapter tabAdapter = new TabPagerAdapter(hostFragmentManager);
        // The adapter's page count and titles are static, so they must be set here before
        // selectTab reads them below.
        TabPagerAdapter.pageCount = tabCount;
        TabPagerAdapter.pageTitles = tabList;
        ViewPager viewPgr = viewPager;


        viewPgr.setAdapter(tabAdapter);

        /*viewpager 설정*/

        ViewPager lv_viewPager = viewPager;

        // Pager swipes update the tab selection and its indicator.
        lv_viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

        TabLayout tlayout = this.tabLayout;
        // Removing first keeps the listener from being added twice when the view is recreated.
        tlayout.removeOnTabSelectedListener(this.tabSelectedListener);
        tlayout.addOnTabSelectedListener(this.tabSelectedListener);
        // The rebuilt bar opens on the tab that was selected before, as the title below shows.
        selectTab(selectedTab);

        // Needs lv_MainActivity.activeInstance to be set, or this throws NullPointerException.
        lv_MainActivity.activeInstance.showTab(selectedTab);

        return viewContainer;
    }

    @Override // androidx.fragment.app.j_2
    public final void onDestroyView() {
        // Only this view's pager: a newer tab fragment may already have stored its own.
        View view = getView();
        if (view != null && viewPager == view.findViewById(R.id.lv_fragment_tab_container)) {
            // Clearing makes selectTab a no-op until a new view stores its pager.
            viewPager = null;
        }
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.j_2
    public final void onDetach() {
        super.onDetach();
    }

    @Override // androidx.fragment.app.j_2
    public final void onResume() {
        super.onResume();

    }
}
