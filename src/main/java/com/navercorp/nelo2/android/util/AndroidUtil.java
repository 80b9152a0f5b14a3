package com.navercorp.nelo2.android.util;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Device facts sent with each event: rooted or not, locale and network country.
 */
public final class AndroidUtil {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"
    };

    private AndroidUtil() {
    }

    /** True when an su binary or the Superuser app is on the device. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /** The network's ISO country code in upper case, or "Unknown". */
    public static String getCountry(TelephonyManager tm) {
        String country = tm.getNetworkCountryIso();
        return TextUtils.isEmpty(country) ? "Unknown" : country.toUpperCase(Locale.US);
    }
}
