package jp.quatenex.android.commons.util;

/**
 * The level an error report is filed under. Uncaught exceptions are reported at WARN.
 */
public enum ErrorReportLevel {
    WARN
}
