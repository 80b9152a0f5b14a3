/*
 * Holds the logging settings and resolves each one in three steps at every call: a value stored
 * through a setter wins, otherwise the value from the NeloConf annotation given to the
 * constructor, otherwise a built-in default. Null references and the boxed Boolean wrappers mark a
 * setting as not set, while the dialog resource ids use values of 0 or below for that. Setters
 * only store, so a setter call affects the next getter call. The ProtocolFactory is the exception:
 * it is built once from the annotation's class and then cached.
 */
package com.navercorp.nelo2.android;

import android.util.Log;

import com.navercorp.nelo2.annotation.NeloConf;

import java.lang.annotation.Annotation;

public class Nelo2Configuration {

    /**
     * Resource ids count as set only above 0, so a negative id also falls through to the
     * annotation.
     */
    private int resDialogIcon = 0;
    private int resDialogTitle = 0;
    private int resDialogText = 0;

    /**
     * May be null; then each getter falls back to its built-in default, and getProtocolFactory
     * throws.
     */
    private NeloConf neloConf;
    private String collectorUrl = null;
    private String projectName = null;
    private String projectVersion = null;
    private String logType = null;
    private String logSource = null;
    /**
     * A null in any of these reference fields means "not set"; String and enum setters accept
     * null, which brings back the annotation or default value.
     */
    private CrashReportMode mode = null;
    private ProtocolFactory protocolFactory;

    private NeloSendMode sendMode = null;
    /**
     * Boxed so that null can mean "not set"; the boolean setters always store a non-null value, so
     * once set these no longer fall back to the annotation.
     */
    private Boolean enableSendLogCatMain;
    private Boolean enableSendLogCatRadio;
    private Boolean enableSendLogCatEvents;
    private Boolean debug;
    private NeloSessionMode sendInitLog = null;
    private Nelo2LogLevel logLevel = null;

    public Nelo2Configuration(NeloConf neloConf) {
        this.neloConf = neloConf;
    }

    /**
     * Null when no annotation was supplied.
     */
    private Class<? extends ProtocolFactory> protocolFactoryClass() {
        return neloConf != null ? neloConf.protocolFactoryClass() : null;
    }

    final String getCollectorUrl() {
        if (collectorUrl != null) {
            return collectorUrl;
        } else if (neloConf != null) {
            return neloConf.collectorUrl();
        } else {
            return "log-collector.example";
        }
    }

