// Reads the flags stored in the app_config_pref preferences (android.support.v4.media.AppConfigFlags).
package android.support.v4.media;

import android.content.Context;

import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;

public class AppConfigFlags {

    /**
     * Reads a flag from the app_config_pref preferences, where PrefsHelper.putBoolean writes; false
     * when never stored.
     */
    public static boolean isSet(Context context, String key) {
        return context.getSharedPreferences(PreferenceConstatns.APP_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }
}
