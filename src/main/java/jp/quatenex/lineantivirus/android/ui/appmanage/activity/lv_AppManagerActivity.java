package jp.quatenex.lineantivirus.android.ui.appmanage.activity;

/**
 * The app manager screen the drawer opens: the app-management header and its three tabs.
 */
public class lv_AppManagerActivity extends AppManageMainActivity {
}
