/*
 * Records the activity last created or resumed into CrashHandler.activityRef, so the crash path
 * has a screen to finish; the other lifecycle callbacks do nothing.
 */
package com.navercorp.nelo2.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps CrashHandler's reference to the activity last created or resumed, which the crash dialog
 * path finishes before the process ends.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Owner of the shared activityRef field; this class only writes it, replacing the reference on
     * each qualifying callback.
     */
    private final CrashHandler crashHandler;

    ActivityLifecycleTracker(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The crash dialog is skipped so it never replaces the app's activity as the one to
        // finish; the weak reference lets a finished activity be collected.
        if (!(activity instanceof CrashReportDialog)) {
            crashHandler.activityRef = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume updates it too, so going back to an older activity makes that one current again.
        if (!(activity instanceof CrashReportDialog)) {
            crashHandler.activityRef = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
