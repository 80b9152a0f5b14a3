/*
 * Plain mutable record pairing a person's contact details with package, app, monitor value and
 * event type fields.
 */
package app.model;

public final class Contact {
    public String name;
    public String phone;
    public String email;
    public int age;
    public int id;
    public String address;
    public String packageName;
    public String appName;
    public String detectAppName;
    public String monitorValue;
    public int eventType;
}
