/*
 * Timing record for a host and path, holding start, end and duration values as longs.
 */
package app.model;

public final class LogSpan {
    public long durationMillis;
    public String path;
    public String host;
    public long startMillis;
    public long endMillis;
}
