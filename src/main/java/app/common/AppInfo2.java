package app.common;

/**
 * Base of the per-category count rows: the package a row stands for, its highest diagnosis main
 * type, and how many flagged apps fall under main type 1 and 2.
 */
public class AppInfo2 {
    public String packageName;
    public int mainType;
    public int mainTypeOneCount;
    public int mainTypeTwoCount;
}
