package com.navercorp.nelo2.android;

/**
 * Lets the app take part in a silent crash report: the before calls may veto sending (false), the
 * finish calls come after it.
 */
public interface NeloCrashCallback {
    boolean beforeSendNeloCrash(Throwable error);

    void finishSendNeloCrash();

    boolean beforeInstanceSendNeloCrash(String instanceName);

    void finishInstanceSendNeloCrash(String instanceName);
}
