/*
 * AppInfo2 subtype that adds a level, a size, an x/y position and a label.
 */
package app.model;

import app.common.AppInfo2;

public final class LevelRecord extends AppInfo2 {
    public int level;
    public int size;
    public int x;
    public int y;
    public String label;
}
