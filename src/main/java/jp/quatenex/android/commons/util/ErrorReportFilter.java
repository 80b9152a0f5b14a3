package jp.quatenex.android.commons.util;

/**
 * Set on an ErrorReporter to change a report before it is sent: returns the report to send, or
 * null to drop it.
 */
public interface ErrorReportFilter {
    ErrorReportData doFilter(ErrorReportData errorReport);
}
