package adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.securedelete.SecureDeleteFragment;
import app.ui.vaccine.VaccineFragment;
import app.wifi.WifiFragment;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.appmanage.view.AppManageMainView;

import privacy.PrivacyFragment;

/**
 * Pages of the home tab bar. VaccineTabFragment sets pageCount and pageTitles (the tab keys in bar
 * order) before it attaches the adapter; each page is built from its key.
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    public static int pageCount;
    public static ArrayList pageTitles;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    // A key other than the four below gets the vaccine page, as TabSelectListener treats it.
    @Override
    public final Fragment getItem(int position) {
        String key = (String) pageTitles.get(position);
        if (key.equals("WIFI")) {
            return new WifiFragment();
        } else if (key.equals("FILE_MANAGING")) {
            return new SecureDeleteFragment();
        } else if (key.equals("PRIVACY")) {
            return new PrivacyFragment();
        } else if (key.equals("APP_MANAGING")) {
            return new AppManagePage();
        }
        return new VaccineFragment();
    }

    /**
     * The APP_MANAGING page: the app manager's main view, started the way AppManageMainActivity
     * starts it.
     */
    public static final class AppManagePage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            AppManageMainView mainView = (AppManageMainView) inflater.inflate(R.layout.app_manage_main, container, false);
            mainView.init(requireActivity());
            mainView.createAdapter();
            return mainView;
        }
    }
}
