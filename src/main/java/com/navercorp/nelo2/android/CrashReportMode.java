package com.navercorp.nelo2.android;

/**
 * What CrashHandler does with an uncaught exception: nothing, send it at once (SLIENT), or ask the
 * user first in CrashReportDialog (DIALOG).
 */
public enum CrashReportMode {
    NONE,
    SLIENT,
    DIALOG
}
