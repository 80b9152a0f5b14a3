package com.navercorp.nelo2.android.errorreport;

import android.app.Application;

/**
 * Registers activity lifecycle callbacks on the application (API 14 and up).
 */
public final class ApplicationHelper {
    private ApplicationHelper() {
    }

    public static void registerActivityLifecycleCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
