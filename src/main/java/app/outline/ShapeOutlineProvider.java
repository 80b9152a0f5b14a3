/*
 * Supplies the outline of a ShapeableImageView by building, once, an OutlineShapeDrawable from the
 * view's l, sizing it to the view's e rectangle rounded to whole pixels, and letting that drawable
 * fill in the outline.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shape.OutlineShapeDrawable;

public final class ShapeOutlineProvider extends ViewOutlineProvider {
    /**
     * Reused on every call, so rounding needs no new Rect each time.
     */
    public final Rect bounds = new Rect();
    public final ShapeableImageView view;

    public ShapeOutlineProvider(ShapeableImageView shapeableImageView) {
        this.view = shapeableImageView;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        ShapeableImageView shapeableImageView = this.view;
        if (shapeableImageView.l == null) {
            // With no l set, the outline is left unchanged.
            return;
        }
        if (shapeableImageView.k == null) {
            // Built once and kept on the view in k, so later calls reuse it.
            shapeableImageView.k = new OutlineShapeDrawable(shapeableImageView.l);
        }
        RectF destination = shapeableImageView.e;
        // round takes each edge to the nearest integer, so a left edge of 0.6 becomes 1.
        destination.round(this.bounds);
        shapeableImageView.k.setBounds(this.bounds);
        shapeableImageView.k.getOutline(outline);
    }
}
