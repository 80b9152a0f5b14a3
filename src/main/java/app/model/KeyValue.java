/*
 * Key/value pair that also carries a version, status, package name and detectAppName.
 */
package app.model;

public final class KeyValue {
    public String key;
    public String value;
    public int version;
    public String packageName;
    public int status;
    public String detectAppName;
}
