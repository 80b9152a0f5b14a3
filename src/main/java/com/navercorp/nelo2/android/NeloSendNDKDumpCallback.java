package com.navercorp.nelo2.android;

/**
 * Told on the main thread whether an NDK dump was queued (null when the call had no parameters).
 */
public interface NeloSendNDKDumpCallback {
    void afterSendNDKDump(Boolean result);
}
