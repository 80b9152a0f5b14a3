/*
 * Runs as the callback SuspendWaiter registers on its continuation, releasing a permit on the
 * owning SemaphoreState. Mode 0 is installed by invokeOnCancellation and only releases. Mode 1 is
 * installed by tryResume and first writes the waiter's ownerValue into the state.
 */
package app.coroutines.semaphore;

import core.Unit;
import functions.UnaryFunction;
import lambdas.ContinuationBase;

public final class SemaphoreCancelHandler extends ContinuationBase
        implements UnaryFunction {
    public final SemaphoreState owner;
    public final SuspendWaiter continuation;
    /**
     * Mode 0 or any other value chooses between the two branches of invoke.
     */
    public final int mode;

    public SemaphoreCancelHandler(SemaphoreState owner,
                                  SuspendWaiter continuation, int state) {
        // The one passed to the base is the function's arity.
        super(1);
        mode = state;
        this.owner = owner;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0: {
                Throwable throwable = (Throwable) value;
                SemaphoreState state = owner;
                Object ownerValue = continuation.ownerValue;
                state.release();
                return unit;
            }
            default: {
                Throwable throwable = (Throwable) value;
                SemaphoreState state = owner;
                // SuspendWaiter's constructor always sets ownerValue to null, so this stores null
                // in the state before the release.
                SemaphoreState.stateUpdater.set(state, continuation.ownerValue);
                state.release();
                return unit;
            }
        }
    }
}
