/*
 * Runs the Wi-Fi screen, which shows the current connection's details, a short list of nearby
 * networks and per-host DNS check results. Lifecycle callbacks register two static broadcast
 * receivers, refresh the two switches and start a background scan task. setState moves the panel's
 * views between connecting, connected, not-connected, off and failed layouts, and updateWifiInfo
 * fills the two text columns from WifiManager and DHCP data. DNS results arrive in a static
 * host-to-result map: updateDnsResults turns each result into three stored SAFE/DANGER/FAIL flags
 * per host, and updateDnsList rebuilds the banner and the shared adapter's rows from those flags.
 * checkBssidChange starts a foreground service when the access point changes, and connectToNetwork
 * builds a WifiConfiguration and asks the system to join it.
 */
package app.wifi;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WifiDetailAdapter;
import app.adapter.WifiScanAdapter;
import app.listener.SwitchListener;
import app.model.ItemState;
import app.model.Profile;
import app.model.WebHosts;
import app.network.NetworkCheckTask;
import app.permission.PermissionUtil;
import prefs.PrefsHelper;
import app.ui.vaccine.VaccineTabFragment;
import app.wifi.callback.FragmentCallbacks;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.handler.WifiResultReceiver;
import jp.quatenex.lineantivirus.android.handler.WifiService;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_MainActivity;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiActivity;

public class WifiFragment extends Fragment implements FragmentCallbacks
{
    public static WifiFragment instance = null;
    public ConnectivityManager mConnMgr;
    public WifiManager wifiManager;
    /**
     * Static, so the snapshot last built by updateWifiInfo outlives this instance. Its Profile
     * fields hold network values that have nothing to do with their names; updateWifiInfo shows
     * the mapping.
     */
    public static Profile userDetails = null;

    /**
     * Both receivers are static so that one registered by an earlier instance is seen by the next.
     * onResume creates one only while its field is null, onPause clears connectionReceiver, and
     * onDestroy clears callReceiver.
     */
    public static WifiStateReceiver connectionReceiver = null;
    public static WifiStateReceiver callReceiver = null;

    public static String myCurrentSSID = "";
    public static String myCurrentBSSID = "";
    public static String myCurrentSecType = "";

    /**
     * Raw list whose entries updateScanList casts to ScanResult. While it is null, updateScanList
     * changes no rows and only hides the scan spinner.
     */
    public List scanResults;

    /**
     * Static and final, so every instance feeds the same adapter. updateDnsList replaces its
     * items wholesale on each call.
     */
    public static final WifiDetailAdapter dnsResultListAdapter = new WifiDetailAdapter(0);
    public WifiScanAdapter wifiListAdapter;

    /**
     * Keys are host names. updateDnsResults reads a value only if it is "PHARMING_SAFE",
     * "PHARMING_DANGER" or "DNS_CHECK_FAIL"; any other value leaves that host's stored flags as
     * they were. Static and final, so every instance reads the same map.
     */
    public static final HashMap<String, String> dnsCheckResultMapByHost = new HashMap<String, String>();

    public TextView tvWifiInfoFirst;
    public TextView tvWifiInfoSecond;
    public TextView tvWifiInfoThird;
    public TextView tvWifiName;
    public TextView tvConnect;

    public ImageView ivWifiImage;

    public Switch switch1;
    public Switch switch2;

    public LinearLayout centerLayout;
    public View centerView;
    public LinearLayout centerLayoutInfo;
    public LinearLayout permissionLayout;
    public LinearLayout linLayoutMore;
    public ProgressBar wifiProgress = null;
    public ProgressBar progresss1 = null;
    public Dialog permissionDialog;

    /**
     * Holds the last code passed to setState while the fragment was added, 0 before that.
     * updateWifiInfo reads it to avoid re-applying the connected layout (63).
     */
    public int state = 0;
    /**
     * Most rows the nearby list shows; updateScanList trims to this count and shows the "more"
     * layout when there are extra rows.
     */
    public int maxListCount = 3;

    public TextView textSafe;
    public TextView textDanger;
    public RecyclerView m_RecyclerView;
    public ArrayList<ItemState> dnsList;
    /**
     * In the connecting states (61 and 65), setState asks this handler for message 1 after 10000
     * ms.
     */
    public final androidx.appcompat.app.AppHandler handler = new androidx.appcompat.app.AppHandler(4, this);
    public final WifiClickListener clickListener = new WifiClickListener(this, 1);
    public final SwitchListener listener = new SwitchListener(1, this);
    public NetworkCheckTask task;
    /**
     * Set by connectToNetwork before it calls setState(65), so the connecting and failed texts can
     * name the network.
     */
    public String connectingSsid;
    public NestedScrollView scrollView;
    /**
     * When false, updateDnsResults stores the flags but does not rebuild the list; onStart still
     * calls updateDnsList directly.
     */
    public static boolean scan = true;
    public ImageView ivWifiStrengthImage;

