package com.navercorp.nelo2.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.navercorp.nelo2.android.NeloSendMode;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the network allows: whether logs may be sent now, the network's name and the device's IP.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is up, and for the Wi-Fi-only mode when it is Wi-Fi. */
    public static boolean checkNeloCanSendLog(Context context, NeloSendMode mode) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (mode == NeloSendMode.ONLY_WIFI_WITHOUT_FILE_SAVE) {
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return true;
    }

    /** "WIFI", "MOBILE" and so on, or "Disconnected". */
    public static String getCurrentNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "Disconnected";
        }
        return info.getTypeName();
    }

    /** The first IPv4 address of an interface that is up and not loopback, else 127.0.0.1. */
    public static String getCurrentNetworkIPAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "127.0.0.1";
    }
}
