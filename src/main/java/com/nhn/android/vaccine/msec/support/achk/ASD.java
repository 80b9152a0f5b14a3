/*
 * Detects a change of the Wi-Fi default gateway's MAC address by reading the kernel route and ARP
 * tables, then asking the native achk routine whether the pair looks abnormal. ARPCheck loads the
 * saved current and last gateway IP/MAC from the "state" preferences, runs checkARP, and saves the
 * four values back. checkARP calls Rparser first, which sets cur_gw_ip, and then Aparser, which
 * needs that IP to find cur_gw_mac. A negative result from achk is reported through Rtnf. The
 * static patterns and paths are filled once per construction by setpreference.
 */
package com.nhn.android.vaccine.msec.support.achk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Base64;

import com.nhn.android.vaccine.msec.EngineCtl;
import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.rtm.rtnf.Rtnf;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loading the class tries the achk native library by name first, then several fixed library paths,
 * and finally the application's nativeLibraryDir. Each failed fallback appends a reason to
 * EngineCtl.loadLibErrorMsg.
 */
public class ASD {
    /**
     * These six settings are static, so every instance shares them, and a newer instance
     * overwrites them. Each one falls back to a built-in default when CMgr has no value.
     */
    public static String routePattern = null;
    public static String arpPattern = null;
    public static String routeFile = null;
    public static String arpFile = null;
    public static String defaultGw = null;
    public static String ignoreMac = null;


    /**
     * Shared across instances and kept between calls, so a BSSID change can be noticed across
     * separate ARPCheck runs.
     */
    private static String wifiBssid = null;
    private static boolean macChanged = false;
    /**
     * Per-instance copies of the gateway state. Each ARPCheck reloads them from preferences before
     * use and writes them back afterwards.
     */
    private String cur_gw_ip, cur_gw_mac, last_gw_ip, last_gw_mac;
    private Context context = null;
    /**
     * Re-entry guard. Only the no-argument ARPCheck sets it to true.
     */
    private boolean isstart = false;

	static {
		try {
		    System.loadLibrary("achk");
	    } catch (UnsatisfiedLinkError e) {
	        try {
	            // Each fallback below runs only when the previous load threw UnsatisfiedLinkError.
	            System.load("/data/data/jp.quatenex.lineantivirus.android/lib/libachk.so");
	        } catch (UnsatisfiedLinkError e2) {
	            if(true == new File("/data/data/jp.quatenex.lineantivirus.android/lib/libachk.so").exists()) {
	                EngineCtl.loadLibErrorMsg = "/data/data/jp.quatenex.lineantivirus.android/lib/libachk.so is exists. UnKnwon Error";
	            }else {
	                EngineCtl.loadLibErrorMsg = "/data/data/jp.quatenex.lineantivirus.android/lib/libachk.so is NOT exists";
	            }
	            try {
	                System.load("/data/app-lib/jp.quatenex.lineantivirus.android-1/libachk.so");
	            } catch (UnsatisfiedLinkError e3) {
	                try {
	                    File libFile = new File("/data/app-lib/jp.quatenex.lineantivirus.android-1/libachk.so");
                        if(true == libFile.exists()) {
                            // This message is appended before the -2 path is tried, so it is
                            // recorded even if that next load succeeds.
                            EngineCtl.loadLibErrorMsg += "\n/data/app-lib/jp.quatenex.lineantivirus.android-1/libachk.so is exists. UnKnwon Error";
                        }else {
                            EngineCtl.loadLibErrorMsg += "\n/data/app-lib/jp.quatenex.lineantivirus.android-1/libachk.so is NOT exists";
                        }
                        System.load("/data/app-lib/jp.quatenex.lineantivirus.android-2/libachk.so");
                    } catch (UnsatisfiedLinkError e4) {
                        String sPath = null;
                        try {
                            if(EngineCtl.mContext != null) {
                                sPath = EngineCtl.mContext.getApplicationInfo().nativeLibraryDir + "/libachk.so";
                                System.load(sPath);
                            }
                        } catch (UnsatisfiedLinkError e5) {
                            if(null != sPath) {
                                if(true == new File(sPath).exists() ) {
                                    EngineCtl.loadLibErrorMsg += "\n" + sPath + "is exists. UnKnwon Error";
                                }else {
                                    EngineCtl.loadLibErrorMsg += "\n" + sPath + "is NOT exists";
                                }
                            }
                        }
                    }
	            }
	        }
	    }
    }

