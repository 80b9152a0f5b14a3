package app.ui.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import attrs.Styleable;

import com.bumptech.glide.e_2;

import font.FontCallback;

import app.model.ViewUtils;

public final class TextAppearance {

    public final String fontFamily;

    public final int fontResId;

    public Typeface font;
    public boolean fontResolved = false;
    public final int textStyle;
    public final int typefaceIndex;

    public final float shadowDx;

    public final float shadowDy;

    public final float shadowRadius;

    public final boolean hasLetterSpacing;
    public float textSize;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float letterSpacing;

    public TextAppearance(Context context, int id) {
        // The indices below are positions in Styleable.TEXT_APPEARANCE; reordering that array
        // changes what each read returns.
        TypedArray a = context.obtainStyledAttributes(id, Styleable.TEXT_APPEARANCE);
        textSize = a.getDimension(/* index= */ 0, /* defValue= */ 0);
        textColor = e_2.h(context,a,3);

        e_2.h(context,a,4);
        e_2.h(context,a,5);

        textStyle = a.getInt(2, 0);
        // Defaults to 1, which resolveTypeface maps to SANS_SERIF.
        typefaceIndex = a.getInt(1, 1);
        // The font family comes from index 12 when present, otherwise from index 10.
        int fontFamilyId = a.hasValue(12) ? 12 : 10;
        // A fontResId of 0 means there is no font resource, so loadFont treats the resolved
        // typeface as final.
        fontResId = a.getResourceId(fontFamilyId, 0);
        fontFamily = a.getString(fontFamilyId);
        a.getBoolean(14, false);
        shadowColor = e_2.h(context,a,6);
        shadowDx = a.getFloat(7, 0f);
        shadowDy = a.getFloat(8, 0f);
        shadowRadius = a.getFloat(9, 0f);
        a.recycle();
        TypedArray ta =
                context.obtainStyledAttributes(id, Styleable.MATERIAL_TEXT_APPEARANCE);
        // letterSpacing is applied to the paint only when this attribute is present.
        hasLetterSpacing = ta.hasValue(0);
        letterSpacing = ta.getFloat(0, 0);
        ta.recycle();
    }


    /**
     * Fills font only while it is null, so an already loaded font is kept. fontFamily wins over
     * typefaceIndex, and both paths apply textStyle.
     */
    public void resolveTypeface() {
        if (font == null) {
            // Try to resolve the fontFamily first if it's specified.
            if (fontFamily != null) {
                font = Typeface.create(fontFamily, textStyle);
            }
        }

        // If we still don't have a Typeface, try some defaults from the typefaceIndex
        if (font == null) {
            switch (typefaceIndex) {
                case 1:
                    font = Typeface.SANS_SERIF;
                    break;
                case 2:
                    font = Typeface.SERIF;
                    break;
                case 3:
                    font = Typeface.MONOSPACE;
                    break;
                default:
                    font = Typeface.DEFAULT;
            }

            // Now we have a default Typeface, apply the correct Typeface.style value
            font = Typeface.create(font, textStyle);
        }
    }

    /**
     * Reports synchronously, with a second argument of true, once resolved. Otherwise the result
     * arrives later through TextAppearanceFontCallback, or setTextStyle gets -4 for a restricted
     * context, 1 for a missing resource, or -3 for any other error.
     */
    public void loadFont(Context context, ViewUtils callback) {
        // Resolve the typeface from the font family or the typeface index first
        resolveTypeface();

        // There is no font resource to load, so the resolved typeface is final
        if (fontResId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            callback.setTypefaceStyle(font, true);
            return;
        }

        try {
            final FontCallback loaderCallback = new TextAppearanceFontCallback(TextAppearance.this, callback);
            if (context.isRestricted()) {
                loaderCallback.failAsync(-4);
            } else {
                FontCallback.loadFont(
                        context, TextAppearance.this.fontResId, new TypedValue(), 0, loaderCallback, false);
            }

        } catch (Resources.NotFoundException e) {
            // This happens if we're unable to find the resource, so we can assume that the font is
            // missing
            TextAppearance.this.fontResolved = true;
            callback.setTextStyle(1);
        } catch (Exception e) {
            // Any other error means the font can't be loaded, so we fail.
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.setTextStyle(-3);
        }
    }

    public void applyToPaint(
            Context context,
            TextPaint textPaint,
            ViewUtils callback) {
        // The paint gets the fallback typeface immediately; PaintTypefaceCallback reapplies the
        // style when loadFont reports.
        resolveTypeface();
        applyFontStyle(textPaint, font);
        loadFont(context, new PaintTypefaceCallback(TextAppearance.this, textPaint, callback));
        // Colours follow the paint's drawable state. Without a colour list, text is black and the
        // shadow is transparent.
        textPaint.setColor(
                textColor != null
                        ? textColor.getColorForState(
                        textPaint.drawableState, textColor.getDefaultColor())
                        : Color.BLACK);
        float shadowRadius = TextAppearance.this.shadowRadius;
        float shadowDx = TextAppearance.this.shadowDx;
        float shadowDy = TextAppearance.this.shadowDy;
        int shadowColor =
                TextAppearance.this.shadowColor != null
                        ? TextAppearance.this.shadowColor.getColorForState(
                        textPaint.drawableState, TextAppearance.this.shadowColor.getDefaultColor())
                        : Color.TRANSPARENT;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    /** Apply {@link Typeface} and font style to TextPaint. */
    public void applyFontStyle(TextPaint textPaint, Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Only styles the typeface lacks are faked. Example: textStyle 3 (bold italic) on a bold
        // typeface (style 1) gives 3 & ~1 = 2, so italic is faked with a -0.25 skew and bold is
        // not.
        int fakeStyle = textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
        textPaint.setTextSize(textSize);

        if (hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }
}
