package app.ui.textappearance;

import android.graphics.Typeface;

import app.model.ViewUtils;

public final class TypefaceCallbackWrapper extends ViewUtils {

    /**
     * Fallback typeface applied when the font can't be retrieved.
     */
    public final Typeface typeface;

    public final com.google.android.material.internal.b_2 callback;

    /**
     * Whether callback was cancelled.
     */
    public boolean cancelled;

    public TypefaceCallbackWrapper(
            com.google.android.material.internal.b_2 callback, Typeface typeface) {
        super(0);
        this.typeface = typeface;
        this.callback = callback;
    }


    /**
     * Both outcomes are ignored once cancelled is set. A failure reports the fallback typeface
     * rather than the error code, so the callback only ever receives a typeface.
     */
    @Override
    public void setTextStyle(int result){
        if (!cancelled) {
            // Retrieval failed, so apply the fallback typeface.
            callback.a(typeface);
        }
    }

    @Override
    public void setTypefaceStyle(Typeface newTypeface, boolean isFallback) {
        if (!cancelled) {
            callback.a(newTypeface);
        }
    }
}
