/*
 * Passes a context and a class unchanged to the superclass constructor.
 */
package app.model2;

import android.content.Context;

import androidx.appcompat.app.r_2;

public final class ComponentBinder extends r_2 {

    public ComponentBinder(Context context, Class<?> clz) {
        super(context, clz);
    }
}
