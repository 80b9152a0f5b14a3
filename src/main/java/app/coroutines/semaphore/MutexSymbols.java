/*
 * Declares a single shared Symbol constant, NO_OWNER, created once when the class loads.
 */
package app.coroutines.semaphore;

import internals.Symbol;

public abstract class MutexSymbols {

    public static final Symbol NO_OWNER = new Symbol("NO_OWNER");
}
