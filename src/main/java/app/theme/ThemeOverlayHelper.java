/*
 * Builds the context a view should inflate with. It reads materialThemeOverlay from the view's
 * attributes and default style, wraps the context in that overlay when one is set and not already
 * applied, and then layers the view's own theme attribute on top so it wins over the overlay. With
 * no overlay, or when the context already wraps the same overlay, the original context is returned
 * unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import jp.quatenex.lineantivirus.android.R;

public abstract class ThemeOverlayHelper {
    public static final int[] THEME_ATTRS = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };
    public static final int[] OVERLAY_ATTRS = new int[]{
            R.attr.materialThemeOverlay
    };

    // Wraps the context in the materialThemeOverlay theme and re-applies the theme set on the view, if any.
    public static Context applyThemeOverlay(Context c, AttributeSet attrs, int i, int r) {
        TypedArray ta = c.obtainStyledAttributes(attrs, OVERLAY_ATTRS, i, r);
        int overlay_id = ta.getResourceId(0, 0);
        ta.recycle();

        // Comparing the wrapper's theme id stops the same overlay from being wrapped twice around
        // nested views.
        boolean same_overlay =
                c instanceof ContextThemeWrapper &&
                        ((ContextThemeWrapper) c).getThemeResId() == overlay_id;

        if (overlay_id != 0 && !same_overlay) {
            ContextThemeWrapper overlay = new ContextThemeWrapper(c, overlay_id);
            ta = c.obtainStyledAttributes(attrs, THEME_ATTRS);
            int android_theme_id = ta.getResourceId(0, 0);
            int theme_id = ta.getResourceId(1, 0);
            ta.recycle();

            // android:theme takes precedence and the app theme attribute is the fallback; for
            // example, with only the app attribute set, its style is used. applyStyle with force
            // true lets it replace overlay values.
            if (android_theme_id == 0) {
                android_theme_id = theme_id;
            }

            if (android_theme_id != 0) {
                overlay.getTheme().applyStyle(android_theme_id, true);
            }
            return overlay;
        }
        return c;
    }
}
