/*
 * Builds a plain-text crash report for an Android app. It writes one line each for the package
 * version, build, heap memory, system memory, per-process memory and recent click events, then the
 * message and, if present, the stack trace. A single shared instance comes from getInstance, and
 * the protected constructor lets subclasses reuse makeReport. Everything goes into one
 * StringWriter: its buffer takes the header lines and a PrintWriter on it later takes the stack
 * trace, so the trace follows the headers.
 */
package jp.quatenex.android.commons.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.quatenex.android.commons.annotation.ThreadSafe;
import jp.quatenex.android.commons.nstat.Event;
import jp.quatenex.android.commons.nstat.EventCollector;

@ThreadSafe
public class DefaultErrorReportMaker implements ErrorReportMaker {
    
    /**
     * Created eagerly during class initialization, so getInstance needs no locking and returns
     * this same object on every call.
     */
    final protected static DefaultErrorReportMaker singleton = new DefaultErrorReportMaker();
    
    protected DefaultErrorReportMaker() {
    }
    
    public static DefaultErrorReportMaker getInstance() {
        return singleton;
    }
    
    protected static final String KB = "kB";

    @Override
    public String makeReport(Context context, String message, Throwable error) {
        StringWriter sw = new StringWriter();
        // Appending to the writer's own buffer lets sw.toString() at the end see both these lines
        // and the stack trace printed later through a PrintWriter on sw.
        StringBuffer stringBuffer = sw.getBuffer();
        
        // app info
        try {
            // Any failure here, including a null context or a failed package lookup, is caught
            // below and replaced by an [Unknown] line, so the rest of the report is still built.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            stringBuffer.append('[').append(packageInfo.packageName).append("] ")
                .append("versionName : ").append(packageInfo.versionName)
                .append(", versionCode : ").append(packageInfo.versionCode)
                .append('\n');
        } catch (Exception e) {
            stringBuffer.append("[Unknown]").append('\n');
        }
        
        // build info
        stringBuffer.append("[Build] ")
            .append("device : ").append(Build.DEVICE)
            .append(", model : ").append(Build.MODEL)
            .append(", version.sdk : ").append(Build.VERSION.SDK)
            .append('\n');

        // runtime memory info
        Runtime runtime = Runtime.getRuntime();
        // Integer division truncates, e.g. 1,049,000 bytes shows as 1024 kB. Used is derived from
        // the truncated values: total 8192 kB and free 3000 kB give used 5192 kB.
        long totalMemory = runtime.totalMemory()/1024;
        long freeMemory =  runtime.freeMemory()/1024;
        stringBuffer.append("[Runtime memory] ")
            .append("total : ").append(totalMemory).append(KB)
            .append(", used : ").append(totalMemory - freeMemory).append(KB)
            .append(", free : ").append(freeMemory).append(KB)
            .append('\n');
        
        // activity memory info
        try {
            ActivityManager.MemoryInfo amInfo = new ActivityManager.MemoryInfo();
            // If this block fails, the exception is swallowed and the [MemoryInfo] line is left
            // out entirely rather than replaced.
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(amInfo);
            stringBuffer.append("[MemoryInfo] ")
                .append("availMem : ").append(amInfo.availMem/1024).append(KB)
                .append(", lowMemory : ").append(amInfo.lowMemory)
                .append('\n');
        } catch (Exception e) {
        }
        
        // debug memory info
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        // Debug.MemoryInfo fields are already in kilobytes, so they are appended without dividing.
        Debug.getMemoryInfo(memInfo);
        stringBuffer.append("[Debug.MemoryInfo] ")
            .append("dalvikPss : ").append(memInfo.dalvikPss).append(KB)
            .append(", dalvikPrivateDirty : ").append(memInfo.dalvikPrivateDirty).append(KB)
            .append(", dalvikSharedDirty : ").append(memInfo.dalvikSharedDirty).append(KB)
            .append(", nativePss : ").append(memInfo.nativePss).append(KB)
            .append(", nativePrivateDirty : ").append(memInfo.nativePrivateDirty).append(KB)
            .append(", nativeSharedDirty : ").append(memInfo.nativeSharedDirty).append(KB)
            .append(", otherPss : ").append(memInfo.otherPss).append(KB)
            .append(", otherPrivateDirty : ").append(memInfo.otherPrivateDirty).append(KB)
            .append(", otherSharedDirty : ").append(memInfo.otherSharedDirty).append(KB)
            .append('\n');
        
        // nstat info
        stringBuffer.append("[Click] ");
        // Each event is written as areaCode.itemCode followed by ", ", so the line ends with a
        // separator; an empty history leaves just "[Click] ".
        for (Event aEvent : EventCollector.getHistory()) {
            stringBuffer.append(aEvent.areaCode).append('.').append(aEvent.itemCode)
                .append(", ");
        }
        stringBuffer.append('\n');
        
        // message
        if (message == null) {
            // Falls back to the error's own message, or to "" when both are null. getMessage() may
            // itself return null, which is then appended as "null".
            if (error == null) {
                message = "";
            } else {
                message = error.getMessage();
            }
        }
        stringBuffer.append("[Message] ").append(message).append('\n');
        
        // error
        if (error != null) {
            // The trace goes to the same StringWriter, after every header line.
            error.printStackTrace(new PrintWriter(sw));
        }
        
        return sw.toString();
    }
}
