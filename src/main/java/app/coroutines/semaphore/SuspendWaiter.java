/*
 * Wraps a ContinuationOwner so that a SemaphoreState can suspend and later resume it. Most
 * Continuation and Disposable calls are forwarded to the wrapped owner unchanged. tryResume and
 * invokeOnCancellation also write ownerValue into the state through stateUpdater and attach a
 * SemaphoreCancelHandler bound to this waiter. The mode-1 handler from tryResume writes the state
 * again before releasing, while the mode-0 handler from invokeOnCancellation only releases.
 */
package app.coroutines.semaphore;

import app.context.CoroutineContext;
import core.Unit;
import coroutines.Continuation;
import coroutines.ContinuationOwner;
import coroutines.Disposable;
import functions.UnaryFunction;
import internals.SegmentNode;
import internals.Symbol;

public final class SuspendWaiter implements Continuation, Disposable {
    public final SemaphoreState owner;
    public final ContinuationOwner continuation;
    public final Object ownerValue;

    public SuspendWaiter(SemaphoreState mutexImpl, ContinuationOwner continuation) {
        this.owner = mutexImpl;
        this.continuation = continuation;
        // Because ownerValue is always null, every write of it through stateUpdater stores null.
        this.ownerValue = null;
    }

    @Override
    public final Symbol tryResume(SegmentNode segment) {
        Unit unit = Unit.INSTANCE;
        SemaphoreState state = owner;
        // The mode-1 handler is handed to tryResumeWithHandler and, when it is invoked, writes
        // ownerValue and releases a permit.
        SemaphoreCancelHandler handler = new SemaphoreCancelHandler(state, this, 1);
        Symbol symbol = continuation.tryResumeWithHandler(unit, handler);
        // The state is written only when the resume returns a non-null symbol; on null it is left
        // untouched and the null is returned to the caller.
        if (symbol != null) {
            SemaphoreState.stateUpdater.set(state, ownerValue);
        }

        return symbol;
    }

    @Override
    public final void completeResume(SemaphoreSegment segment, int index) {
        continuation.completeResume(segment, index);
    }

    @Override
    public final void invokeOnCancellation(UnaryFunction handler) {
        SemaphoreState state = owner;
        // The state is written before the handler is registered, so this happens even if the
        // handler never runs.
        SemaphoreState.stateUpdater.set(state, ownerValue);
        // Mode 0 releases without writing the state again.
        SemaphoreCancelHandler cancelHandler = new SemaphoreCancelHandler(state, this, 0);
        continuation.invokeOnCancellation(cancelHandler);
    }

    @Override
    public final Symbol tryResumeException(Throwable cause) {
        return continuation.tryResumeException(cause);
    }

    @Override
    public final void resumeInternal(Object value) {
        continuation.resumeInternal(value);
    }

    @Override
    public final CoroutineContext getContext() {
        return continuation.context;
    }

    @Override
    public final void resumeWith(Object result) {
        continuation.resumeWith(result);
    }
}
