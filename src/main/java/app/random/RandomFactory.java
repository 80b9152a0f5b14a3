/*
 * ThreadLocal whose first value in each thread depends on kind. Kind 0 gives that thread its own
 * Random, and any other kind gives it its own SimpleDateFormat with a date-time pattern that
 * includes the zone offset.
 */
package app.random;

import java.text.SimpleDateFormat;
import java.util.Random;

public final class RandomFactory extends ThreadLocal {
    public final int kind;

    public RandomFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                return new Random();
            default:
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
        }
    }
}
