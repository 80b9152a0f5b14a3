package jp.quatenex.android.commons.util;

import android.content.Context;

/**
 * Builds the text of an error report from the app's state, a message (may be null) and the error
 * (may be null).
 */
public interface ErrorReportMaker {
    String makeReport(Context context, String message, Throwable error);
}
