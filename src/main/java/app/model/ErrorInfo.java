/*
 * Plain data holder for an error's message, detail, numeric code, category and package.
 */
package app.model;

public final class ErrorInfo {
    public String message;
    public String detail;
    public int code;
    public String category;
    public String packageName;
}