    /**
     * Implemented in the native library loaded above. checkARP treats 0 as normal, any negative
     * value as an event to report, and ignores positive values.
     */
    public native int achk(String cur_gw_ip, String cur_gw_mac, String last_gw_ip, String last_gw_mac);

    public ASD(Context c) {
        context = c;
        last_gw_mac = "";
        last_gw_ip = "";
        cur_gw_mac = "";
        cur_gw_ip = "";
        isstart = false;
        // Must run before any check, because the parsers compile and read the static patterns and
        // file paths it sets.
        setpreference();
    }

    public void ARPCheck() {
        // A call that arrives while another check is running returns without touching the
        // preferences.
        if (isstart)            return;
        isstart = true;
        SharedPreferences prefs = context.getSharedPreferences("state", 0);
        // The stored values are decrypted in 20-byte blocks padded with zero bytes. trim() removes
        // that padding, since it strips characters at or below a space.
        cur_gw_ip = decrypttoString(prefs.getString("cur_gw_ip", "")).trim();
        cur_gw_mac = decrypttoString(prefs.getString("cur_gw_mac", "")).trim();
        last_gw_ip = decrypttoString(prefs.getString("last_gw_ip", "")).trim();
        last_gw_mac = decrypttoString(prefs.getString("last_gw_mac", "")).trim();
        checkARP(cur_gw_ip, cur_gw_mac, last_gw_ip, last_gw_mac);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cur_gw_ip", encrypttoString(cur_gw_ip));
        editor.putString("cur_gw_mac", encrypttoString(cur_gw_mac));
        editor.putString("last_gw_ip", encrypttoString(last_gw_ip));
        editor.putString("last_gw_mac", encrypttoString(last_gw_mac));
        // commit() writes synchronously, so the next call sees the saved state.
        editor.commit();
        isstart = false;
    }

