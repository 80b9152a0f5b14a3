package com.navercorp.nelo2.android;

/**
 * Whether init sends the one-time session event (AppInstalled / AppUpdated / SessionCreated), and
 * with SEND_SESSION_WITH_SAVE marks it SessionSaved.
 */
public enum NeloSessionMode {
    NONE,
    SEND_SESSION_WITH_SAVE
}
