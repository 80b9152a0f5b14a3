/*
 * Wraps ContextCompat.checkSelfPermission so callers get the grant state as an int to compare with
 * PackageManager's constants.
 */
package app.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission check: PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
