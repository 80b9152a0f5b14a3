package com.nhn.android.vaccine.msec.support.pmap;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * An installed app as Pmap lists it. Only the process name, label and package name are kept; the
 * other values the constructor takes are not read by anyone, and not holding the icon keeps a
 * long list of apps small.
 */
public class AppInfo {
    public String ProcessName;
    public String Label;
    public String PackageName;

    public AppInfo(String processName, String label, String packageName, String name, String versionName,
            int uid, String className, String dataDir, Drawable icon, String permission, Bundle metaData, int hashCode) {
        ProcessName = processName;
        Label = label;
        PackageName = packageName;
    }
}
