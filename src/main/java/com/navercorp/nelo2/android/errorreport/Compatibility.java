/*
 * Returns Build.VERSION.SDK_INT, the running device's API level, for version checks.
 */
package com.navercorp.nelo2.android.errorreport;

import android.os.Build;

/**
 * The device's API level.
 */
public final class Compatibility {
    private Compatibility() {
    }

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }
}
