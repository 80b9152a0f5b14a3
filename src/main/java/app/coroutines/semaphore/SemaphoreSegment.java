/*
 * A fixed-size block of slots in a linked chain of semaphore segments, with one slot per waiter
 * position, that removes itself once every slot has been cancelled.
 */
package app.coroutines.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import internals.SegmentBase;

public final class SemaphoreSegment extends SegmentBase {
    /**
     * Holds exactly segmentSize entries, matching getSize.
     */
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment adjacent, int numberOfPointers) {
        super(id, adjacent, numberOfPointers);
        slots = new AtomicReferenceArray(SemaphoreConstants.segmentSize);
    }

    @Override
    public final int getSize() {
        return SemaphoreConstants.segmentSize;
    }

    @Override
    public final void onSlotCancelled(int index) {
        // Marks the slot before counting it, so the slot is already CANCELLED when the count is
        // checked.
        slots.set(index, SemaphoreConstants.CANCELLED);
        int slots = SegmentBase.cancelledUpdater.incrementAndGet(this);
        // Removal happens only on the increment that reaches the full size, for example the 16th
        // cancellation with the default size of 16.
        if (slots == SemaphoreConstants.segmentSize)
            remove();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + ']';
    }
}
