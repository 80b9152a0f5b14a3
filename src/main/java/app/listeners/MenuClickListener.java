/*
 * Click handler for the main screen's navigation, shared by two groups of buttons that menuType
 * separates. Type 0 maps the scan, Wi-Fi scan, delete, app permission and app buttons to their
 * screens, closes the end drawer if it is open, and starts the chosen screen. Any other type
 * toggles the end drawer from the menu button, closes it from the close icon, and opens the
 * report, notice, information, FAQ, terms or settings screen as a new task without animation.
 * Unmatched view ids start nothing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.ui.appmanage.activity.lv_AppManagerActivity;
import jp.quatenex.lineantivirus.android.ui.individuals.activity.lv_PrivacyActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_FAQActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_NoticeActivity;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActivity;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTReportMainActivity;
import jp.quatenex.lineantivirus.android.ui.sdelete.activity.lv_FileManagerActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_InformationActivity;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_ServiceTermsRemind;
import jp.quatenex.lineantivirus.android.ui.settings.activity.lv_SettingsActivity;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiActivity;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * 0 is for the feature buttons; any other value is for the drawer and its menu entries.
     */
    public final int menuType;
    public final lv_MainActivity mainActivity;

    public MenuClickListener(lv_MainActivity m, int i) {
        this.menuType = i;
        this.mainActivity = m;
    }

    @Override
    public final void onClick(View v) {
        // Stays null for unmatched ids, which is how both branches decide not to start an
        // activity.
        Class aClass = null;
        switch (menuType) {
            case 0: {
                int vId = v.getId();
                if (vId == R.id.btn_menu_scan) {
                    aClass = lv_VaccineActivity.class;
                } else if (vId == R.id.btn_menu_wifi_scan) {
                    aClass = lv_WifiActivity.class;
                } else if (vId == R.id.btn_menu_delete) {
                    aClass = lv_FileManagerActivity.class;
                } else if (vId == R.id.btn_menu_app_permission) {
                    aClass = lv_PrivacyActivity.class;
                } else if (vId == R.id.btn_menu_app) {
                    aClass = lv_AppManagerActivity.class;
                }
                if (aClass == null) break; // e.g. the drawer layout itself: no screen to open

                // When the end drawer is open, closeDrawers is called before the next screen
                // starts.
                boolean drawerOpen = mainActivity.drawerLayout.isDrawerOpen(GravityCompat.END);
                if (drawerOpen) {
                    mainActivity.drawerLayout.closeDrawers();
                }

                // The intent is built from the static lv_MainActivity.activeInstance, not from
                // mainActivity, and no flags are set on this path.
                mainActivity.startActivity(new Intent(lv_MainActivity.activeInstance, (Class<?>) aClass));
                break;
            }
            default: {
                int vId = v.getId();
                // The menu button closes an open end drawer and opens a closed one.
                if (vId == R.id.home_menu_btn) {
                    // The end drawer is opened from the end gravity, so it is toggled on each
                    // press of the menu button.
                    boolean drawerOpen = mainActivity.drawerLayout.isDrawerOpen(GravityCompat.END);
                    if (drawerOpen) {
                        mainActivity.drawerLayout.closeDrawers();
                    } else {
                        DrawerLayout drawerLayout = mainActivity.drawerLayout;
                        drawerLayout.openDrawer(GravityCompat.END);
                    }
                } else {
                    // The close icon only closes the drawer; the return skips the screen lookup
                    // below.
                    if (vId == R.id.closeMenuImg) {
                        boolean drawerOpen = mainActivity.drawerLayout.isDrawerOpen(GravityCompat.END);
                        if (drawerOpen) {
                            mainActivity.drawerLayout.closeDrawers();
                        }
                        return;
                    }

                    if (vId == R.id.btn_menu_report) {
                        aClass = lv_RTReportMainActivity.class;
                    } else if (vId == R.id.btn_menu_board) {
                        aClass = lv_NoticeActivity.class;
                    } else if (vId == R.id.btn_menu_about) {
                        aClass = lv_InformationActivity.class;
                    } else if (vId == R.id.btn_menu_help) {
                        aClass = lv_FAQActivity.class;
                    } else if (vId == R.id.btn_menu_terms) {
                        aClass = lv_ServiceTermsRemind.class;
                    } else if (vId == R.id.btn_menu_setting) {
                        aClass = lv_SettingsActivity.class;
                    }

                    if (aClass != null) {
                        Intent intent = new Intent(lv_MainActivity.activeInstance, (Class<?>) aClass);
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_NO_ANIMATION
                        intent.setFlags(268500992);
                        mainActivity.startActivity(intent);
                    }
                }
            }
        }
    }
}
