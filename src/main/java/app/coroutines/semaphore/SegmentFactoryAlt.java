/*
 * Creates a new SemaphoreSegment from a numeric id and the previous segment, packaged as a
 * two-argument function through its single INSTANCE.
 */
package app.coroutines.semaphore;

import functions.BinaryFunction;
import lambdas.BinaryLambda;

public final class SegmentFactoryAlt extends BinaryLambda
        implements BinaryFunction {
    public static final SegmentFactoryAlt INSTANCE = new SegmentFactoryAlt();

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        long l = ((Number) obj1).longValue();
        SemaphoreSegment semaSegment = (SemaphoreSegment) obj2;
        int i = SemaphoreConstants.maxSpinCycles;
        // The new segment starts with zero pointers and links to the given segment.
        return new SemaphoreSegment(l, semaSegment, 0);
    }
}
