/*
 * Mutable holder for a single int value, with no methods.
 */
package app.model;

public final class Counter {
    public int value;
}
