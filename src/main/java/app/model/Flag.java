/*
 * Plain data holder for a keyed flag with a value, an enabled state and a description.
 */
package app.model;

public final class Flag {
    public String value;
    public String key;
    public boolean enabled;
    public String description;
}
