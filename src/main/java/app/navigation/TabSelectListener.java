/*
 * Reacts to tab selection in one of two ways. In mode 0 it pages a ViewPager held in target.
 * Otherwise it records the position and a type name in VaccineTabFragment's static fields, pages
 * that class's static viewPager and tells the main activity which tab to show. Unselect and
 * reselect events do nothing.
 */
package app.navigation;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.vaccine.VaccineTabFragment;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    /**
     * Only 0 is special; every other value takes the vaccine-tab path.
     */
    public final int mode;

    /**
     * Must be a ViewPager in mode 0 and a VaccineTabFragment otherwise, or the cast throws.
     */
    public final Object target;

    public TabSelectListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0 moves a plain ViewPager; any other mode updates the vaccine tab selection state.
    public final void onTabSelected(TabLayout.Tab pageSelectEvent) {
        switch (mode) {
            case 0: {
                int position = pageSelectEvent.getPosition();
                ((ViewPager) this.target).setCurrentItem(position);
                return;
            }
            default: {
                // The position goes into the static selectedIndex first, so every later lookup
                // reads that same index.
                int index = VaccineTabFragment.selectedIndex = pageSelectEvent.getPosition();
                VaccineTabFragment fragment = (VaccineTabFragment) this.target;
                // Names other than the four matched ones fall through to VACCINE, e.g. a tab named
                // "HOME" at position 2 yields selectedTab "VACCINE".
                if (fragment.tabNames.get(index).equals("PRIVACY")) {
                    VaccineTabFragment.selectedTab = "PRIVACY";
                } else if (fragment.tabNames.get(VaccineTabFragment.selectedIndex).equals("WIFI")) {
                    VaccineTabFragment.selectedTab = "WIFI";
                } else if (fragment.tabNames.get(VaccineTabFragment.selectedIndex).equals("APP_MANAGING")) {
                    VaccineTabFragment.selectedTab = "APP_MANAGING";
                } else if (fragment.tabNames.get(VaccineTabFragment.selectedIndex).equals("FILE_MANAGING")) {
                    VaccineTabFragment.selectedTab = "FILE_MANAGING";
                } else {
                    VaccineTabFragment.selectedTab = "VACCINE";
                }
                // The static type is set before paging and notifying, so the main screen's title
                // shows the type for this position.
                VaccineTabFragment.viewPager.setCurrentItem(VaccineTabFragment.selectedIndex);
                // This dereferences the static activeInstance, so it must be set before any tab is
                // selected.
                lv_MainActivity.activeInstance.showTab(VaccineTabFragment.selectedTab);
                return;
            }
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
