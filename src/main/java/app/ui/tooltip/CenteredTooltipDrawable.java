/*
 * Draws a tooltip body with one line of centered text, scaled about a pivot and shifted sideways
 * so it stays inside textBounds. computeEdgeOffset gives the shift; draw translates the canvas by
 * it, and createEdgeTreatment, run from onBoundsChange, negates and clamps it so the arrow stays
 * over its original spot. Intrinsic size follows the text and padding, held to at least minWidth
 * and minHeight.
 */
package app.ui.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.appcompat.widget.h1_2;

import com.google.android.material.internal.r_2;
import com.google.android.material.internal.s_2;

import x2.h_2;

import x2.f_2;
import x2.i_2;
import x2.l_2;

public final class CenteredTooltipDrawable extends h_2 implements r_2 {

    public final Context context;
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final s_2 textDrawableTooltip = new s_2(this);
    public final h1_2 updateTextPositionTask =
            new h1_2(
                    1,
                    this);
    /**
     * Containing area for computeEdgeOffset, not the text's own extent.
     */
    public final Rect textBounds = new Rect();
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float pivotY = 0.5f;
    public float textAlpha = 1.0f;
    public int arrowSize = 0;
    public int horizontalPadding;
    public int arrowOffset;
    public int sidePadding;
    public int minWidth;
    public int minHeight;
    public CharSequence text;

    public CenteredTooltipDrawable(Context context2, int xmlStyleResId) {
        super(context2, null, 0, xmlStyleResId);
        this.context = context2;
        this.textDrawableTooltip.a.density = context2.getResources().getDisplayMetrics().density;
        this.textDrawableTooltip.a.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void draw(Canvas canvas) {

        // Paired with restore so the scale and translate don't leak into later drawing on this
        // canvas.
        canvas.save();
        float compatTranslationX = computeEdgeOffset();
        // Lifts the content by (√2 − 1) × arrowSize, about 4.14 px for an arrowSize of 10.
        float compatTranslationY = (float) -(Math.sqrt(2.0) * arrowSize - arrowSize);


        // The pivot is the horizontal center at pivotY of the height; 0.5 scales about the middle.
        canvas.scale(this.scaleX, this.scaleY, getBounds().left + (getBounds().width() * 0.5f), getBounds().top + (getBounds().height() * this.pivotY));

        canvas.translate(compatTranslationX, compatTranslationY);


        super.draw(canvas);

        if (this.text != null) {
            Rect textBounds = this.getBounds();

            float textY = textBounds.centerY();
            s_2 textHelper = this.textDrawableTooltip;

            textHelper.a.getFontMetrics(this.fontMetrics);

            // Baseline that centers the glyphs vertically: with ascent −30 and descent 8 it sits
            // 11 px below centerY.
            int fontHeight = (int) (textY - (this.fontMetrics.descent + this.fontMetrics.ascent) / 2.0f);

            TextPaint textPaint = textHelper.a;
            if (textHelper.f != null) {
                textPaint.drawableState = this.getState();
                textHelper.f.c(this.context, textPaint, textHelper.b);
                // textAlpha takes effect only in this branch, e.g. 0.5 gives 127.
                textPaint.setAlpha((int) (255.0f * this.textAlpha));
            }
            canvas.drawText(this.text, 0, this.text.length(), (float) textBounds.centerX(), (float) fontHeight, textPaint);
        }

        canvas.restore();

    }

    @Override
    public final int getIntrinsicHeight() {
        float textHeight = this.textDrawableTooltip.a.getTextSize();

        return (int) Math.max(textHeight, (float) this.minHeight);
    }

    @Override
    public final int getIntrinsicWidth() {
        float textWidth = (float) (this.horizontalPadding * 2);
        if (this.text != null) {
            // With no text the width is the padding on both sides, still held to minWidth.
            textWidth += this.textDrawableTooltip.a(this.text.toString());
        }

        return (int) Math.max(textWidth, (float) this.minWidth);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {

        super.onBoundsChange(bounds);
        l_2 drawableModel = b.a.i();

        drawableModel.k = this.createEdgeTreatment();

        this.b(drawableModel.a());
    }

    // Tooltip 위치계산
    public final float computeEdgeOffset() {
        Rect textRect = this.textBounds;

        float edgeOffset;
        // Right edge checked first: with textBounds.right 1000, bounds.right 990, sidePadding 16
        // and arrowOffset 0 the shift is −6, moving the body 6 px left; the left side is checked
        // only when the right fits.
        if (textRect.right - this.getBounds().right - this.sidePadding - this.arrowOffset < 0) {
            edgeOffset = (textRect.right - this.getBounds().right) - this.sidePadding - this.arrowOffset;
        } else if (textRect.left - this.getBounds().left - this.sidePadding + this.arrowOffset > 0) {
            edgeOffset = (textRect.left - this.getBounds().left) - this.sidePadding + this.arrowOffset;
        } else {
            edgeOffset = 0.0f;
        }

        return edgeOffset;
    }

    // 화살표 위치를 도형 폭 안으로 제한
    public final i_2 createEdgeTreatment() {
        float edgeOffset = -computeEdgeOffset();
        double offset = Math.sqrt(2.0);
        // Half of what remains after the arrow's √2 × arrowSize span: width 200 with arrowSize 10
        // gives about 92.9.
        float boundedEdgeOffset = (float) (getBounds().width() - offset * (double) arrowSize) / 2.0F;
        // A −6 body shift puts the arrow at +6; larger values stop at the half width so the arrow
        // stays on the shape.
        float clampedOffset = Math.min(Math.max(edgeOffset, -boundedEdgeOffset), boundedEdgeOffset);
        f_2 cornerTreatment = new f_2(arrowSize);
        return new i_2(cornerTreatment, clampedOffset);
    }

}
