package app.listener;

import android.widget.CompoundButton;

import app.wifi.WifiFragment;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import prefs.PrefsHelper;

/**
 * Switches of the Wi-Fi screen (mode 1): wifi_switch1 turns Wi-Fi on or off, wifi_switch2 turns
 * the DNS check on access-point change ("WIFI_DNS_CHECK") on or off.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final WifiFragment fragment;

    public SwitchListener(int mode, WifiFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (mode != 1 || fragment.wifiManager == null) {
            return;
        }
        if (button.getId() == R.id.wifi_switch1) {
            // onStart sets the switch from the Wi-Fi state; that change needs no action.
            if (fragment.wifiManager.isWifiEnabled() == checked) {
                return;
            }
            // From API 29 apps may not switch Wi-Fi themselves, so the system settings open.
            if (!fragment.wifiManager.setWifiEnabled(checked)) {
                Intenter.goAndroidWiFiSetting();
                return;
            }
            if (!checked) {
                fragment.setState(62);
            }
            fragment.switch2.setEnabled(checked);
        } else if (button.getId() == R.id.wifi_switch2) {
            // The switch shows the stored setting through its background, so each tap flips the
            // stored value.
            boolean on = !android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECK");
            PrefsHelper.putBoolean(MobileVirusApplication.instance, "WIFI_DNS_CHECK", on);
            fragment.switch2.setBackgroundResource(on ? R.drawable.lv_slidebutton_on : R.drawable.lv_slidebutton_off);
            if (on) {
                fragment.checkBssidChange();
            }
        }
    }
}
