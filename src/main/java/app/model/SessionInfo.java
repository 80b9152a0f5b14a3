/*
 * Holds a name and a version name, plus start and last-update times as longs.
 */
package app.model;

public final class SessionInfo {
    public String name;
    public long startTime;
    public String versionName;
    public long lastUpdateTime;
}
