/*
 * AppInfo2 subtype holding left, right, top and bottom values plus a padding as ints.
 */
package app.model;

import app.common.AppInfo2;

public final class Margins extends AppInfo2 {
    public int left;
    public int padding;
    public int right;
    public int top;
    public int bottom;
}
