/*
 * Runs the main screen. onCreate builds the drawer menu, wires its buttons to two
 * MenuClickListener instances and fills tabTitles with the header text for each tab. On each
 * start, onStart calls initAppData and then handleIntent. On each resume, onResume re-selects the
 * stored vaccine tab and shows or hides the new-report badge from a database count. initAppData
 * branches on the "APP_DATA_INIT" flag: while it is unset it seeds preferences, starts database
 * setup, binds the engine and may start an engine update; once it is set, it places a fresh
 * VaccineTabFragment in the tab container. showTab sets the header text, keyword highlights and
 * animated image for a tab key, and the static fields of VaccineTabFragment (instance,
 * selectedTab, tabNames) link this activity to that fragment.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c0;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.UncheckedDatabaseException;
import androidx.fragment.app.FragmentManager;

import app.listeners.ConfirmDialogListener;
import app.listeners.EngineUpdateCallback;
import app.listeners.MenuClickListener;

import app.ui.vaccine.VaccineFragment;
import app.ui.vaccine.VaccineTabFragment;

import db.AppDataStore;

import storage.DatabaseHelper;

import json.HistoryEncoder;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;
import jp.quatenex.lineantivirus.android.common.RealTimeIconNotifier;
import jp.quatenex.lineantivirus.android.database.roomdatabase.AppData;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import monitor.AgentMonitor;
import prefs.PrefsHelper;

public class lv_MainActivity extends AbstractAppViewMediator {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so an
     * instance created before an older one is destroyed stays registered.
     */
    public static lv_MainActivity activeInstance;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; onBackPressed
     * finishes the activity when the next press comes less than 2000 ms later.
     */
    public long lastBackPressTime = 0L;
    public DrawerLayout drawerLayout;
    public TextView topTabText;
    public ImageView tabImage1;
    public ImageView tabImage2;
    public ImageView tabImage3;
    public ImageView newReportAlert;

    /**
     * Maps the tab keys "VACCINE", "PRIVACY", "WIFI", "APP_MANAGING" and "FILE_MANAGING" to header
     * strings; filled in onCreate and read by showTab, which gets null for any other key.
     */
    public final HashMap tabTitles = new HashMap<>();
    
    // 메뉴 클릭 핸들러
    public final MenuClickListener viewClickListener = new MenuClickListener(this, 0);
    /**
     * The listener built with 1 is attached in onCreate to the drawer open and close buttons and
     * to the report, board, about, help, terms and setting items; the one built with 0 takes the
     * drawer layout and the scan, Wi-Fi, delete, permission and app items.
     */
    public final MenuClickListener menuClickListener = new MenuClickListener(this, 1);
    /**
     * This class only ever clears this flag; onBackPressed checks it to dismiss the quick-setting
     * popup instead of leaving the screen.
     */
    public static boolean quickSettingOpen;

    /**
     * Given as the callback argument of AppData.initDatabase during the first-run branch of
     * initAppData.
     */
    public final c0 dbInitCallback = new c0(9, this);
    /**
     * Given to engineUpdateStart in initAppData, which only calls it below API level 33.
     */
    public final EngineUpdateCallback engineUpdateListener = new EngineUpdateCallback(this, 0);

    /**
     * Counts the entries of VaccineTabFragment.tabNames that contain str as a substring and
     * returns whether the count is above zero. A null or empty list gives false. For example,
     * names ["VACCINE", "WIFI"] with str "FI" give a count of 1, so the result is true.
     */
    public static boolean containsText(String str) {
        int result = 0;

        if (VaccineTabFragment.tabNames != null && VaccineTabFragment.tabNames.size() > 0) {
            ArrayList<String> tabNames = VaccineTabFragment.tabNames;

            for (String item : tabNames) {
                if (item.contains(str)) {
                    result++;
                }
            }
        }

        return result > 0;
    }

    /**
     * Does nothing if the activity is finishing, so no window is shown for a screen being torn
     * down. The dialog is not cancelable, so it closes only through its confirm button, whose
     * listener is built with mode 0.
     */
    public static void showPrimaryDialog(lv_MainActivity presenter, String message) {
        if (!presenter.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(presenter);

      alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(presenter.getResources().getString(R.string.vaccine_confirm), new ConfirmDialogListener(0));

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }
    }

    /**
     * Same as showPrimaryDialog except that the confirm button's ConfirmDialogListener is built
     * with mode 1.
     */
    public static void showSecondaryDialog(lv_MainActivity presenter, String message) {
        if (!presenter.isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(presenter);

            alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(presenter.getResources().getString(R.string.vaccine_confirm), new ConfirmDialogListener(1));

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }
    }

    /**
     * The storage, controller, view and event hooks from AbstractAppViewMediator stay empty; setup
     * happens in onCreate, onStart and onResume instead.
     */
    @Override
    public final void onStorageChanged() {

    }

    @Override
    public final void initController() {

    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void onEventReceived(Intent intent) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before the layout is inflated, so it is available for the
        // whole of creation.
        activeInstance = this;

        setContentView(R.layout.lv_activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerLayout.setOnClickListener(viewClickListener);

        ImageButton menuBtn = (ImageButton) findViewById(R.id.home_menu_btn);

        menuBtn.setOnClickListener(menuClickListener);
        ImageButton closeMenuBtn = (ImageButton) findViewById(R.id.closeMenuImg);

        closeMenuBtn.setOnClickListener(menuClickListener);
        topTabText = (TextView) findViewById(R.id.home_top_tab_text);

        Calendar today = Calendar.getInstance();
        int todayDate = today.get(Calendar.DAY_OF_WEEK);

        // On Sunday the vaccine header uses the alternative string home_top_vaccine2; on any other
        // day it uses home_top_vaccine. The day comes from Calendar's default time zone.
        if (todayDate == Calendar.SUNDAY) {
            tabTitles.put("VACCINE", getString(R.string.home_top_vaccine2));
        } else {
            tabTitles.put("VACCINE", getString(R.string.home_top_vaccine));
        }

        tabTitles.put("PRIVACY", getString(R.string.home_top_privacy));
        tabTitles.put("WIFI", getString(R.string.home_top_wifi));
        tabTitles.put("APP_MANAGING", getString(R.string.home_top_app_manager));
        tabTitles.put("FILE_MANAGING", getString(R.string.home_top_file_manager));

        // All three tab images start hidden; showTab makes at most one of them visible.
        tabImage1 = (ImageView) findViewById(R.id.home_tob_tab_image);
        tabImage1.setVisibility(View.INVISIBLE);
        tabImage2 = (ImageView) findViewById(R.id.home_tob_tab_image2);
        tabImage2.setVisibility(View.INVISIBLE);
        tabImage3 = (ImageView) findViewById(R.id.home_tob_tab_image3);
        tabImage3.setVisibility(View.INVISIBLE);
        
        // 메뉴 버튼
        Button menuRealTimeBtn = (Button) findViewById(R.id.btn_menu_scan);
        menuRealTimeBtn.setOnClickListener(viewClickListener);

        Button menuWifiBtn = (Button) findViewById(R.id.btn_menu_wifi_scan);
        menuWifiBtn.setOnClickListener(viewClickListener);

        Button menuDeleteBtn = (Button) findViewById(R.id.btn_menu_delete);
        menuDeleteBtn.setOnClickListener(viewClickListener);

        Button menuPermissionBtn = (Button) findViewById(R.id.btn_menu_app_permission);
        menuPermissionBtn.setOnClickListener(viewClickListener);

        Button menuAppBtn = (Button) findViewById(R.id.btn_menu_app);
        menuAppBtn.setOnClickListener(viewClickListener);

        Button menuReportBtn = (Button) findViewById(R.id.btn_menu_report);
        menuReportBtn.setOnClickListener(menuClickListener);
        // The badge is kept in a field because onResume toggles it; onCreate always runs before
        // onResume, so it is assigned by then.
        newReportAlert = ((ImageView) findViewById(R.id.newReportAlert));

        Button menuBoardBtn = (Button) findViewById(R.id.btn_menu_board);

        menuBoardBtn.setOnClickListener(menuClickListener);

        Button menuAboutBtn = (Button) findViewById(R.id.btn_menu_about);

        menuAboutBtn.setOnClickListener(menuClickListener);
        Button menuHelpMenuBtn = (Button) findViewById(R.id.btn_menu_help);

        menuHelpMenuBtn.setOnClickListener(menuClickListener);
        Button menuTermsBtn = (Button) findViewById(R.id.btn_menu_terms);

        menuTermsBtn.setOnClickListener(menuClickListener);
        Button menuStatusBtn = (Button) findViewById(R.id.btn_menu_setting);

        menuStatusBtn.setOnClickListener(menuClickListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // initAppData runs on every start, not only on first creation, so once the init flag is
        // set the tab fragment is replaced each time the activity becomes visible.
        initAppData();
        // getIntent returns the launching intent, or the hometab intent that handleIntent stored
        // with setIntent.
        handleIntent(getIntent());
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-selects the tab name left in VaccineTabFragment.selectedTab; an empty name skips the
        // call.
        if (VaccineTabFragment.instance != null && !VaccineTabFragment.selectedTab.isEmpty()) {
            VaccineTabFragment.instance.selectTab(VaccineTabFragment.selectedTab);
        }

        AgentManager agentManager = AgentManager.getInstance();
        agentManager.getReportAgent(MobileVirusApplication.instance.getApplicationContext());
        Context context = MobileVirusApplication.instance.getApplicationContext();
        int reportCount = 0;

        // A NullPointerException falls through with the count still 0, so the badge is hidden. Any
        // other failure is wrapped in UncheckedDatabaseException and propagates out of onResume.
        try {
            SQLiteOpenHelper helper = DatabaseHelper.getInstance(context);
            reportCount = new AppDataStore(helper.getReadableDatabase(), false, 3).countActiveReports();
        } catch (NullPointerException e) {
            // leaves the count at 0
        } catch (Exception e) {
            throw new UncheckedDatabaseException(e);
        }
        
        // 새로운 리포트가 있으면 알림 표시
        if (reportCount > 0) {
            newReportAlert.setVisibility(View.VISIBLE);
        } else {
            newReportAlert.setVisibility(View.GONE);
        }
    }

    /**
     * This method never sets the "APP_DATA_INIT" flag itself, so the first-run branch repeats on
     * every start for as long as the flag stays unset.
     */
    public final void initAppData() {
        boolean initChecked = android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "APP_DATA_INIT");

        if (!initChecked) {
            Context context = MobileVirusApplication.instance.getApplicationContext();

            // The list is empty, so the stored browsing history starts as the encoding of zero
            // entries.
            ArrayList<String> pendingUrls = new ArrayList<>();

            // Replaces the shared static PrefsHelper.editor with an editor on APP_PREF_NAME in
            // private mode (0); the history is then written through it and committed
            // synchronously.
            PrefsHelper.editor = context.getSharedPreferences(PreferenceConstatns.APP_PREF_NAME, 0).edit();
            String historyJson = new HistoryEncoder().encode(pendingUrls);
            SharedPreferences.Editor editor = PrefsHelper.editor;

            if (editor != null) {
                editor.putString("SAFE_BROWSING_HISTORY", historyJson);
                PrefsHelper.editor.commit();
            }

            // Resets the stored Wi-Fi BSSID to an empty string and clears the Wi-Fi receiver,
            // DNS-check and home-tab-edit flags.
            PrefsHelper.putString(context, "WIFI_BSSID", "");
            PrefsHelper.putBoolean(context, "WiFi_RECEIVER", false);
            PrefsHelper.putBoolean(context, "WIFI_DNS_CHECK", false);
            PrefsHelper.putBoolean(context, "HOME_TAB_MENU_EDIT", false);

            AppData.newInstance().initDatabase(MobileVirusApplication.instance.getApplicationContext(), dbInitCallback);

            AgentMonitor monitor = AgentManager.getInstance().getMonitor(getApplicationContext());
            // eventListener is inherited from AbstractAppViewMediator; the engine is bound after
            // database setup has been started.
            monitor.bindVaccineEngine(this.eventListener);

            // The engine update starts only below API level 33, and the toast appears only when
            // engineUpdateStart returns true.
            if (Build.VERSION.SDK_INT < 33) {
                boolean updateStarted = AgentManager.getInstance().getEngineAgent(getApplicationContext())
                        .engineUpdateStart(engineUpdateListener);

                if (updateStarted) {
                    Toast.makeText(this, R.string.engine_updating, Toast.LENGTH_LONG).show();
                }
            }
        } else if (!isFinishing()) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                VaccineTabFragment.instance = new VaccineTabFragment();
        fm.getClass();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_tab_main, VaccineTabFragment.instance);
        ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onDestroy() {
        // The running flag is cleared through PrefsHelper before the static reference is released.
        PrefsHelper.setMainRunning(this, false);
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back presses are handled in order of priority: close the end-side drawer, else dismiss
        // the quick setting, else finish if the last toast was under 2000 ms ago, else show the
        // toast and record the time. Example: a press at 10000 ms shows the toast; a press at
        // 11500 ms gives 1500 < 2000 and finishes, while one at 12500 ms gives 2500 and shows the
        // toast again.
        boolean isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.END);

        if (isDrawerOpen) {
            drawerLayout.closeDrawers();
        } else if (quickSettingOpen) {
            quickSettingOpen = false;

            // The popup is hidden only when the vaccine tab is selected and the popup is visible,
            // and the start button's background goes back to _558ff9; the flag itself is cleared
            // on any tab.
            if (VaccineTabFragment.selectedTab.equals("VACCINE")) {
                VaccineFragment vaccineFragment = new VaccineFragment();

                vaccineFragment = new VaccineFragment();

                if (findViewById(R.id.vaccine_quick_setting_popup).getVisibility() == View.VISIBLE) {
                    quickSettingOpen = false;
                    findViewById(R.id.vaccine_quick_setting_popup).setVisibility(View.GONE);
                    findViewById(R.id.vaccine_btn_bottom_start_layout).setBackgroundColor(MobileVirusApplication.instance.getApplicationContext().getResources().getColor(R.color._558ff9));
                }
            }
        } else if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(MobileVirusApplication.instance.getApplicationContext(), MobileVirusApplication.instance.getApplicationContext().getText(R.string.show_exit_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public final void handleIntent(Intent intent) {
        // When the vaccine_main action arrives while lv_VaccineActionActivity.scanState is 11 or
        // 16, that activity is started with NEW_TASK and CLEAR_TOP and this one finishes; the
        // checks below still run afterwards.
        if ("jp.quatenex.lineantivirus.android.action.vaccine_main".equals(intent.getAction())) {
                if (lv_VaccineActionActivity.scanState == 11 || lv_VaccineActionActivity.scanState == 16) {
                    Intent hubIntent = new Intent(this, lv_VaccineActionActivity.class);
                    hubIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(hubIntent);
                    finish();
                }
            }
        
        // The home action needs no extra handling. The hometab action selects the named tab when
        // both the name and the fragment exist, and stores the intent so that a later onStart
        // replays it.
        if ("jp.quatenex.lineantivirus.android.action.home".equals(intent.getAction())) {

        } else if ("jp.quatenex.lineantivirus.android.action.hometab".equals(intent.getAction())) {
            String activityTab = intent.getStringExtra("main_tab_name");
            
            if (activityTab != null && VaccineTabFragment.instance != null) {
                VaccineTabFragment.instance.selectTab(activityTab);
            }
            
            this.setIntent(intent);
        }

        // The notification widget is refreshed for every intent handled, whatever its action.
        RealTimeIconNotifier.getInstance().updateNotificationWidget();
    }

    /**
     * Colors each occurrence of search with _558ff9 on a copy of the current text, so successive
     * calls for different words add up; showTab sets plain text first, so no highlight carries
     * over from another tab. Example: "A-B-A" with search "A" finds index 0, then searches from 1
     * and finds 4, then searches from 5 and stops, giving spans [0,1) and [4,5). If search is
     * absent, ofStart is -1 and the text stays as it is.
     */
    public final void highlightText(TextView textView, String search) {
        String tvText = textView.getText().toString();
        int ofStart = tvText.indexOf(search, 0);
        int ofEnd;
        SpannableString spannableString = new SpannableString(textView.getText());

        for (int i = 0; i < tvText.length() && ofStart != -1; i = ofEnd + 1) {
            ofEnd = tvText.indexOf(search, i);

            if (ofEnd == -1) {
                break;
            } else {
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color._558ff9));
        spannableString.setSpan(fcs, ofEnd, ofEnd + search.length(), 0);
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
            }

            ofStart = ofEnd;
        }
    }

    /**
     * Cancels any pending Glide loads on the three images, then highlights one or two keywords and
     * shows at most one GIF. WIFI uses tabImage1, APP_MANAGING and FILE_MANAGING share tabImage2,
     * and tabImage3 is never shown here. An unknown key only changes the header text and clears
     * the images.
     */
    public final void showTab(String tabName) {
        topTabText.setText((CharSequence) tabTitles.get(tabName));

        com.bumptech.glide.Glide.with(this).clear(tabImage1);
        com.bumptech.glide.Glide.with(this).clear(tabImage2);
        com.bumptech.glide.Glide.with(this).clear(tabImage3);

        if (tabName.equals("VACCINE")) {
            highlightText(topTabText, getString(R.string.home_menu_vaccine));
            tabImage1.setVisibility(View.INVISIBLE);
            tabImage2.setVisibility(View.INVISIBLE);
            tabImage3.setVisibility(View.INVISIBLE);
        } else if (tabName.equals("PRIVACY")) {
            highlightText(topTabText, getString(R.string.app_permission_access));
            highlightText(topTabText, getString(R.string.tab_name_privacy));
            tabImage1.setVisibility(View.INVISIBLE);
            tabImage2.setVisibility(View.INVISIBLE);
            tabImage3.setVisibility(View.INVISIBLE);
        } else if (tabName.equals("WIFI")) {
            highlightText(topTabText, getString(R.string.home_menu_wifi));
            com.bumptech.glide.Glide.with(this).asGif().load(R.drawable.lv_ani_05_wifi).into(tabImage1);
            tabImage1.setVisibility(View.VISIBLE);
            tabImage2.setVisibility(View.INVISIBLE);
            tabImage3.setVisibility(View.INVISIBLE);
        } else if (tabName.equals("APP_MANAGING")) {
            highlightText(topTabText, getString(R.string.app_manage_title_text));
            com.bumptech.glide.Glide.with(this).asGif().load(R.drawable.lv_ani_07_appmanager).into(tabImage2);
            tabImage1.setVisibility(View.INVISIBLE);
            tabImage2.setVisibility(View.VISIBLE);
            tabImage3.setVisibility(View.INVISIBLE);
        } else if (tabName.equals("FILE_MANAGING")) {
            highlightText(topTabText, getString(R.string.secure_delete_title_text));
            highlightText(topTabText, getString(R.string.tab_name_file_managing));
            com.bumptech.glide.Glide.with(this).asGif().load(R.drawable.lv_ani_06_filemanager).into(tabImage2);
            tabImage1.setVisibility(View.INVISIBLE);
            tabImage2.setVisibility(View.VISIBLE);
            tabImage3.setVisibility(View.INVISIBLE);
        }
    }
}
