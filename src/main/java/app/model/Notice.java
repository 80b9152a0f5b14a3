/*
 * Plain record for one notice: URL, level, title, body, code and id, plus package, app, monitor
 * and subtype fields.
 */
package app.model;

public final class Notice {
    public String url;
    public int level;
    public String title;
    public String body;
    public int code;
    public int id;
    public String packageName;
    public String detectAppName;
    public String monitorValue;
    public int subType;
}
