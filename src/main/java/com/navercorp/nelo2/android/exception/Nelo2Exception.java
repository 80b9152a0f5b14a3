package com.navercorp.nelo2.android.exception;

/**
 * A reporter failure: bad settings, an event that cannot be built or sent, or a broken log file.
 */
public class Nelo2Exception extends Exception {
    public Nelo2Exception(String message) {
        super(message);
    }

    public Nelo2Exception(String title, String message) {
        super(title + message);
    }

    public Nelo2Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
