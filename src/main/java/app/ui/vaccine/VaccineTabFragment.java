package app.ui.vaccine;

import app.navigation.d_2;
import app.navigation.h_2;
import app.navigation.i_2;
import app.navigation.k_2;
import app.navigation.l_2;

import adapter.TabPagerAdapter;
import app.database.tasks.TabInfoRepository;
import app.tab.TabInfo;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.j_2;
import androidx.fragment.app.v_2;
import androidx.viewpager.widget.ViewPager;

import b1.f_2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

public class VaccineTabFragment extends j_2 {

    public static VaccineTabFragment instance;

    public static ArrayList tabNames;

    public static ViewPager viewPager = null;

    public static int selectedIndex = 0;

    public static boolean reloadRequested = false;

    public ArrayList tabKeys;
    public TabLayout tabLayout;
    public final l_2 tabSelectedListener = new l_2(1, this);
    public static String selectedTab = "VACCINE";
    public final androidx.appcompat.app.a_2 editClickListener =
            new androidx.appcompat.app.a_2(
                    7,
                    this);

    public VaccineTabFragment() {
        super();
    }

    /**
     * Does nothing until onCreateView has stored the pager and an adapter is attached. It selects
     * the first page whose title equals tabName; an unknown name leaves the selection unchanged.
     */
    public static void selectTab(String tabName) {
        if (viewPager != null && viewPager.f != null) {
            for (int i = 0; i < TabPagerAdapter.pageCount; i++) {
                if (TabPagerAdapter.pageTitles.get(i).equals(tabName)) {
                    viewPager.u(i);
                    break;
                }
            }

        }
    }

    @Override // androidx.fragment.app.j_2
    public final void o(Bundle savedInstanceState) {
        D = true;
    }

