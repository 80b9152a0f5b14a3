/*
 * Builds a new SemaphoreSegment from a numeric id and a neighbouring segment, exposed as a
 * two-argument function through the shared INSTANCE.
 */
package app.coroutines.semaphore;

import functions.BinaryFunction;
import lambdas.BinaryLambda;

public final class SegmentFactory extends BinaryLambda
        implements BinaryFunction {
    public static final SegmentFactory INSTANCE = new SegmentFactory();

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // The first argument may be any Number; its long value becomes the segment id.
        long l = ((Number) obj1).longValue();
        SemaphoreSegment semaSegment = (SemaphoreSegment) obj2;
        int i = SemaphoreConstants.maxSpinCycles;
        // The zero is passed through to SegmentBase as numberOfPointers.
        return new SemaphoreSegment(l, semaSegment, 0);
    }
}
