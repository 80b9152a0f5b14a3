/*
 * Holds one error report together with device and app details, normalizing constructor inputs to
 * defaults where one is defined. The shorter constructors chain into the six-argument one with
 * null error and/or context, so that constructor is the only place fields are assigned and
 * version, device, model and isOOM are derived. The fields are final and package-private, so code
 * in this package can read them directly and other code uses the getters.
 */
package jp.quatenex.android.commons.util;

import android.content.Context;
import android.os.Build;

import jp.quatenex.android.commons.lang.Phase;

public final class ErrorReportData {
    
    final String projectId;
    final Phase phase;
    final ErrorReportLevel level;
    final String version;
    final String device;
    final String model;
    final String isOOM;
    final Throwable error;
    final String report;

    public ErrorReportData(String projectId, Phase phase, ErrorReportLevel level, String report) {
        this(projectId, phase, level, report, null, null);
    }
    
    public ErrorReportData(String projectId, Phase phase, ErrorReportLevel level, String report, Throwable error) {
        this(projectId, phase, level, report, error, null);
    }

    public ErrorReportData(String projectId, Phase phase, ErrorReportLevel level, String report,
            Throwable error, Context context) {
    
        // Null projectId becomes "app-report", null level becomes WARN and null report becomes "".
        // Phase collapses to two values: null or RELEASE gives RELEASE, and any other phase gives
        // BETA.
        this.projectId = projectId == null ? "app-report" : projectId;
        this.phase = (phase == null || phase == Phase.RELEASE) ? Phase.RELEASE : Phase.BETA;
        this.level = level == null ? ErrorReportLevel.WARN : level;
        this.report = report == null ? "" : report;
        // error is stored as given and may be null; isOOM is then "n".
        this.error = error;

        this.version = checkVersion(context);
        this.device = checkDevice(context);
        this.model = checkModel(context);
        this.isOOM = checkIsOOM(error);
    }
    
    private String checkDevice(Context context) {
        return Build.DEVICE;
    }

    private String checkIsOOM(Throwable error) {
        // Only OutOfMemoryError and its subclasses give "y"; null and every other throwable give
        // "n", since instanceof is false for null.
        return error instanceof OutOfMemoryError ? "y" : "n";
    }

    private String checkModel(Context context) {
        return Build.MODEL;
    }

    /**
     * Gives "" when the context is null or the package lookup throws; otherwise the installed
     * versionName, which can itself be null.
     */
    private String checkVersion(Context context) {
        try {
            return context == null ? "" : 
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public final String getDevice() {
        return device;
    }
    
    public final Throwable getError() {
        return error;
    }

    public final String getIsOOM() {
        return isOOM;
    }
    
    public final ErrorReportLevel getLevel() {
        return level;
    }

    public final String getModel() {
        return model;
    }
    
    public final Phase getPhase() {
        return phase;
    }
    
    public final String getProjectId() {
        return projectId;
    }
    
    public final String getReport() {
        return report;
    }
    
    public final String getVersion() {
        return version;
    }

    @Override
    public final String toString() {
        // phase and level are never null after construction, so name() cannot throw here. error
        // appears through its toString, or as "null" when absent.
        StringBuilder sb = new StringBuilder(512).append(ErrorReportData.class.getSimpleName()).append("{\n")
                .append("projectId=").append(projectId).append(',')
                .append("phase=").append(phase.name()).append(',')
                .append("level=").append(level.name()).append(',')
                .append("version=").append(version).append(',')
                .append("device=").append(device).append(',')
                .append("model=").append(model).append(',')
                .append("isOOM=").append(isOOM).append(',')
                .append("error=").append(error).append(',')
                .append("\nreport=").append(report).append('\n')
                .append('}');
        return sb.toString();
    }
}
