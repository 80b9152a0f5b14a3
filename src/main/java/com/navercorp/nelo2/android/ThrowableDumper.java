package com.navercorp.nelo2.android;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * Builds the DmpData of a crash event: the project, session and device it happened on, the
 * crashed thread and the full stack trace with its causes, as UTF-8 text.
 */
final class ThrowableDumper {
    private ThrowableDumper() {
    }

    static byte[] createDumpData(NeloHandle handle, Throwable throwable) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        writer.println("Project : " + handle.projectName + " " + handle.projectVersion);
        writer.println("SessionID : " + handle.sessionId);
        writer.println("Device : " + Build.MANUFACTURER + " " + Build.MODEL + " / Android " + Build.VERSION.RELEASE);
        writer.println("Thread : " + Thread.currentThread().getName());
        if (throwable != null) {
            throwable.printStackTrace(writer);
        }
        writer.flush();
        return out.toString().getBytes(Charset.forName("UTF-8"));
    }
}
