package app.random;

import b7.i_2;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomBase { 
    public final RandomFactory storage = new RandomFactory(0);

    /**
     * Each thread gets its own Random, created on its first call.
     */
    @Override 
    public final Random getRandom() {
        Object obj = this.storage.get();
        i_2.d(obj, "implStorage.get()");
        return (Random) obj;
    }
}
