package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Screen-size conversions and the small device checks the screens share.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Density-independent pixels to screen pixels, e.g. 10 dp on a 3x screen gives 30.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float toPixels(float dp, Context context) {
        return dpToPx(dp, context);
    }

    /**
     * The cloud scan needs a connected network.
     */
    public static boolean isCloudScanAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the system's wireless and network settings.
     */
    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