    /**
     * Creates the factory on the first call from the annotation's class through its no-argument
     * constructor, then returns the same instance. InstantiationException and
     * IllegalAccessException are logged and rethrown as RuntimeException; exceptions thrown by
     * that constructor itself pass through unwrapped.
     */
    final ProtocolFactory getProtocolFactory() {
        if (protocolFactory == null) {
            Class<? extends ProtocolFactory> clazz = protocolFactoryClass();
            if (clazz == null) {
                throw new RuntimeException("Required a ProtocolFactoryClass value in NeloConf annotation.");
            }

            try {
                protocolFactory = clazz.newInstance();
            } catch (InstantiationException e) {
                Log.e("[NELO2] NeloLog", "[Init] : " + e.getMessage());
                throw new RuntimeException("[Init]" + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("[NELO2] NeloLog", "[Init] : " + e.getMessage());
                throw new RuntimeException("[Init]" + e.getMessage());
            }
        }
        return protocolFactory;
    }

    final NeloSendMode getSendMode() {
        if (sendMode != null) {
            return sendMode;
        } else if (neloConf != null) {
            return neloConf.sendMode();
        } else {
            return Nelo2Constants.defaultNelo2SendMode;
        }
    }

    final Nelo2LogLevel getLogLevel() {
        if (logLevel != null) {
            return logLevel;
        } else if (neloConf != null) {
            return neloConf.logLevel();
        } else {
            return Nelo2Constants.defaultLogLevelFilter;
        }
    }

    public boolean debug() {
        if (debug != null) {
            return debug;
        } else if (neloConf != null) {
            return neloConf.debug();
        } else {
            return Nelo2Constants.defaultNelo2Debug;
        }
    }

    /**
     * For example, after setResDialogIcon(0) with no annotation this returns the system alert
     * icon; with an annotation, the annotation's resDialogIcon value is used instead.
     */
    final int getResDialogIcon() {
        if (resDialogIcon > 0) {
            return resDialogIcon;
        } else if (neloConf != null) {
            return neloConf.resDialogIcon();
        } else {
            return android.R.drawable.ic_dialog_alert;
        }
    }

    /**
     * Unlike the icon, the text and title ids default to 0 when neither a positive local id nor an
     * annotation is present.
     */
    final int getResDialogText() {
        if (resDialogText > 0) {
            return resDialogText;
        } else if (neloConf != null) {
            return neloConf.resDialogText();
        } else {
            return 0;
        }
    }

    final int getResDialogTitle() {
        if (resDialogTitle > 0) {
            return resDialogTitle;
        } else if (neloConf != null) {
            return neloConf.resDialogTitle();
        } else {
            return 0;
        }
    }

    /**
     * The three logcat flags share one default constant when neither a setter nor the annotation
     * supplies a value.
     */
    final boolean isEnableSendLogCatMain() {
        if (enableSendLogCatMain != null) {
            return enableSendLogCatMain;
        } else if (neloConf != null) {
            return neloConf.enableSendLogCatMain();
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    final boolean isEnableSendLogCatRadio() {
        if (enableSendLogCatRadio != null) {
            return enableSendLogCatRadio;
        } else if (neloConf != null) {
            return neloConf.enableSendLogCatRadio();
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    final boolean isEnableSendLogCatEvents() {
        if (enableSendLogCatEvents != null) {
            return enableSendLogCatEvents;
        } else if (neloConf != null) {
            return neloConf.enableSendLogCatEvents();
        } else {
            return Nelo2Constants.defaultNelo2EnableLogcat;
        }
    }

    final NeloSessionMode getSendInitLog() {
        if (sendInitLog != null) {
            return sendInitLog;
        } else if (neloConf != null) {
            return neloConf.sendInitLog();
        }
        return Nelo2Constants.defaultNelo2SendInitLog;
    }

    /**
     * The default is assigned first and then overwritten whenever an annotation exists, whatever
     * value it holds, which gives the same order as the other getters.
     */
    public String logSource() {
        String param;
        if (logSource != null) {
            param = this.logSource;
        } else {
            param = "nelo2-android";
            if(neloConf != null){
                param = neloConf.logSource();
            }
        }
        return param;
    }

    public String logType() {
        String param;
        if (logType != null) {
            param = this.logType;
        } else {
            param = "nelo2-log";
            if(neloConf != null){
                param = neloConf.logType();
            }
        }

        return param;
    }

    public CrashReportMode mode() {
        if (mode != null) {
            return mode;
        } else if (neloConf != null) {
            return neloConf.mode();
        } else {
            return Nelo2Constants.defaultNelo2CrashReportMode;
        }
    }

    public String projectName() {
        String param;
        if (projectName != null) {
            param = this.projectName;
        } else {
            param = "nelo2-android-test";
            if(neloConf != null) {
                param = neloConf.projectName();
            }
        }

        return param;
    }

    public String projectVersion() {
        String param;

        if (projectVersion != null) {
            param = this.projectVersion;
        } else {
            param = "1.0.0";
            if(neloConf != null) {
                param = neloConf.projectVersion();
            }
        }
        return param;
    }

    /**
     * Passing null brings back the annotation value or the default.
     */
    public void setCollectorUrl(String collectorUrl) {
        this.collectorUrl = collectorUrl;
    }

    /**
     * Autoboxing makes the field non-null, so from now on debug() ignores the annotation.
     */
    public void setDebug(boolean enable) {
        this.debug = enable;
    }

    public void setEnableSendLogCatEvents(boolean enableSendLogCatEvents) {
        this.enableSendLogCatEvents = enableSendLogCatEvents;
    }

    public void setEnableSendLogCatMain(boolean enableSendLogCatMain) {
        this.enableSendLogCatMain = enableSendLogCatMain;
    }

    public void setEnableSendLogCatRadio(boolean enableSendLogCatRadio) {
        this.enableSendLogCatRadio = enableSendLogCatRadio;
    }

    public void setLogLevel(Nelo2LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogSource(String logSource) {
        this.logSource = logSource;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setMode(CrashReportMode mode) {
        this.mode = mode;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    /**
     * Values of 0 or below are stored but ignored by getResDialogIcon.
     */
    public void setResDialogIcon(int resDialogIcon) {
        this.resDialogIcon = resDialogIcon;
    }

    public void setResDialogText(int resDialogText) {
        this.resDialogText = resDialogText;
    }

    public void setResDialogTitle(int resDialogTitle) {
        this.resDialogTitle = resDialogTitle;
    }

    public void setSendInitLog(NeloSessionMode sendInitLog) {
        this.sendInitLog = sendInitLog;
    }

    public Class<? extends Annotation> annotationType() {
        return null;
    }

    /**
     * Prints the locally stored fields and the annotation as they are, not the resolved values, so
     * unset entries show as null or 0.
     */
    @Override
    public String toString() {
        String resultTxt = "Nelo2Configuration{" +
                "resDialogIcon=" + resDialogIcon +
                ", resDialogTitle=" + resDialogTitle +
                ", resDialogText=" + resDialogText +
                ", neloConf=" + neloConf +
                ", collectorUrl='" + collectorUrl + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectVersion='" + projectVersion + '\'' +
                ", logType='" + logType + '\'' +
                ", logSource='" + logSource + '\'' +
                ", mode=" + mode +
                ", sendMode=" + sendMode +
                ", enableSendLogCatMain=" + enableSendLogCatMain +
                ", enableSendLogCatRadio=" + enableSendLogCatRadio +
                ", enableSendLogCatEvents=" + enableSendLogCatEvents +
                ", debug=" + debug +
                ", sendInitLog=" + sendInitLog +
                ", logLevel=" + logLevel +
                '}';

        return resultTxt;
    }
}
