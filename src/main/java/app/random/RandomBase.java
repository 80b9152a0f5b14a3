/*
 * Implements nextInt2 by calling nextInt on the Random that the subclass supplies.
 */
package app.random;

import java.util.Random;

public abstract class RandomBase extends RandomSource { 
    public abstract Random getRandom(); 

    @Override 
    final public int nextInt2() { 
        return getRandom().nextInt(); 
    } 
}
