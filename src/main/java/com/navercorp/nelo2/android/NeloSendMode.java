package com.navercorp.nelo2.android;

/**
 * When logs may go out. ALL: on any network, saving them to the .nelolog file while offline.
 * SESSION_BASE: like ALL, but logs left on disk by an earlier run are dropped at init.
 * ONLY_WIFI_WITHOUT_FILE_SAVE: only on Wi-Fi, and logs made off Wi-Fi are not saved.
 */
public enum NeloSendMode {
    ALL,
    SESSION_BASE,
    ONLY_WIFI_WITHOUT_FILE_SAVE
}