    @Override // androidx.fragment.app.j_2
    public final View s(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewContainer = inflater.inflate(R.layout.lv_fragment_tab, container, false);

        this.tabLayout = viewContainer.findViewById(R.id.lv_fragment_tab_tabs);
        viewPager = viewContainer.findViewById(R.id.lv_fragment_tab_container);

        ((ImageButton) viewContainer.findViewById(R.id.btn_edit_btn)).setOnClickListener(
                this.editClickListener
        );


        TabLayout tabLayout;
        h_2 pageSelectEvent;
        String str;
        this.tabKeys = new ArrayList();

        ArrayList tabNameList = new ArrayList();

        // Falls back to the application context when the fragment has no host activity.
        ArrayList tabInfoList = (ArrayList) (((TabInfoRepository) (g() == null ?
                new TabInfoRepository(MobileVirusApplication.instance
                        .getApplicationContext()) :
                new TabInfoRepository(g()))).tabInfos);

        // 홈에 표시할 탭만 순서(index) 기준으로 정렬
        HashMap homeTabMap = new HashMap();
        // Keyed by tabIndex, so a later tab with the same index replaces an earlier one. The
        // TreeMap below yields names in ascending index order; indexes 3, 1, 2 come out as 1, 2,
        // 3.
        if (tabInfoList.size() > 0) {
            Iterator tabInfoIterator = tabInfoList.iterator();
            while (tabInfoIterator.hasNext()) {
                TabInfo tabInfo = (TabInfo) tabInfoIterator.next();
                if (tabInfo.tabHomeFlag) {
                    homeTabMap.put(tabInfo.tabIndex, tabInfo.tabName);
                }
            }
        }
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

        // tabNames keeps every home name. tabKeys below holds only the five known names, so the
        // two lists can differ in length and position.
        tabNames = tabNameList;

        Iterator tabNameIterator = (tabNameList).iterator();
        while (tabNameIterator.hasNext()) {
            String tabName = (String) tabNameIterator.next();
            // Each known name adds exactly one tab and one key in the same order; unknown names
            // add neither.
            if (tabName.equals("VACCINE")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout
                        .h();
                pageSelectEvent.a(this.l(R.string.tab_name_vaccine));
                tabLayout.a(pageSelectEvent);

                this.tabKeys.add("VACCINE");
            } else if (tabName.equals("PRIVACY")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.h();
                pageSelectEvent.a(this.l(R.string.tab_name_privacy));
                tabLayout.a(pageSelectEvent);
                this.tabKeys.add("PRIVACY");
            } else if (tabName.equals("WIFI")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.h();
                pageSelectEvent.a(this.l(R.string.tab_name_wifi));
                tabLayout.a(pageSelectEvent);
                this.tabKeys.add("WIFI");
            } else if (tabName.equals("APP_MANAGING")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.h();
                pageSelectEvent.a(this.l(R.string.tab_name_app_managing));
                tabLayout.a(pageSelectEvent);
                this.tabKeys.add("APP_MANAGING");
            } else if (tabName.equals("FILE_MANAGING")) {
                tabLayout = this.tabLayout;
                pageSelectEvent = tabLayout.h();
                pageSelectEvent.a(this.l(R.string.tab_name_file_managing));
                tabLayout.a(pageSelectEvent);

                this.tabKeys.add("FILE_MANAGING");
            }

        }


        int living = 0;
        // Resets selection to the first home tab. tabNames must be non-empty here, or get(0)
        // throws.
        if (reloadRequested) {
            selectedTab = (String) tabNames.get(living);
            reloadRequested = false;
        }

        TabLayout lv_activeTabLayout = this.tabLayout;

        // e() runs only when the value actually changes.
        if (lv_activeTabLayout.A != living) {
            lv_activeTabLayout.A = living;
            lv_activeTabLayout.e();
        }

        int tabMaxWidth = 0;
        if (lv_activeTabLayout.x != tabMaxWidth) {
            lv_activeTabLayout.x = tabMaxWidth;
            lv_activeTabLayout.e();
        }


        int tabUnselectedColor =
                k().getColor(R.color._5c5c5c);
        int tabSelectedColor2 =
                k().getColor(R.color._558ff9);

        TabLayout e_tabLayout = this.tabLayout;

        ColorStateList tabTextColors = TabLayout.g(tabUnselectedColor, tabSelectedColor2);

        // Existing tab views are refreshed only when a different ColorStateList instance is set.
        if (e_tabLayout.j != tabTextColors) {
            e_tabLayout.j = tabTextColors;

            ArrayList e_tabs = e_tabLayout.b;

            int e_tabCount = e_tabs.size();

            for (int tabIndex = 0; tabIndex < e_tabCount; tabIndex = 1 + tabIndex) {
                h_2 e_tab =
                        (h_2) e_tabs.get(tabIndex);

                k_2 e_tabView = e_tab.g;
                if (e_tabView != null) {
                    e_tabView.a();
                }
            }

        }

        /*viewpager 설정*/
        int tabCount = this.tabLayout.b.size();
        ArrayList tabList = tabKeys;
        v_2 hostFragmentManager = h();

        TabPagerAdapter tabAdapter = new TabPagerAdapter(hostFragmentManager);
        // Static fields read by selectTab and by the adapter. They are set before the adapter is
        // attached.
        TabPagerAdapter.pageCount = tabCount;
        TabPagerAdapter.pageTitles = tabList;
        ViewPager viewPgr = viewPager;


        TabPagerAdapter oldAdapter = viewPgr.f;
        // Tears down the previous adapter's pages before replacing it: destroy items, finish the
        // update, clear the item list, remove page views and reset the scroll.
        if (oldAdapter != null) {
            synchronized (oldAdapter) {
            }
            viewPgr.f.startUpdate(viewPgr);

            int itemIndex;
            for (itemIndex = 0; itemIndex < viewPgr.c.size(); itemIndex = 1 + itemIndex) {
                f_2 info = (f_2) viewPgr.c.get(itemIndex);
                TabPagerAdapter adapter2 = viewPgr.f;
                int itemPosition = info.b;
                adapter2.destroyItem(info.a);
            }

            TabPagerAdapter adapter2 = viewPgr.f;
            try {
                // Exceptions from finishUpdate are caught so the teardown still completes.
                adapter2.finishUpdate();

            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.getMessage();
            }
            viewPgr.c.clear();
            int childIndex = 0;

            // 장식(decor)이 아닌 자식 뷰 제거
            while (childIndex < viewPgr.getChildCount()) {
                if (!((ViewPager.LayoutParams) viewPgr.getChildAt(childIndex).getLayoutParams()).a) {
                    viewPgr.removeViewAt(childIndex);
                    // Steps back because removeViewAt shifts the remaining children left; without
                    // it the next child would be skipped.
                    childIndex = childIndex - 1;
                }
                childIndex = childIndex + 1;
            }
            viewPgr.g = 0;
            viewPgr.scrollTo(0, 0);
        }
        TabPagerAdapter oldMAdapter = viewPgr.f;
        viewPgr.f = tabAdapter;
        viewPgr.b = 0;
        if (viewPgr.l == null) {
            viewPgr.l = new d_2(2, viewPgr);
        }
        synchronized (viewPgr.f) {
        }
        viewPgr.r = false;
        boolean wasFirstLayout = viewPgr.K;
        viewPgr.K = true;
        viewPgr.b = TabPagerAdapter.pageCount;
        // A pending position is applied without animation and then cleared. Otherwise the pager is
        // repopulated, or only laid out if it has not had its first layout yet.
        if (viewPgr.h >= 0) {
            viewPgr.v(
                    viewPgr.h,
                    0,
                    false,
                    true);

            viewPgr.h = -1;
            viewPgr.i = null;
        } else if (!wasFirstLayout) {
            viewPgr.q();
        } else {
            viewPgr.requestLayout();
        }

        // Listeners receive both the old and the new adapter.
        if (viewPgr.P != null && !viewPgr.P.isEmpty()) {
            int itemPos = viewPgr.P
                    .size();
            for (int itemPos2 = 0; itemPos2 < itemPos; itemPos2 = 1 + itemPos2) {
                b1.h_2 itemPageChangedListener =
                        (b1.h_2) viewPgr.P.get(itemPos2);
                itemPageChangedListener.b(
                        viewPgr,
                        oldMAdapter,
                        tabAdapter);
            }
        }

        /*viewpager 설정*/

        ViewPager lv_viewPager = viewPager;

        i_2 lv_pageChangeListener = new i_2(this.tabLayout);

        if (lv_viewPager.N == null) {
            lv_viewPager.N = new ArrayList();
        }
        lv_viewPager.N.add(lv_pageChangeListener);

        TabLayout tlayout = this.tabLayout;
        l_2 TabUnselectedListener = this.tabSelectedListener;
        ArrayList tselectedlistener_list = tlayout.F;
        // The contains check keeps the listener from being added twice when the view is recreated.
        if (!tselectedlistener_list.contains(TabUnselectedListener)) {
            tselectedlistener_list.add(TabUnselectedListener);
        }

        // lv_MainActivity.activeInstance must be non-null when the view is created.
        lv_MainActivity.activeInstance.showTab(selectedTab);

        return viewContainer;
    }

    @Override // androidx.fragment.app.j_2
    public final void u() {
        D = true;
    }

    @Override // androidx.fragment.app.j_2
    public final void v() {
        D = true;
    }

    @Override // androidx.fragment.app.j_2
    public final void z() {
        D = true;

    }
}
