/*
 * Installs itself as the JVM-wide default uncaught-exception handler. On a crash it builds a
 * report with its ErrorReportMaker, wraps it in ErrorReportData, and lets an optional filter
 * rewrite it or drop it by returning null. It then dispatches the data through ErrorReportSender
 * and passes the exception on to the previous handler. setFilterAtCurrentReporter finds the
 * installed instance through Thread.getDefaultUncaughtExceptionHandler, so it only has an effect
 * after setup.
 */
package jp.quatenex.android.commons.util;

import android.content.Context;

import jp.quatenex.android.commons.PrivateConst;
import jp.quatenex.android.commons.lang.Phase;

public final class ErrorReporter implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final String projectId;
    private final Phase phase;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private final ErrorReportMaker reportMaker;
    /**
     * volatile so that a filter set from one thread is seen by the crashing thread;
     * uncaughtException reads it once into a local, so a concurrent change cannot swap it partway
     * through a report.
     */
    private volatile ErrorReportFilter filter;
    
    public ErrorReporter(Context context, String projectId) {
        this(context, projectId, null, null, null);
    }
    
    public ErrorReporter(Context context, String projectId, Phase phase) {
        this(context, projectId, phase, null, null);
    }

    public ErrorReporter(Context context, String projectId, Phase phase,
            Thread.UncaughtExceptionHandler originalHandler, ErrorReportMaker reportMaker) {
        // Stores the application context, which lives as long as the process, instead of the
        // passed context; a null context throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.projectId = projectId;
        this.phase = phase;
        this.originalHandler = originalHandler;
        this.reportMaker = reportMaker == null ? DefaultErrorReportMaker.getInstance() : reportMaker;
    }

    @Deprecated
    public static String makeReport(Context context, Throwable error) { 
        return makeReport(context, error, null);
    }

    @Deprecated
    public static String makeReport(Context context, Throwable error, String message) { 
        // The maker takes the message before the error, so the two arguments trade places here.
        return DefaultErrorReportMaker.getInstance().makeReport(context, message, error);
    }

    public static void setFilterAtCurrentReporter(ErrorReportFilter filter) {
        Thread.UncaughtExceptionHandler currentHandler;
        synchronized (ErrorReporter.class) {
            currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        
        // When any other kind of handler is installed, the filter is silently ignored.
        if (currentHandler instanceof ErrorReporter) {
            ErrorReporter currentReporter = (ErrorReporter)currentHandler;
            currentReporter.setFilter(filter);
        }
    }
    
    @Deprecated
    public static void setup(final Context context) {
        setup(context, null, null);
    }

    public static void setup(final Context context, String projectId) {
        setup(context, projectId, null);
    }
    
    public static void setup(final Context context, String projectId, Phase phase) {
        Thread.UncaughtExceptionHandler currentHandler;
        synchronized (ErrorReporter.class) {
            currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        
        // An existing ErrorReporter is not chained, so calling setup twice replaces the reporter
        // instead of reporting each crash twice. Any other handler is kept and called after
        // reporting.
        if (currentHandler instanceof ErrorReporter) {
            currentHandler = null;
        }
        
        setup(context, projectId, phase, currentHandler, null);
    }
    
    public static void setup(final Context context, String projectId, Phase phase,
            Thread.UncaughtExceptionHandler originalHandler, ErrorReportMaker reportMaker) {
        
        ErrorReporter reporter = new ErrorReporter(context, projectId, phase, originalHandler, reportMaker);
        try {
            // If installation throws, for example a SecurityException, the failure is logged and
            // the previous handler stays in place.
            Thread.setDefaultUncaughtExceptionHandler(reporter);
        } catch (Exception e) {
            PrivateConst.COMMONS_CORE_LOG_OBJECT.warn("setup failded", e);
        }
        return;
    }

    public final void setFilter(ErrorReportFilter filter) {
        this.filter = filter;
    }
    
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        ErrorReportFilter filter = this.filter;

        // With a null message, the default maker falls back to the exception's own message.
        String report = reportMaker.makeReport(context, null, ex);
        
        // Crashes are always reported at WARN; passing the context lets the data record the app
        // version.
        ErrorReportData errorReportData = new ErrorReportData(projectId, phase, ErrorReportLevel.WARN, report, ex, context);
        if (filter != null) {
            errorReportData = filter.doFilter(errorReportData);
        }
        
        if (errorReportData != null) {
            ErrorReportSender.dispatchReport(errorReportData);
        }
        
        // Runs after dispatch, so the report thread has already been started when the previous
        // handler gets the exception.
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, ex);
        }
    }
}
