/*
 * Holds tuning values and marker symbols shared by the semaphore segment code.
 */
package app.coroutines.semaphore;

import internals.Symbol;
import internals.SystemProps;

public abstract class SemaphoreConstants {

    /**
     * Slots per segment, read from a system property with a default of 16.
     */
    public static final int segmentSize = SystemProps.systemProp$default("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
    /**
     * Spin limit, read from a system property with a default of 100.
     */
    public static final int maxSpinCycles = SystemProps.systemProp$default("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    /**
     * Marker symbols for slot contents; CANCELLED is written by SemaphoreSegment.onSlotCancelled.
     */
    public static final Symbol PERMIT = new Symbol("PERMIT");
    public static final Symbol TAKEN = new Symbol("TAKEN");
    public static final Symbol BROKEN = new Symbol("BROKEN");
    public static final Symbol CANCELLED = new Symbol("CANCELLED");
}
