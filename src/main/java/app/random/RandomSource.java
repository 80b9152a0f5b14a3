/*
 * Abstract int source. DEFAULT_SOURCE forwards each call to SECURE_SOURCE, which draws from a
 * per-thread Random.
 */
package app.random;

public abstract class RandomSource { 

    public static final SerializableRandomSource DEFAULT_SOURCE = new SerializableRandomSource(); 
    public static final RandomSource SECURE_SOURCE = new ThreadLocalRandomSource(); 
    public abstract int nextInt2(); 
}
