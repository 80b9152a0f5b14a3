/*
 * Named option with an id and an enabled flag; the five-argument constructor fills those three
 * fields, and the empty one leaves the defaults.
 */
package app.model;

public final class SimpleOption {
    public String name;
    public int id;
    public boolean enabled;

    public SimpleOption(int id, boolean enabled, boolean unused, String name, int unused2) {
        this.id = id;
        this.enabled = enabled;
        this.name    = name;
    }

    public SimpleOption() {
    }
}
