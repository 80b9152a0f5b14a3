/*
 * Plain data holder for a badge's caption, visibility, rank and package name.
 */
package app.model;

public final class BadgeInfo {
    public String caption;
    public boolean visible;
    public int rank;
    public String packageName;
}
