/*
 * Plain data holder for a labeled, colored task with a priority, a completion flag and a retry
 * count.
 */
package app.model;

public final class Task {
    public long start;
    public String label;
    public String color;
    public int priority;
    public boolean done;
    public int retryCount;
}
