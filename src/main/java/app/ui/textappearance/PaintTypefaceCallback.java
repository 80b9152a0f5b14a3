/*
 * Relays font-loading results to another callback and first applies a delivered typeface and its
 * style to a text paint. Failures are passed on untouched, so the paint keeps the typeface that
 * was set on it before.
 */
package app.ui.textappearance;

import android.graphics.Typeface;
import android.text.TextPaint;

import app.model.ViewUtils;

public final class PaintTypefaceCallback extends ViewUtils {

    public final TextAppearance textAppearance;

    public final TextPaint paint;

    public final ViewUtils callback;

    public PaintTypefaceCallback(
            TextAppearance textAppearance,
            TextPaint paint,
            ViewUtils callback) {
        super(0);
        this.textAppearance = textAppearance;
        this.paint = paint;
        this.callback = callback;
    }


    @Override
    public void setTextStyle(int result) {
        callback.setTextStyle(result);
    }

    @Override
    public void setTypefaceStyle(Typeface newTypeface, boolean fontResolvedSynchronously) {
        // The paint is updated before forwarding, so the next callback already sees the new
        // typeface on it.
        textAppearance.applyFontStyle(paint, newTypeface);
        callback.setTypefaceStyle(newTypeface, fontResolvedSynchronously);
    }
}
