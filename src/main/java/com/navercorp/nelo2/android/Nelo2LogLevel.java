package com.navercorp.nelo2.android;

/**
 * Log levels, lowest first. An event is sent when the filter's severity is not above the event's.
 */
public enum Nelo2LogLevel {
    DEBUG(1),
    INFO(2),
    WARN(3),
    ERROR(4),
    FATAL(5);

    private final int severity;

    Nelo2LogLevel(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }
}
