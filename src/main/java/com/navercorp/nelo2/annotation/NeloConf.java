/*
 * Annotation settings kept at run time and allowed only on types; collectorUrl and
 * protocolFactoryClass have no default and must be given on every use, while every other element
 * falls back to the default shown beside it.
 */
package com.navercorp.nelo2.annotation;

import com.navercorp.nelo2.android.CrashReportMode;
import com.navercorp.nelo2.android.Nelo2LogLevel;
import com.navercorp.nelo2.android.NeloSendMode;
import com.navercorp.nelo2.android.NeloSessionMode;
import com.navercorp.nelo2.android.ProtocolFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on the Application subclass to configure NeloLog.init(Application): the collector, the
 * protocol, the project and the reporting options.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NeloConf {
    String collectorUrl();

    /**
     * Takes a class literal, because an annotation element cannot hold an object; the class must
     * extend ProtocolFactory.
     */
    Class<? extends ProtocolFactory> protocolFactoryClass();

    String projectName() default "nelo2-android-test";

    String projectVersion() default "1.0.0";

    String logType() default "nelo2-log";

    String logSource() default "nelo2-android";

    CrashReportMode mode() default CrashReportMode.SLIENT;

    NeloSendMode sendMode() default NeloSendMode.ALL;

    Nelo2LogLevel logLevel() default Nelo2LogLevel.DEBUG;

    boolean debug() default false;

    boolean enableSendLogCatMain() default false;

    boolean enableSendLogCatRadio() default false;

    boolean enableSendLogCatEvents() default false;

    NeloSessionMode sendInitLog() default NeloSessionMode.NONE;

    /**
     * Defaults to the platform's alert icon, while the dialog title and text below default to 0.
     */
    int resDialogIcon() default android.R.drawable.ic_dialog_alert;

    int resDialogTitle() default 0;

    int resDialogText() default 0;
}
