// Small helpers that callers across the app reach under this name (android.support.v4.media.a_2).
package android.support.v4.media;

import android.content.Context;

import java.io.File;

import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;

public class a_2 {

    /**
     * Whether a file or directory exists at path.
     */
    public static boolean k(String path) {
        return new File(path).exists();
    }

    /**
     * Reads a flag from the app_config_pref preferences, where PrefsHelper.putBoolean writes; false
     * when never stored.
     */
    public static boolean l(Context context, String key) {
        return context.getSharedPreferences(PreferenceConstatns.APP_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * The number followed by the text, e.g. (12, "?") gives "12?".
     */
    public static String c(int number, String text) {
        return number + text;
    }

    /**
     * The value as text ("null" for null).
     */
    public static String i(Object value) {
        return String.valueOf(value);
    }
}
