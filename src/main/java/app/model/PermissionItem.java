package app.model;

/**
 * One row of a permission list: the permission's title and what it allows.
 */
public final class PermissionItem {
    public String title;
    public String description;
}
