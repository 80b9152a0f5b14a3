/*
 * Receives the result of an asynchronous font load for a text appearance, stores it on that
 * appearance and reports it to a view callback.
 */
package app.ui.textappearance;

import android.graphics.Typeface;

import app.model.ViewUtils;

import font.FontCallback;

public final class TextAppearanceFontCallback extends FontCallback {

    public final TextAppearance textAppearance;

    public final ViewUtils callback;

    public TextAppearanceFontCallback(
            TextAppearance textAppearance, ViewUtils callback) {
        this.textAppearance = textAppearance;
        this.callback = callback;
    }


    @Override
    public void onFontRetrievalFailed(int result) {
        textAppearance.fontResolved = true;
        callback.setTextStyle(result);
    }



    @Override
    public void onFontRetrieved(Typeface typeface) {

        // The loaded font is re-created with the appearance's style. fontResolved is set before
        // the callback runs, so later loadFont calls reuse this font at once.
        textAppearance.font = Typeface.create(typeface, textAppearance.textStyle);
        textAppearance.fontResolved = true;
        callback.setTypefaceStyle(textAppearance.font, /* fontResolvedSynchronously= */ false);
    }
}