    /**
     * The order of the tests matters, because "WPA2" also contains "WPA". Traced: "WPA2" gives the
     * very-safe label; "WPA" and "WPA_EAP" give the safe label; "WEP" gives warning; "OPEN" gives
     * risk. "IEEE8021X" matches none of the tests and returns "". updateWifiInfo compares the
     * result against the risk string.
     */
    public static String getSecurityLabel(final String value)
    {
        if (value.contains("WPA2"))
        {
            return MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_secruity_status_verysafe);
        }
        else if (value.contains("WPA"))
        {
            return MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_secruity_status_safe);
        }
        else if (value.contains("WEP"))
        {
            return MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_secruity_status_warning);
        }
        else if (value.contains("OPEN"))
        {
            return MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_secruity_status_risk);
        }

        return "";
    }

    /**
     * The indices are WifiConfiguration constants: KeyMgmt NONE 0, WPA_PSK 1, WPA_EAP 2, IEEE8021X
     * 3; GroupCipher WEP40 0, WEP104 1, TKIP 2, CCMP 3; Protocol WPA 0, RSN 1. The first matching
     * branch wins, so an RSN config with EAP still reports "WPA2". A config with none of these
     * bits set keeps the default "OPEN".
     */
    public static String getSecurityType(WifiConfiguration config)
    {
        String result = "OPEN";

        if (config.allowedKeyManagement.get(0))
        {
            // With no key management, a config counts as open when CCMP is allowed or neither WEP
            // cipher is allowed, and as WEP otherwise. Traced against connectToNetwork: its WEP
            // branch sets NONE plus WEP40, which gives "WEP"; its OPEN branch sets NONE only,
            // which gives "OPEN".
            if (config.allowedGroupCiphers.get(3) || (!config.allowedGroupCiphers.get(0) && !config.allowedGroupCiphers.get(1)))
                result = "OPEN";
            else
                result = "WEP";
        }
        else if (config.allowedProtocols.get(1))
        {
            // The WPA branch of connectToNetwork sets both WPA and RSN, so a network it adds is
            // reported here as "WPA2", not "WPA".
            result = "WPA2";
        }
        else if (config.allowedKeyManagement.get(2))
        {
            result = "WPA_EAP";
        }
        else if (config.allowedKeyManagement.get(3))
        {
            result = "IEEE8021X";
        }
        else if (config.allowedProtocols.get(0))
        {
            result = "WPA";
        }

        return result;
    }

    /**
     * Expects the 0–4 level from calculateSignalLevel(rssi, 5). Any value outside that range, such
     * as -1 or 5, falls through to the level-2 label.
     */
    public static String getSignalLabel(int status5Number)
    {
        if (status5Number == 4)
        {
            return MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_signal_strength_4);
        }
        else if (status5Number == 3)
        {
            return MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_signal_strength_3);
        }
        else if (status5Number == 2)
        {
            return MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_signal_strength_2);
        }
        else if (status5Number == 1)
        {
            return MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_signal_strength_1);
        }
        else if (status5Number == 0)
        {
            return MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_signal_strength_0);
        }

        return MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_signal_strength_2);
    }

    /**
     * The int from WifiInfo and DhcpInfo carries the first octet in its lowest byte, so bytes are
     * taken low to high. For example, 0x0100A8C0 gives C0, A8, 00, 01, which is 192.168.0.1.
     */
    public static InetAddress intToAddress(int i)
    {
        byte[] address = new byte[4];
        address[0] = (byte) (i & 0xff);
        address[1] = (byte) ((i >> 8) & 0xff);
        address[2] = (byte) ((i >> 16) & 0xff);
        address[3] = (byte) ((i >> 24) & 0xff);

        try
        {
            return InetAddress.getByAddress(address);
        }
        catch (UnknownHostException e)
        {
            // getByAddress throws UnknownHostException only for an array of illegal length. This
            // array always has 4 bytes, so the branch cannot be reached.
            throw new AssertionError();
        }

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // "connectivity" and "wifi" are the string values of Context.CONNECTIVITY_SERVICE and
        // WIFI_SERVICE. Asking the application context keeps the managers from holding on to an
        // activity.
        mConnMgr = (ConnectivityManager) MobileVirusApplication.instance.getApplicationContext().getSystemService("connectivity");

        // When there is no connectivity service, wifiManager and dnsList are never assigned by
        // this method.
        if (mConnMgr == null)
            return;

        mConnMgr.getActiveNetworkInfo();

        wifiManager = (WifiManager) MobileVirusApplication.instance.getApplicationContext().getApplicationContext().getSystemService("wifi");

        // Starts empty; updateDnsList replaces it with a new list on each call.
        dnsList = new ArrayList<ItemState>();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.lv_fragment_wifi, container, false);

        switch1 = (Switch) v.findViewById(R.id.wifi_switch1);
        // Both switches share one SwitchListener, so it must tell them apart by the view it is
        // given.
        switch1.setOnCheckedChangeListener(listener);

        switch2 = (Switch) v.findViewById(R.id.wifi_switch2);
        switch2.setOnCheckedChangeListener(listener);

        progresss1 = (ProgressBar) v.findViewById(R.id.wifi_connect_spinner);

        ivWifiImage = v.findViewById(R.id.wifi_image_1);
        tvWifiInfoFirst = v.findViewById(R.id.wifi_txt_1);

        centerView = v.findViewById(R.id.wifi_main_center_view);
        // The center views start hidden; only setState shows them, depending on the connection
        // state.
        centerView.setVisibility(View.GONE);

        centerLayoutInfo = v.findViewById(R.id.wifi_main_center_info_layout);

        linLayoutMore = v.findViewById(R.id.wifi_more_layout);
        linLayoutMore.setOnClickListener(clickListener);

        centerLayout = v.findViewById(R.id.wifi_center_layout);
        centerLayout.setVisibility(View.GONE);

        ConstraintLayout layout5 = v.findViewById(R.id.wifi_main_center_layout_5);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            layout5.setVisibility(View.GONE);
        }

        tvWifiName = v.findViewById(R.id.wifi_txt_2);

        tvWifiInfoSecond = v.findViewById(R.id.wifi_txt_3);

        tvWifiInfoThird = v.findViewById(R.id.wifi_txt_4);

        TextView bTnForeground = (TextView) v.findViewById(R.id.btn_scan_all_device);
        // The scan button, the DNS result button, the permission button and the "more" layout all
        // share clickListener, so it dispatches on the clicked view.
        bTnForeground.setOnClickListener(clickListener);

        TextView btnDnsResult = (TextView) v.findViewById(R.id.btn_dns_result);
        btnDnsResult.setOnClickListener(clickListener);

        TextView btnWifiLocationPermission = v.findViewById(R.id.btn_wifi_location_permission);
        btnWifiLocationPermission.setOnClickListener(clickListener);

        permissionLayout = v.findViewById(R.id.wifi_permission_layout);

        tvConnect = (TextView) v.findViewById(R.id.wifi_connect_text);

        textSafe = v.findViewById(R.id.image_dns_result_safe);
        textDanger = v.findViewById(R.id.image_dns_result_danger);

        // The adapter starts with an empty list, which lets the first startScan call pass its
        // scanResults.size() == 0 check.
        ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();

        wifiListAdapter = new WifiScanAdapter();
        wifiListAdapter.scanResults = scanResults;
        m_RecyclerView = (RecyclerView) v.findViewById(R.id.wifi_recycler_view);
        getActivity();
        m_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        m_RecyclerView.setAdapter(wifiListAdapter);
        scrollView = v.findViewById(R.id.wifi_scrollView);

        // The adapter's controller gets a ListenerHolder wrapping this fragment, the same wrapper
        // checkBssidChange gives the service's result receiver.
        wifiListAdapter.controller = new ListenerHolder(this);

        wifiProgress = (ProgressBar) v.findViewById(R.id.wifi_scan_progress);

        ivWifiStrengthImage = v.findViewById(R.id.wifi_strength_image);

        // Without fine location the scan spinner is hidden and the permission prompt shown, since
        // startScan returns early in that case.
        if(!hasLocationPermission()) {
            permissionLayout.setVisibility(View.VISIBLE);
            wifiProgress.setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Returns false before the fragment is attached, when there is no context. Any result from
     * PermissionUtil other than -1 counts as granted.
     */
    public final boolean hasLocationPermission(){
        if(getContext() == null)
            return false;

        return PermissionUtil.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != -1;
    }

    @Override
    public final void onStart()
    {
        super.onStart();

        // Checked again on every start, because the permission can change while the screen is in
        // the background.
        if(!hasLocationPermission()) {
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.GONE);
        }

        // switch1 mirrors whether Wi-Fi is on. switch2's background shows the stored
        // WIFI_DNS_CHECK flag, and switch2 accepts input only while Wi-Fi is on.
        if (wifiManager.isWifiEnabled())
        {
            switch1.setChecked(true);

            if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECK"))
            {
                switch2.setEnabled(true);
                switch2.setBackgroundResource(R.drawable.lv_slidebutton_on);
            }
            else
            {
                switch2.setEnabled(true);
                switch2.setBackgroundResource(R.drawable.lv_slidebutton_off);
            }
        }
        else
        {
            switch1.setChecked(false);

            // With Wi-Fi off, a stored "on" flag is drawn with the dimmed on-image, so the setting
            // stays visible while disabled.
            if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECK"))
            {
                switch2.setEnabled(false);
                switch2.setBackgroundResource(R.drawable.lv_slidebutton_on_dim);
            }
            else
            {
                switch2.setEnabled(false);
                switch2.setBackgroundResource(R.drawable.lv_slidebutton_off);
            }
        }

        // updateDnsList is called directly after updateDnsResults. The list is rebuilt here even
        // when scan is false and updateDnsResults skipped the rebuild.
        updateDnsResults();
        updateDnsList();
    }

    /**
     * Registers the receiver of scan, connection and supplicant broadcasts that onPause removes,
     * and once the one that checks each new access point. The sticky connection broadcast fills
     * the panel at once; a scan is started for the nearby list.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        Context context = MobileVirusApplication.instance.getApplicationContext();
        // A non-null static field means a receiver from this or an earlier instance is still
        // registered, so no second registration is made. Registration goes through the application
        // context, so the receivers are not tied to the activity.
        if (connectionReceiver == null)
        {
            connectionReceiver = new WifiStateReceiver(this, 0);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            context.registerReceiver(connectionReceiver, filter);
        }
        if (callReceiver == null)
        {
            callReceiver = new WifiStateReceiver(this, 1);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            context.registerReceiver(callReceiver, filter);
        }

        // startScan returns right away when Wi-Fi is off, location is not granted, or the nearby
        // list already has rows.
        startScan();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Only the scan and connection receiver is removed on pause. callReceiver keeps running
        // until onDestroy, so access-point changes are still seen while the screen is in the
        // background.
        if (connectionReceiver != null)
        {
            try
            {
                MobileVirusApplication.instance.getApplicationContext().unregisterReceiver(connectionReceiver);
                // Cleared only after a successful unregister, so the next onResume registers a new
                // receiver.
                connectionReceiver = null;
            }
            catch (IllegalArgumentException unregEx)
            {
                // receiver was not registered
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // Only the receiver this fragment registered: another live Wi-Fi page may own it.
        if (callReceiver != null && callReceiver.owner == this)
        {
            try
            {
                MobileVirusApplication.instance.getApplicationContext().unregisterReceiver(callReceiver);
            }
            catch (IllegalArgumentException unregEx)
            {
                // receiver was not registered
            }
            callReceiver = null;
        }
    }

    /**
     * Codes used in this class: 61 and 65 connecting, 62 Wi-Fi off, 63 connected, 64 not
     * connected, 66 connection failed. Other codes are recorded in state but change no view.
     */
    public final void setState(final int state)
    {
        // Broadcasts can arrive after the fragment is detached. Those calls are dropped without
        // recording the state, because the views may no longer be usable.
        if (!isAdded())
        {
            return;
        }

        this.state = state;

        switch (state)
        {
            // connecting
            case 61:
            case 65:
            {
                if (handler != null)
                {
                    Message message = new Message();
                    message.what = 1;
                    // The message is sent on every call with code 61 or 65. A second call within
                    // the 10000 ms therefore queues another delayed message 1.
                    handler.sendEmptyMessageDelayed(1, 10000);
                }
                // The name is left out when it is empty or contains "unknown", as in the "<unknown
                // ssid>" that Android reports when the SSID cannot be read.
                if (connectingSsid != null && connectingSsid.length() > 0 && !connectingSsid.contains("unknown"))
                    tvWifiInfoFirst.setText(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_connecting) + " (" + connectingSsid + ")");
                else
                    tvWifiInfoFirst.setText(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_connecting));

                progresss1.setVisibility(View.VISIBLE);
                ivWifiImage.setVisibility(View.GONE);
                tvWifiInfoFirst.setVisibility(View.VISIBLE);
                centerView.setVisibility(View.VISIBLE);
                centerLayout.setVisibility(View.GONE);
                centerLayout.invalidate();
                tvConnect.setVisibility(View.VISIBLE);
                m_RecyclerView.setVisibility(View.VISIBLE);
                // Scrolls back to the top so the connecting status is in view.
                scrollView.scrollTo(0,0);

                break;
            }

            // Wi-Fi turned off: hide everything
            case 62:
            {
                // Wi-Fi off hides every part of the panel, including the scan spinner and the
                // "more" layout. No other state shows those two again: updateScanList and the scan
                // task control them.
                progresss1.setVisibility(View.GONE);
                ivWifiImage.setVisibility(View.GONE);
                tvWifiInfoFirst.setVisibility(View.GONE);
                centerView.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
                centerLayout.invalidate();
                tvConnect.setVisibility(View.GONE);
                m_RecyclerView.setVisibility(View.GONE);
                wifiProgress.setVisibility(View.GONE);
                linLayoutMore.setVisibility(View.GONE);

                break;
            }

            // connected
            case 63:
            {
                // Connected swaps the placeholder centerView for the info layout that
                // updateWifiInfo fills in.
                progresss1.setVisibility(View.GONE);
                ivWifiImage.setVisibility(View.GONE);
                tvWifiInfoFirst.setText(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_connected));
                tvWifiInfoFirst.setVisibility(View.VISIBLE);
                centerView.setVisibility(View.GONE);
                centerLayout.setVisibility(View.VISIBLE);
                centerLayout.invalidate();
                tvConnect.setVisibility(View.VISIBLE);
                m_RecyclerView.setVisibility(View.VISIBLE);

                break;
            }

            // not connected
            case 64:
            {
                progresss1.setVisibility(View.GONE);
                ivWifiImage.setVisibility(View.VISIBLE);
                tvWifiInfoFirst.setText(MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_not_connected));
                tvWifiInfoFirst.setVisibility(View.VISIBLE);
                centerView.setVisibility(View.VISIBLE);
                centerLayout.setVisibility(View.GONE);
                centerLayout.invalidate();
                tvConnect.setVisibility(View.VISIBLE);
                m_RecyclerView.setVisibility(View.VISIBLE);

                break;
            }

            // connection failed
            case 66:
            {
                // Unlike the connecting text, this one adds the name even when it contains
                // "unknown".
                if (connectingSsid != null && connectingSsid.length() > 0)
                    tvWifiInfoFirst.setText(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.view_dns_checker_result_fail) + " (" + connectingSsid + ")");
                else
                    tvWifiInfoFirst.setText(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.view_dns_checker_result_fail));

                // Failure changes only the status text and the connect spinner; every other view
                // keeps its previous state.
                tvWifiInfoFirst.setVisibility(View.VISIBLE);
                progresss1.setVisibility(View.GONE);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Reads the live connection and DHCP data, switches to the connected layout if needed, picks
     * the signal icon, and writes two columns: tvWifiInfoSecond holds the labels and
     * tvWifiInfoThird the values.
     */
    public final void updateWifiInfo()
    {
        // The manager is fetched again instead of trusting the field, so a null service ends the
        // method before any view changes.
        wifiManager = (WifiManager) MobileVirusApplication.instance.getApplicationContext().getApplicationContext().getSystemService("wifi");
        if (wifiManager == null)
            return;

        WifiInfo connAP = wifiManager.getConnectionInfo();

        // Buckets RSSI into 0–4: -55 dBm or stronger gives 4, -100 dBm or weaker gives 0. For -70
        // dBm, (−70+100)·4/45 = 2.66, which truncates to 2.
        final int strength = WifiManager.calculateSignalLevel(connAP.getRssi(), 5);
        final String strengthLabel = getSignalLabel(strength);

        InetAddress internetAddress = intToAddress(connAP.getIpAddress());
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        InetAddress routerAddress = intToAddress(dhcpInfo.gateway);
        InetAddress dnsAddress = intToAddress(dhcpInfo.dns1);
        InetAddress dnsAddress2 = intToAddress(dhcpInfo.dns2);

        // Both SSIDs are compared in their quoted form, as WifiInfo and WifiConfiguration report
        // them. The loop does not break, so the last matching saved network sets the type. If no
        // saved network matches, both strings stay "" and the security row is omitted.
        List<WifiConfiguration> mWifiConfiguration = wifiManager.getConfiguredNetworks();
        String encryptionType = "";
        String encryptionTypeLabel = "";
        if (mWifiConfiguration != null)
        {
            for (WifiConfiguration i : mWifiConfiguration)
            {
                if (connAP.getSSID() != null && connAP.getSSID().equals(i.SSID))
                {
                    encryptionType = getSecurityType(i);
                    encryptionTypeLabel = getSecurityLabel(getSecurityType(i));

                }
            }
        }

        // Only the first update after another state re-applies the connected layout; repeated
        // refreshes skip it.
        if (state != 63)
        {
            setState(63);
        }

        // True only for the open-network label. Any other label, including the "" left when no
        // saved network matched, gets the lock variant of the icon.
        final boolean isSecurityWarning = encryptionTypeLabel.equals(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.lv_wifi_secruity_status_risk));

        ivWifiStrengthImage.setVisibility(View.VISIBLE);
        if (strength == 4)
        {
            if (isSecurityWarning)
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_5_blk);
            else
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_5_blk_lock);
        }
        else if (strength == 3)
        {
            if (isSecurityWarning)
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_4_blk);
            else
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_4_blk_lock);
        }
        else if (strength == 2)
        {
            if (isSecurityWarning)
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_3_blk);
            else
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_3_blk_lock);
        }
        else if (strength == 1)
        {
            if (isSecurityWarning)
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_2_blk);
            else
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_2_blk_lock);
        }
        else if (strength == 0)
        {
            if (isSecurityWarning)
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_1_blk);
            else
                ivWifiStrengthImage.setBackgroundResource(R.drawable.lv_wifi_1_blk_lock);
        }
        else
        {
            // Reached only for a level outside 0–4; the icon is then hidden.
            ivWifiStrengthImage.setVisibility(View.GONE);
        }

        String ssid = connAP.getSSID();
        // The quotes are stripped because updateScanList compares the unquoted ScanResult.SSID
        // against this text. That comparison is what leaves the connected network out of the
        // nearby list. An empty or unknown SSID is shown as "-".
        if (ssid != null && !ssid.isEmpty() && !ssid.contains("unknown"))
        {
            ssid = ssid.replaceAll("\"", "");
            tvWifiName.setText(ssid);
        }
        else
        {
            tvWifiName.setText("-");
        }

        String localIP = internetAddress.getHostAddress();
        final String routerIP = routerAddress.getHostAddress();
        final String bssid = connAP.getBSSID();
        final String dns1 = dnsAddress.getHostAddress();
        final String dns2 = dnsAddress2.getHostAddress();
        final int speed = connAP.getLinkSpeed();
        final int signalStrength = connAP.getRssi();

        // Mapping of the Profile fields: firstName local IP, lastName gateway, email BSSID, phone
        // first DNS, city second DNS, zip link speed in Mbps, country security label.
        Profile profile = new Profile();
        profile.firstName = localIP;
        profile.lastName = routerIP;
        profile.email = bssid;
        profile.phone = dns1;
        profile.city = dns2;
        profile.zip = speed;
        profile.country = encryptionTypeLabel;
        userDetails = profile;

        // Label column. Rows go IP, MAC, strength, speed, an optional security row, then DNS with
        // a trailing line. builder1 must add its rows in the same order, and include or omit the
        // security row under the same condition, so that the two columns line up.
        StringBuilder builder = new StringBuilder();
        builder.append(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_info_ip)).append("\n");
        builder.append(getString(R.string.wifi_info_mac)).append("\n");
        builder.append(getString(R.string.wifi_info_strength)).append("\n");
        builder.append(getString(R.string.wifi_info_speed));
        if(encryptionType !=null&& encryptionType.length() > 0)
            builder.append("\n").append(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_info_security));
        builder.append("\n").append(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_info_dns)).append("\n");

        // Value column, in the same row order as builder.
        StringBuilder builder1 = new StringBuilder();
            builder1.append(userDetails.firstName);

            // the BSSID is not shown from API level 35 on
            if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
                // From API 35 a "-" still fills the BSSID row, so the columns stay aligned.
                builder1.append("\n-");
            } else {
                builder1.append("\n").append(userDetails.email);
            }
            // For example, level 2 at -70 dBm gives the strength label, a tab, then "(-70dBm)".
            builder1.append("\n").append(strengthLabel + "\t" + "(" + connAP.getRssi() + "dBm" + ")");
            builder1.append("\n").append(userDetails.zip + "\t" + "Mbps");

        // Same condition as the security label row in builder.
        if(encryptionType !=null&& encryptionType.length() > 0)
            builder1.append("\n").append(userDetails.country + "\t" + "(" + encryptionType + ")");
        builder1.append("\n").append(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_info_dns_address1) + "\t" + "(" + userDetails.phone + ")")
                .append("\n").append(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_info_dns_address2) + "\t" + "(" + userDetails.city + ")");

        tvWifiInfoSecond.setText(builder);
        tvWifiInfoThird.setText(builder1);
    }

    /**
     * For each known host present in the map, stores three booleans so that exactly one of SAFE,
     * DANGER and FAIL is true. A host missing from the map keeps the flags it had before. Stored
     * keys do not always echo the host: "linecorp.com" is stored under the LINE keys and "x.com"
     * under the TWITTER keys.
     */
    public final void updateDnsResults()
    {
        if (dnsCheckResultMapByHost.containsKey("m.naver.com"))
        {
            Context context = MobileVirusApplication.instance.getApplicationContext();
            String result = dnsCheckResultMapByHost.get("m.naver.com");

            // A value that is none of the three strings leaves all three flags for the host
            // unchanged.
            if (result.equals("PHARMING_SAFE"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_SAFE", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_FAIL", false);
            }
            else if (result.equals("PHARMING_DANGER"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_DANGER", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_FAIL", false);
            }
            else if (result.equals("DNS_CHECK_FAIL"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_NAVER_FAIL", true);
            }
        }

        if (dnsCheckResultMapByHost.containsKey("linecorp.com"))
        {
            Context context = MobileVirusApplication.instance.getApplicationContext();
            String result = dnsCheckResultMapByHost.get("linecorp.com");

            if (result.equals("PHARMING_SAFE"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_SAFE", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_FAIL", false);
            }
            else if (result.equals("PHARMING_DANGER"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_DANGER", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_FAIL", false);
            }
            else if (result.equals("DNS_CHECK_FAIL"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_LINE_FAIL", true);
            }
        }

        if (dnsCheckResultMapByHost.containsKey("m.facebook.com"))
        {
            Context context = MobileVirusApplication.instance.getApplicationContext();
            String result = dnsCheckResultMapByHost.get("m.facebook.com");

            if (result.equals("PHARMING_SAFE"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_SAFE", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_FAIL", false);
            }
            else if (result.equals("PHARMING_DANGER"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_DANGER", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_FAIL", false);
            }
            else if (result.equals("DNS_CHECK_FAIL"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_FACEBOOK_FAIL", true);
            }
        }

        if (dnsCheckResultMapByHost.containsKey("m.yahoo.co.jp"))
        {
            Context context = MobileVirusApplication.instance.getApplicationContext();
            String result = dnsCheckResultMapByHost.get("m.yahoo.co.jp");

            if (result.equals("PHARMING_SAFE"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_SAFE", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_FAIL", false);
            }
            else if (result.equals("PHARMING_DANGER"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_DANGER", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_FAIL", false);
            }
            else if (result.equals("DNS_CHECK_FAIL"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_YAHOO_FAIL", true);
            }
        }

        if (dnsCheckResultMapByHost.containsKey("m.google.com"))
        {
            Context context = MobileVirusApplication.instance.getApplicationContext();
            String result = dnsCheckResultMapByHost.get("m.google.com");

            if (result.equals("PHARMING_SAFE"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_SAFE", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_FAIL", false);
            }
            else if (result.equals("PHARMING_DANGER"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_DANGER", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_FAIL", false);
            }
            else if (result.equals("DNS_CHECK_FAIL"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_GOOGLE_FAIL", true);
            }
        }

        if (dnsCheckResultMapByHost.containsKey("www.instagram.com"))
        {
            Context context = MobileVirusApplication.instance.getApplicationContext();
            String result = dnsCheckResultMapByHost.get("www.instagram.com");

            if (result.equals("PHARMING_SAFE"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_SAFE", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_FAIL", false);
            }
            else if (result.equals("PHARMING_DANGER"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_DANGER", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_FAIL", false);
            }
            else if (result.equals("DNS_CHECK_FAIL"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_INSTAGRAM_FAIL", true);
            }
        }

        if (dnsCheckResultMapByHost.containsKey("x.com"))
        {
            Context context = MobileVirusApplication.instance.getApplicationContext();
            String result = dnsCheckResultMapByHost.get("x.com");

            if (result.equals("PHARMING_SAFE"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_SAFE", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_FAIL", false);
            }
            else if (result.equals("PHARMING_DANGER"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_DANGER", true);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_FAIL", false);
            }
            else if (result.equals("DNS_CHECK_FAIL"))
            {
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_SAFE", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_DANGER", false);
                PrefsHelper.putBoolean(context, "WIFI_DNS_CHECKER_TWITTER_FAIL", true);
            }
        }

        // The static scan flag decides whether the list and banner are redrawn now or left for the
        // next onStart.
        if (scan){
            updateDnsList();
        }
    }

    /**
     * Rebuilds the banner and the adapter rows from the stored flags, not from the map. Flags are
     * read through AppConfigFlags.isSet under the key names updateDnsResults writes.
     */
    public final void updateDnsList()
    {
        // The banner reads the DANGER and SAFE flags of five hosts only; the INSTAGRAM and TWITTER
        // flags affect just their own rows. Any danger wins over any safe.
        if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_NAVER_DANGER") || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_LINE_DANGER") || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_FACEBOOK_DANGER")
                || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_YAHOO_DANGER") || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_GOOGLE_DANGER"))
        {
            textSafe.setVisibility(View.GONE);
            textDanger.setVisibility(View.VISIBLE);

            centerLayoutInfo.setBackgroundColor(MobileVirusApplication.instance.getApplicationContext().getResources().getColor(R.color._ffe4e4));
        }
        else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_FACEBOOK_SAFE") || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_GOOGLE_SAFE") || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_LINE_SAFE")
                || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_NAVER_SAFE") || android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_YAHOO_SAFE"))
        {
            textSafe.setVisibility(View.VISIBLE);
            textDanger.setVisibility(View.GONE);

            centerLayoutInfo.setBackgroundColor(MobileVirusApplication.instance.getApplicationContext().getResources().getColor(R.color._f5f6f8));
        }
        else
        {
            // With no flag set, both banner texts are hidden and the background color is left as
            // it was.
            textSafe.setVisibility(View.GONE);
            textDanger.setVisibility(View.GONE);
        }

        // A new list is made on each call, so rows from an earlier call are never kept or shared.
        dnsList = new ArrayList<>();

        List<String> hostList;

        Locale defaultLocale = Locale.getDefault();
        // The whole locale string must match, so "ja_JP" selects JP_HOSTS and "ko_KR" selects
        // ALLOWED_HOSTS. A bare "ja" or "en_US" falls through to DEFAULT_HOSTS.
        if (defaultLocale.toString().equals(Locale.JAPAN.toString()))
        {
            hostList = WebHosts.JP_HOSTS;
        }
        else if (defaultLocale.toString().equals(Locale.KOREA.toString()))
        {
            hostList = WebHosts.ALLOWED_HOSTS;
        }
        else
        {
            hostList = WebHosts.DEFAULT_HOSTS;
        }

        // In each row, enabled means safe, checked means danger and expanded means the check
        // failed; position holds the icon resource. When several flags are stored, safe is tested
        // first, then danger, then fail. With none set, caption stays unset.
        for (int i = 0; i < hostList.size(); i++)
        {
            String serverUrl = hostList.get(i);
            // A host not named in the chain below still adds a row, with no title, icon or
            // caption.
            ItemState itemView = new ItemState();
            if (serverUrl.equals("m.naver.com"))
            {
                itemView.title = "m.naver.com";
                itemView.position = R.drawable.lv_naver_icon;

                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_NAVER_SAFE"))
                {
                    itemView.enabled = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_NAVER_DANGER"))
                {
                    itemView.checked = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_NAVER_FAIL"))
                {
                    itemView.expanded = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                // The subtitle shows a stored IP only when the stored string is non-empty;
                // otherwise it stays unset.
                if (!PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_IP").isEmpty())
                {
                    itemView.subtitle = PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_IP");
                }
            }
            else if (serverUrl.equals("m.facebook.com"))
            {
                itemView.title = "m.facebook.com";
                itemView.position = R.drawable.lv_facebook_icon;

                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_FACEBOOK_SAFE"))
                {
                    itemView.enabled = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_FACEBOOK_DANGER"))
                {
                    itemView.checked = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_FACEBOOK_FAIL"))
                {
                    itemView.expanded = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_IP").isEmpty())
                {
                    itemView.subtitle = PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_IP");
                }
            }
            else if (serverUrl.equals("m.yahoo.co.jp"))
            {
                itemView.title = "m.yahoo.co.jp";
                itemView.position = R.drawable.lv_yahoo_icon;

                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_YAHOO_SAFE"))
                {
                    itemView.enabled = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_YAHOO_DANGER"))
                {
                    itemView.checked = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_YAHOO_FAIL"))
                {
                    itemView.expanded = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_IP").isEmpty())
                {
                    itemView.subtitle = PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_IP");
                }
            }
            else if (serverUrl.equals("m.google.com"))
            {
                itemView.title = "m.google.com";
                itemView.position = R.drawable.lv_google_icon;

                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_GOOGLE_SAFE"))
                {
                    itemView.enabled = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_GOOGLE_DANGER"))
                {
                    itemView.checked = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_GOOGLE_FAIL"))
                {
                    itemView.expanded = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_IP").isEmpty())
                {
                    itemView.subtitle = PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_IP");
                }

            }
            else if (serverUrl.equals("www.instagram.com"))
            {
                itemView.title = "www.instagram.com";
                itemView.position = R.drawable.lv_instagram_icon;

                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_INSTAGRAM_SAFE"))
                {
                    itemView.enabled = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_INSTAGRAM_DANGER"))
                {
                    itemView.checked = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_INSTAGRAM_FAIL"))
                {
                    itemView.expanded = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_IP").isEmpty())
                {
                    itemView.subtitle = PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_IP");
                }
            }
            else if (serverUrl.equals("x.com"))
            {
                itemView.title = "x.com";
                itemView.position = R.drawable.lv_twitter_icon;

                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_TWITTER_SAFE"))
                {
                    itemView.enabled = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_TWITTER_DANGER"))
                {
                    itemView.checked = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECKER_TWITTER_FAIL"))
                {
                    itemView.expanded = true;
                    itemView.caption = MobileVirusApplication.instance.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_IP").isEmpty())
                {
                    itemView.subtitle = PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_IP");
                }
            }

            // Rows follow the order of the selected host list.
            dnsList.add(itemView);


            // Assigned inside the loop, so the adapter holds the growing list after each row. With
            // an empty host list the adapter keeps the items it had before.
            dnsResultListAdapter.items = dnsList;
            dnsResultListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows up to maxListCount nearby networks other than the connected one. Runs only while the
     * fragment is shown: home's "WIFI" tab is selected, or the drawer's lv_WifiActivity hosts it.
     */
    public final void updateScanList()
    {
        if (scanResults != null && (VaccineTabFragment.selectedTab.equals("WIFI") || getActivity() instanceof lv_WifiActivity))
        {
            // An empty result starts a new scan and returns before the spinner is hidden, so the
            // spinner keeps showing while the scan runs.
            if (scanResults.size() == 0)
            {
                startScan();
                return;
            }
            else
            {
                List<ScanResult> li = new ArrayList<ScanResult>();

                for (int i = 0; i < scanResults.size(); i++)
                {
                    ScanResult result = (ScanResult) scanResults.get(i);
                    // Leaves out every network whose SSID equals the name shown for the current
                    // connection. With "-" shown, nothing is left out unless a network has that
                    // name.
                    if (!result.SSID.equals(tvWifiName.getText().toString()))
                    {
                        li.add(result);
                    }

                }

                if (li.size() > 0)
                {
                    // The count is of all other networks, not just the shown rows. For example, 7
                    // others gives "(7)" with 3 rows shown.
                    tvConnect.setText(MobileVirusApplication.instance.getApplicationContext().getResources().getString(R.string.wifi_connect) + " (" + li.size() + ")");

                    // Trimming applies only above maxListCount. With 3 or fewer, every row is
                    // shown and the "more" layout is made invisible; it keeps its space, unlike
                    // GONE.
                    if (li.size() > maxListCount)
                    {
                        // subList is a view backed by li, which this method creates anew on each
                        // call.
                        List<ScanResult> result = li.subList(0, maxListCount);

                        wifiListAdapter.scanResults = result;
                        wifiListAdapter.notifyDataSetChanged();
                        m_RecyclerView.setAdapter(wifiListAdapter);

                        linLayoutMore.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        linLayoutMore.setVisibility(View.INVISIBLE);

                        wifiListAdapter.scanResults = li;
                        wifiListAdapter.notifyDataSetChanged();
                        m_RecyclerView.setAdapter(wifiListAdapter);
                    }
                }
            }

        }

        // When every network was filtered out, the rows and the count text keep their previous
        // values; only the spinner is hidden.
        wifiProgress.setVisibility(View.GONE);
    }

    /**
     * Starts one background DNS check per new access point: it needs the WIFI_DNS_CHECK flag,
     * Wi-Fi on and a non-null BSSID, and it runs only when the BSSID differs from the one stored
     * last time.
     */
    public final void checkBssidChange()
    {
       if(!android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.instance, "WIFI_DNS_CHECK")){
           return;
       }

        wifiManager = (WifiManager) MobileVirusApplication.instance.getApplicationContext().getApplicationContext().getSystemService("wifi");

        if (wifiManager == null)
            return;

        if (!wifiManager.isWifiEnabled())
            return;

        WifiInfo connAP = wifiManager.getConnectionInfo();

        // No BSSID means no associated access point, so there is nothing to compare.
        if (connAP.getBSSID() == null)
        {
            return;
        }

        wifiManager = (WifiManager) MobileVirusApplication.instance.getApplicationContext().getApplicationContext().getSystemService("wifi");

        String prvBSSID = PrefsHelper.getString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_BSSID");
        String newBSSID = wifiManager.getConnectionInfo().getBSSID();

        // Rejoining the same access point leaves the stored BSSID equal, so no check is started.
        if (!prvBSSID.equals(newBSSID))
        {
            // The new BSSID is stored before the service starts, so a check that fails is not
            // retried for the same access point.
            PrefsHelper.putString(MobileVirusApplication.instance.getApplicationContext(), "WIFI_BSSID", wifiManager.getConnectionInfo().getBSSID());

            // The result receiver posts on a Handler bound to this thread's looper, and its
            // listener wraps this fragment, so results come back to it.
            WifiResultReceiver receiver = new WifiResultReceiver(new Handler());
            receiver.listener = new ListenerHolder(this);

            // The intent's context is lv_MainActivity.activeInstance, while the service is started
            // through the application context.
            Intent intent = new Intent(lv_MainActivity.activeInstance, WifiService.class);
            intent.putExtra("wifiServiceReceiver", receiver);
            // The current SSID, still in its quoted form, goes to the service under the
            // "requestID" key.
            String payload = wifiManager.getConnectionInfo().getSSID();
            intent.putExtra("requestID", payload);

            MobileVirusApplication.instance.getApplicationContext().startForegroundService(intent);
        }
    }

    public final int scanLimit = 10;

    /**
     * Runs only with Wi-Fi on, location granted and an empty nearby list. Once updateScanList has
     * filled the adapter, later calls do nothing.
     */
    public final void startScan()
    {
        if (!wifiManager.isWifiEnabled()){
            return;
        }

        if(!hasLocationPermission()){
            return;
        }

        if (wifiListAdapter != null && wifiListAdapter.scanResults.size() == 0)
        {
            // At most one task runs at a time; a call made while one runs is dropped.
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING)
            {
                return;
            }

            if (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
            {
                ProgressBar tmp = wifiProgress;
                // A new task object is made each time, because an AsyncTask can be executed only
                // once.
                NetworkCheckTask checkTask = new NetworkCheckTask(2);
                checkTask.view = tmp;
                // The static wifiHost points the task at the fragment that started it, replacing
                // any earlier fragment.
                NetworkCheckTask.wifiHost = this;
                task = checkTask;
                checkTask.execute();
            }
        }
    }

    /**
     * The type strings handled are "WEP", "WPA" and "OPEN", the same words getSecurityType
     * returns. Its "WPA2", "WPA_EAP" and "IEEE8021X" results all take the last branch.
     */
    public final void connectToNetwork(String ssid, String type, String pw)
    {
        // Recorded before setState(65), so the connecting text includes the name.
        connectingSsid = ssid;
        setState(65);

        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects SSIDs and text keys wrapped in double quotes. The same quoted
        // form is searched for below.
        conf.SSID = "\"" + ssid + "\"";

        // WEP uses key slot 0 as the transmit key, no key management, and the WEP40 group cipher.
        if (type.equals("WEP"))
        {
            conf.wepKeys[0] = "\"" + pw + "\"";
            conf.wepTxKeyIndex = 0;
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        }
        else if (type.equals("WPA"))
        {
            // Both the WPA and RSN protocols with PSK and TKIP/CCMP ciphers are enabled, so one
            // config can join WPA or WPA2 networks. Setting a BitSet bit again has no effect, so
            // the repeated sets change nothing.
            conf.preSharedKey = "\"" + pw + "\"";
            conf.allowedProtocols.clear();
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            conf.preSharedKey = "\"" + pw + "\"";
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            conf.status = WifiConfiguration.Status.ENABLED;
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        }
        else if (type.equals("OPEN"))
        {
            // Open networks need only "no key management".
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        else
        {
            // Any other type opens the system Wi-Fi settings screen through Intenter.
            Intenter.goAndroidWiFiSetting();
        }

        WifiManager manager = (WifiManager) MobileVirusApplication.instance.getApplicationContext().getApplicationContext().getSystemService("wifi");

        if (manager == null)
        {
            return;
        }
        // The network is added and then found again by its quoted SSID, because the id returned by
        // addNetwork is not used.
        manager.addNetwork(conf);

        manager.saveConfiguration();

        List<WifiConfiguration> list = manager.getConfiguredNetworks();
        for (WifiConfiguration i : list)
        {
            // The first saved entry with this SSID is enabled; with duplicate entries, the one
            // listed first wins.
            if (i.SSID != null && i.SSID.equals("\"" + ssid + "\""))
            {
                // Passing true disables every other saved network, so the system tries only this
                // one; reconnect then starts the attempt.
                manager.enableNetwork(i.networkId, true);
                manager.reconnect();
                break;
            }
        }
    }

    /**
     * 1100 is the request code for the location permission; it must match the code used when the
     * permission is requested.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        // location permission request
        if (requestCode == 1100){
            // A grant hides the prompt and starts a scan at once, without waiting for the next
            // onResume.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionLayout.setVisibility(View.GONE);
                startScan();
            }

            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
                super.onDestroy();
            }
        }
    }
}
