/*
 * Abstract ContinuationBase that also implements Marker, passing zero to the base constructor.
 */
package app.coroutines.semaphore;

import core.Marker;
import lambdas.ContinuationBase;

public abstract class SemaphoreWaiterBase extends ContinuationBase
        implements Marker {
    protected SemaphoreWaiterBase() {
        super(0);
    }
}
