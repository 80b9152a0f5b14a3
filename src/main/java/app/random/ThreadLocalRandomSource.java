/*
 * Gives RandomBase the calling thread's own Random from a kind-0 RandomFactory, so each thread
 * uses a separate instance. The Kotlin check throws if the storage ever returns null.
 */
package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomSource extends RandomBase { 
    public final RandomFactory storage = new RandomFactory(0);

    @Override 
    public final Random getRandom() {
        Object obj = this.storage.get();
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
