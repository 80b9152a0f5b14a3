/*
 * Stateless serializable source that forwards each nextInt2 call to RandomSource.SECURE_SOURCE.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandomSource extends RandomSource implements Serializable { 

    @Override
    public final int nextInt2() {
        return RandomSource.SECURE_SOURCE.nextInt2();
    }
}