    public void ARPCheck(Intent intent) {
        if (isstart)            return;
        // A missing action only matters after the Wi-Fi-state and disconnected-network branches;
        // those branches still reset the saved state.
        String intentAction = intent.getAction();
        SharedPreferences prefs = context.getSharedPreferences("state", 0);
        cur_gw_ip = decrypttoString(prefs.getString("cur_gw_ip", "")).trim();
        cur_gw_mac = decrypttoString(prefs.getString("cur_gw_mac", "")).trim();
        last_gw_ip = decrypttoString(prefs.getString("last_gw_ip", "")).trim();
        last_gw_mac = decrypttoString(prefs.getString("last_gw_mac", "")).trim();
        // Defaults to 4, the platform's WIFI_STATE_UNKNOWN, so intents without this extra fall
        // through to the action-based branches.
        int wifiState = intent.getIntExtra("wifi_state", 4);

        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            last_gw_mac = "";
            last_gw_ip = "";
            cur_gw_mac = "";
            cur_gw_ip = "";
            macChanged = false;
        } else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
            last_gw_mac = "";
            last_gw_ip = "";
            cur_gw_mac = "";
            cur_gw_ip = "";
            macChanged = false;
        } else {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            // A Wi-Fi network that is reported but not connected clears the gateway history, so a
            // later reconnection starts with no last MAC to compare.
            if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && (!networkInfo.isConnected())) {
                last_gw_mac = "";
                last_gw_ip = "";
                cur_gw_mac = "";
                cur_gw_ip = "";
                macChanged = false;
            } else {
                if (intentAction == null) {
                    // Returning here skips the save below, leaving the stored state unchanged.
                    return;
                } else if (intentAction.equals("android.net.wifi.NETWORK_IDS_CHANGED")) {
                    last_gw_mac = "";
                    last_gw_ip = "";
                    cur_gw_mac = "";
                    cur_gw_ip = "";
                    macChanged = false;
                } else if (intentAction.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                    if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        last_gw_mac = "";
                        last_gw_ip = "";
                        cur_gw_mac = "";
                        cur_gw_ip = "";
                        macChanged = false;
                        // Passes empty strings right after the reset, so the first check on a
                        // newly enabled Wi-Fi starts with no previous gateway.
                        checkARP("", "", "", "");
                    }
                } else if (intentAction.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    checkARP(cur_gw_ip, cur_gw_mac, last_gw_ip, last_gw_mac);
                } else if (intentAction.equals("android.net.wifi.supplicant.STATE_CHANGE")) {
                    checkARP(cur_gw_ip, cur_gw_mac, last_gw_ip, last_gw_mac);
                } else if (intentAction.equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
                    checkARP(cur_gw_ip, cur_gw_mac, last_gw_ip, last_gw_mac);
                }
            }
        }
        // Every branch that does not return early persists the possibly reset fields, so a reset
        // survives to the next call.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cur_gw_ip", encrypttoString(cur_gw_ip));
        editor.putString("cur_gw_mac", encrypttoString(cur_gw_mac));
        editor.putString("last_gw_ip", encrypttoString(last_gw_ip));
        editor.putString("last_gw_mac", encrypttoString(last_gw_mac));
        editor.commit();
        isstart = false;
    }

    /**
     * Replaces the last-gateway fields in memory only; they reach preferences only if an ARPCheck
     * save step runs afterwards. Always returns 1.
     */
    public int setLastState(String ip, String mac) {
        last_gw_ip = ip;
        last_gw_mac = mac;
        return 1;
    }

    private void setpreference() {
        CMgr cm = new CMgr();
        routePattern = cm.getStaticValue(context, "r_pattern");
        arpPattern = cm.getStaticValue(context, "a_pattern");
        routeFile = cm.getStaticValue(context, "route");
        arpFile = cm.getStaticValue(context, "arp");
        defaultGw = cm.getStaticValue(context, "defaultgw");
        ignoreMac = cm.getStaticValue(context, "ingnore_arp");
        // The default route pattern captures eight whitespace-separated columns; Rparser uses the
        // second (destination) and third (gateway hex address).
        if (routePattern == null) routePattern = "^(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+)\\s+(\\w+).*$";
        // The default ARP pattern captures IP, flags and a colon-separated MAC as groups 1, 2 and
        // 3; Aparser uses groups 1 and 3.
        if (arpPattern == null) arpPattern = "^(\\d+\\.\\d+\\.\\d+\\.\\d+)\\s+\\w+\\s+(\\w+)\\s+(\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2})(.*).*$";
        if (routeFile == null) routeFile = "/proc/net/route";
        if (arpFile == null) arpFile = "/proc/net/arp";
        // Destination "00000000" marks the default route in the route table.
        if (defaultGw == null) defaultGw = "00000000";
        if (ignoreMac == null) ignoreMac = "00:00:00:00:00:00";
    }

    /**
     * Builds a map from IP to MAC from the ARP table, leaving out entries whose MAC equals
     * ignoreMac; a repeated IP keeps its last MAC. When the row for cur_gw_ip is seen, its MAC
     * becomes cur_gw_mac. If the active network or Wi-Fi is not connected at that point, all four
     * gateway fields are cleared and an empty map is returned, which checkARP then treats as
     * nothing to check. A missing or unreadable file also yields an empty or partial map.
     */
    private HashMap Aparser() {
        HashMap arpMap = new HashMap();
        Pattern copy_a = Pattern.compile(arpPattern);
        File aFile = new File(arpFile);
        BufferedReader buffer = null;
        String tmp = "";
        try {
            buffer = new BufferedReader(new FileReader(aFile));
            // Skips the header line of the table.
            buffer.readLine();

            while ((tmp = buffer.readLine()) != null) {
                Matcher c_tcp = copy_a.matcher(tmp);
                if (c_tcp.find()) {

                    String key = c_tcp.group(1);
                    String value = c_tcp.group(3);
                    if ((key.compareTo(cur_gw_ip) == 0)
                            && (value.compareTo(ignoreMac) != 0)) {
                        cur_gw_mac = value;
                        boolean data = false, wifi = false;
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            NetworkInfo netInfo = cm.getActiveNetworkInfo();
                            if (netInfo != null) {
                                data = netInfo.isConnected();
                            }
                        }
                        if (cm != null) {
                            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            wifi = (netInfo != null) && netInfo.isConnected();
                        }
                        if (!wifi || !data) {
                            last_gw_mac = "";
                            last_gw_ip = "";
                            cur_gw_mac = "";
                            cur_gw_ip = "";
                            arpMap.clear();
                            return arpMap;
                        }
                    }

                    if (value != null) {
                        if (value.compareTo(ignoreMac) != 0) {
                            arpMap.put(key, value);
                        }
                    }

                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return arpMap;
    }

    /**
     * Builds a map from destination to dotted gateway IP from the route table, and sets cur_gw_ip
     * from the row whose destination equals defaultGw. If several rows match, the last one wins,
     * both in the map and in cur_gw_ip.
     */
    private HashMap Rparser() {
        HashMap routeMap = new HashMap();
        Pattern copy_r = Pattern.compile(routePattern);
        File rFile = new File(routeFile);
        BufferedReader buffer = null;
        String tmp = "";
        try {
            buffer = new BufferedReader(new FileReader(rFile));
            // Skips the header line of the table.
            buffer.readLine();

            while ((tmp = buffer.readLine()) != null) {
                Matcher c_tcp = copy_r.matcher(tmp);
                if (c_tcp.find()) {

                    String key = c_tcp.group(2);
                    String value = c_tcp.group(3);
                    if (key.compareTo(defaultGw) == 0) {
                        if (value != null) {
                            cur_gw_ip = HextoIp(value);
                        }
                    }
                    if (value != null) {
                        routeMap.put(key, HextoIp(value));
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return routeMap;
    }

    // Converts a little-endian hex address (as in /proc/net/route) to dotted form
    private String HextoIp(String str) {
        StringBuilder sb = new StringBuilder();
        if (null == str) return "";

        if (str.length() < 8) return "";

        for (int i = 6; i >= 0; i -= 2) {
            int decimal = 0;
            if ((int) str.charAt(i) - 65 < 0) {
                decimal += (int) str.charAt(i) - 48;
            } else {
                decimal += (int) str.charAt(i) - 55;
            }
            decimal *= 16;
            if ((int) str.charAt(i + 1) - 65 < 0) {
                decimal += (int) str.charAt(i + 1) - 48;
            } else {
                decimal += (int) str.charAt(i + 1) - 55;
            }
            sb.append(String.valueOf(decimal));
            if (i > 0) sb.append(".");
        }
        return sb.toString();
    }

    /**
     * Works on the instance fields, which Rparser and Aparser update. It does not read its four
     * parameters.
     */
    private void checkARP(String curIp, String curMac, String lastIp, String lastMac) {

        HashMap ro_map = Rparser();
        HashMap ar_map = Aparser();

        // An empty ARP or route map clears all gateway state, so the next check starts with no
        // history.
        if (ar_map.isEmpty()) {
            last_gw_mac = "";
            last_gw_ip = "";
            cur_gw_mac = "";
            cur_gw_ip = "";
            return;
        }
        if (ro_map.isEmpty()) {
            last_gw_mac = "";
            last_gw_ip = "";
            cur_gw_mac = "";
            cur_gw_ip = "";
            return;
        }

        String cur_wifiBssid = getWiFistat(context);
        // Sets macChanged only when both the previous and current BSSIDs are known and they
        // differ. A null on either side just records the current value.
        if ((wifiBssid != null) && (cur_wifiBssid != null)) {
            if (wifiBssid.compareTo(cur_wifiBssid) != 0) {
                macChanged = true;
                wifiBssid = cur_wifiBssid;
            } else {
                wifiBssid = cur_wifiBssid;
            }
        } else {
            wifiBssid = cur_wifiBssid;
        }

        // After a BSSID change, a MAC that differs from the last one is taken as a new access
        // point. The state is cleared once and macChanged is reset, so no report is made for that
        // case.
        if ((cur_gw_mac.compareTo(last_gw_mac) != 0) && (macChanged == true)) {
            macChanged = false;
            last_gw_mac = "";
            last_gw_ip = "";
            cur_gw_mac = "";
            cur_gw_ip = "";
            return;
        }
        int ABNORMAL = 0;
        String utf_cur_gw_ip = "";
        String utf_cur_gw_mac = "";
        String utf_last_gw_ip = "";
        String utf_last_gw_mac = "";
        try {
            // Re-encodes each value through UTF-8 bytes and the platform default charset before
            // passing it to native code. If the encoding is unsupported, empty strings are passed.
            utf_cur_gw_ip = new String(cur_gw_ip.getBytes("UTF-8"));
            utf_cur_gw_mac = new String(cur_gw_mac.getBytes("UTF-8"));
            utf_last_gw_ip = new String(last_gw_ip.getBytes("UTF-8"));
            utf_last_gw_mac = new String(last_gw_mac.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ABNORMAL = achk(utf_cur_gw_ip, utf_cur_gw_mac, utf_last_gw_ip, utf_last_gw_mac);
        if (ABNORMAL == 0) return;

        String targetIP = null;
        if (ABNORMAL < 0) {
            Bundle bundle = new Bundle();
            bundle.putString("mac", cur_gw_mac);

            // Looks for another IP in the ARP map that has the gateway's MAC. If several match,
            // the last one seen is used; if none match, targetIP stays null.
            Set a_set = ar_map.entrySet();
            Iterator ar_iter = a_set.iterator();
            while (ar_iter.hasNext()) {
                Map.Entry a_entry = (Map.Entry) ar_iter.next();
                if (((String) a_entry.getValue()).compareTo(cur_gw_mac) == 0) {
                    if (((String) a_entry.getKey()).compareTo(cur_gw_ip) != 0) {

                        bundle.putString("ip", (String) a_entry.getKey());
                        targetIP = bundle.getString("ip");
                    }
                }
            }

            // Event description handed to the notifier, ending with the target IP and gateway MAC
            Rtnf n = new Rtnf();
            // makeBroadCastRTDesc is called three times, each call taking a different element from
            // 0 to 2 of its result. The fixed codes fill slots 0, 2, 3, 6 and 7.
            ArrayList strArrDesc = new ArrayList();

            strArrDesc.add(0, "10");
            strArrDesc.add(1, n.makeBroadCastRTDesc("10", "", "").get(0));
            strArrDesc.add(2, "1");
            strArrDesc.add(3, "2");
            strArrDesc.add(4, n.makeBroadCastRTDesc("10", "", "").get(1));
            strArrDesc.add(5, n.makeBroadCastRTDesc("10", "", "").get(2));
            strArrDesc.add(6, "1");
            strArrDesc.add(7, "1");
            strArrDesc.add(8, targetIP);
            strArrDesc.add(9, cur_gw_mac);

            n.sendBroadCastRTEvent(context, strArrDesc);

        }

    }

    /**
     * Returns the BSSID of the current Wi-Fi connection, which can be null when not connected.
     */
    public String getWiFistat(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info.getBSSID();
    }

    private String base64Encode(String str) {
        // Uses the platform default charset for the byte and string conversions in both
        // directions.
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }

    private String base64Decode(String str) {
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }

    /**
     * Reverses encrypt: even-index bytes are unchanged, so odd byte e[i] XOR e[i-1] restores the
     * original. For example, {0x41, 0x03} gives back {0x41, 0x42}. The output is always 20 bytes,
     * the block size used by decrypttoString.
     */
    private byte[] decrypt(byte[] data) { // 수작업 암호
        int i = 0;
        byte[] tmp = new byte[20];
        for (byte b : data) {
            if ((i % 2) == 0) {
                tmp[i] = b;
            } else {
                tmp[i] = (byte) (b ^ tmp[i - 1]);
            }
            i++;
        }
        return tmp;
    }

    /**
     * Base64-decodes, then decrypts in 20-byte blocks. A fresh zeroed buffer for each block means
     * a short final block carries zero-byte padding into the result.
     */
    private String decrypttoString(String str) {
        str = base64Decode(str);
        byte[] tmp = new byte[20];
        ByteArrayInputStream inStream = new ByteArrayInputStream(str.getBytes());

        StringBuilder sb = new StringBuilder();
        try {
            while (inStream.read(tmp) != -1) {
                sb.append(new String(decrypt(tmp)));
                tmp = new byte[20];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Keeps even-index bytes and XORs each odd byte with the byte before it. For example, "AB"
     * {0x41, 0x42} becomes {0x41, 0x03}. Input longer than 20 bytes would overrun tmp;
     * encrypttoString only passes 20-byte buffers.
     */
    private byte[] encrypt(byte[] data) { // 수작업 암호
        int i = 0;
        byte[] tmp = new byte[20];
        for (byte b : data) {
            if ((i % 2) == 0) {
                tmp[i] = b;
            } else {
                tmp[i] = (byte) (b ^ tmp[i - 1]);
            }
            i++;
        }
        return tmp;
    }

    /**
     * Splits the text into 20-byte blocks, zero-padding the last one, encrypts each, joins them as
     * strings and Base64-encodes the result for storage in preferences.
     */
    private String encrypttoString(String str) {
        ByteArrayInputStream inStream = new ByteArrayInputStream(str.getBytes());

        byte[] tmp = new byte[20];
        StringBuilder sb = new StringBuilder();
        try {
            while (inStream.read(tmp) != -1) {
                sb.append(new String(encrypt(tmp)));
                tmp = new byte[20];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return base64Encode(sb.toString());
    }

}
