/*
 * Activity that adds no behaviour of its own to AppCompatActivity.
 */
package jp.quatenex.lineantivirus.android.ui.wifi.activity;

import androidx.appcompat.app.AppCompatActivity;

public class lv_WifiDnsEditActivity extends AppCompatActivity {
}
