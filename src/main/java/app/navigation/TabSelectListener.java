package app.navigation;

import androidx.viewpager.widget.ViewPager;

import app.ui.vaccine.VaccineTabFragment;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;

public final class TabSelectListener {
    public final int mode;

    public final Object target;

    public TabSelectListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0 moves a plain ViewPager; any other mode updates the vaccine tab selection state.
    public final void onTabSelected(PageSelectEvent pageSelectEvent) {
        switch (mode) {
            case 0: {
                int position = pageSelectEvent.position;
                ((ViewPager) this.target).setCurrentItem(position);
                return;
            }
            default: {
                // The position is stored in the shared static index first, and the tab type is
                // then looked up from the fragment's tabNames at that index.
                int index = VaccineTabFragment.selectedTabIndex = pageSelectEvent.position;
                VaccineTabFragment fragment = (VaccineTabFragment) this.target;
                if (fragment.tabNames.get(index).equals("PRIVACY")) {
                    VaccineTabFragment.selectedTabType = "PRIVACY";
                } else if (fragment.tabNames.get(VaccineTabFragment.selectedTabIndex).equals("WIFI")) {
                    VaccineTabFragment.selectedTabType = "WIFI";
                } else if (fragment.tabNames.get(VaccineTabFragment.selectedTabIndex).equals("APP_MANAGING")) {
                    VaccineTabFragment.selectedTabType = "APP_MANAGING";
                } else if (fragment.tabNames.get(VaccineTabFragment.selectedTabIndex).equals("FILE_MANAGING")) {
                    VaccineTabFragment.selectedTabType = "FILE_MANAGING";
                } else {
                    // Any tab name not matched above is treated as the vaccine tab.
                    VaccineTabFragment.selectedTabType = "VACCINE";
                }
                // The static type is set before paging and notifying, so tabChangeHandler receives
                // the type for this position.
                VaccineTabFragment.viewPager.setCurrentItem(VaccineTabFragment.selectedTabIndex);
                lv_MainActivity.tabChangeHandler.onTabChanged(VaccineTabFragment.selectedTabType);
                return;
            }
        }
    }
}
