/*
 * Receives Wi-Fi broadcasts for WifiFragment in one of two modes. Mode 0 acts only while the
 * fragment is added. It restarts scans and refreshes the list when results arrive, updates
 * connection info once Wi-Fi connects, and tracks the SSID being joined through supplicant state
 * changes, setting state codes 65 and 66. Any other mode checks for a BSSID change on network or
 * Wi-Fi state broadcasts, but only when the WIFI_DNS_CHECK flag is set.
 */
package app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.support.v4.media.AppConfigFlags;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;

public final class WifiStateReceiver extends BroadcastReceiver {
    public final WifiFragment owner;
    public final int mode;

    public WifiStateReceiver(WifiFragment owner, int state) {
        mode = state;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0: {
                // A broadcast can still arrive after the fragment is detached, so nothing is
                // updated then.
                if (!owner.isAdded()) {
                    return;
                }

                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {// 와이파이 주변기기 검색 완료
                        // Starts the next scan before refreshing, which keeps results arriving
                        // while the receiver is registered.
                        owner.startScan();
                        owner.updateScanList();
                    } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                        // 와이파이 활성화 상태 변경: 처리 없음
                    } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) { // 와이파이 상태 체크
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        NetworkInfo.DetailedState state = networkInfo.getDetailedState();
                        String type_name = networkInfo.getTypeName();
                        int type = networkInfo.getType();

                        // 와이파이, 연결된 상태
                        if (state == NetworkInfo.DetailedState.CONNECTED
                                && type == ConnectivityManager.TYPE_WIFI) {
                            // Other connection states, or a connection of another type, leave the
                            // Wi-Fi info unchanged.
                            owner.updateWifiInfo();
                        }
                    } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                        SupplicantState sState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                        // When the extra is absent the error is -1, which never matches the
                        // authentication check below.
                        int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);

                        switch (sState) {
                            case ASSOCIATING: {
                                // The manager is fetched again from the application context and
                                // stored on the fragment before the SSID is read.
                                owner.wifiManager = (WifiManager) MobileVirusApplication.appContext.getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                String ssid = owner.wifiManager.getConnectionInfo().getSSID();
                                // Quotes are stripped. A null or empty SSID leaves the previous
                                // connectingSsid unchanged.
                                if (ssid != null && !ssid.isEmpty())
                                    owner.connectingSsid = ssid.replaceAll("\"", "");
                                // State 65 is set on every association, even when the SSID was
                                // empty and connectingSsid kept its old value.
                                owner.setState(65);
                                break;
                            }
                            case COMPLETED: {
                                // The connecting SSID is cleared before updateWifiInfo runs, so
                                // the refresh starts with no pending network.
                                owner.connectingSsid = "";
                                owner.updateWifiInfo();
                                break;
                            }
                            case DISCONNECTED: {
                                if (error == 1) {  // 1: WifiManager.ERROR_AUTHENTICATING
                                    owner.setState(66);
                                } else {
                                    // Only a disconnect that is not an authentication error clears
                                    // the pending SSID; an authentication failure keeps it and
                                    // sets state 66 instead.
                                    owner.connectingSsid = "";
                                }
                                break;
                            }
                            // All other supplicant states are ignored.
                            default: {
                                break;
                            }
                        }
                    }


                }
                break;
            }
            default: {
                String action = intent.getAction();
                // These literals are the values of WifiManager.NETWORK_STATE_CHANGED_ACTION and
                // WIFI_STATE_CHANGED_ACTION.
                if (action != null && (action.equals("android.net.wifi.STATE_CHANGE") || (action.equals("android.net.wifi.WIFI_STATE_CHANGED")))) {
                    // The BSSID check runs only while the WIFI_DNS_CHECK flag is set for the
                    // application.
                    if (AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECK")) {
                        owner.checkBssidChange();
                    }
                }

                break;
            }
        }
    }
}
