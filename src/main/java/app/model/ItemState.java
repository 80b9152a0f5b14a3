/*
 * Display state of a list item; the three text fields start as empty strings rather than null, and
 * checked starts false.
 */
package app.model;

public final class ItemState {
    public boolean enabled;
    public boolean expanded;
    public int position;
    public String title = "";
    public String subtitle = "";
    public String caption = "";
    public boolean checked = false;
}
