/*
 * Singleton entry point that packs a project id, optional phase and level, and report text into
 * ErrorReportData, then hands it to a new ReportSendThread, so send does not wait for delivery.
 */
package jp.quatenex.android.commons.util;

import jp.quatenex.android.commons.annotation.ThreadSafe;
import jp.quatenex.android.commons.lang.Phase;

@ThreadSafe
public enum ErrorReportSender {
    INSTANCE;

    public final void send(final String projectId, final String report) {
        send(projectId, null, null, report);
    }

    public final void send(final String projectId, final Phase phase, final String report) {
        send(projectId, phase, null, report);
    }

    public final void send(final String projectId, final Phase phase, final ErrorReportLevel level,
            final String report) {

        // No error or context is passed, so the data has an empty version and isOOM "n".
        dispatchReport(new ErrorReportData(projectId, phase, level, report));
    }

    static void dispatchReport(ErrorReportData errorReportData) {
        new ReportSendThread(errorReportData).start();
    }
}
