/*
 * Draws its children rotated by 90, 180 or 270 degrees and makes touches land where the rotated
 * content appears. onMeasure swaps width and height for quarter turns.
 * getChildStaticTransformation rotates each child's drawing matrix and keeps the inverse in
 * inverseMatrix, and dispatchTouchEvent maps each touch point through that inverse. Invalidations
 * are widened to the whole view so the rotated content is always redrawn in full.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import java.util.HashMap;

public class RotatedFrameView extends FrameLayout
{
	private Matrix inverseMatrix = new Matrix();
	private float[] touchPoint = new float[2];
	/**
	 * Views inflated from XML keep the default of 3; any value outside 1 to 3 leaves children
	 * unrotated and measured without a swap.
	 */
	private int orientation =  3;
	private HashMap<Matrix, Matrix> matrixCache = new HashMap<Matrix, Matrix>();
	
	public RotatedFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setStaticTransformationsEnabled(true);
	}

	/**
	 * orientation: 1 = 90, 2 = 180, 3 = 270 degrees.
	 */
	public RotatedFrameView(Context context, int orientation) {
		this(context, (AttributeSet) null);
		this.orientation = orientation;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		touchPoint[0] = event.getX();
		touchPoint[1] = event.getY();
        // inverseMatrix is the last inverse built in getChildStaticTransformation, so before the
        // first draw it is the identity and points pass through unchanged.
        inverseMatrix.mapPoints(touchPoint);
         
        event.setLocation(touchPoint[0], touchPoint[1]);
        
		return super.dispatchTouchEvent(event);
	}
	
	protected boolean getChildStaticTransformation(View child, Transformation transformation)
	{
        
		Matrix matrix = transformation.getMatrix();
		
		// If this Matrix object was stored earlier and still equals its saved copy, it already
		// carries the rotation, so it is returned as is rather than rotated a second time.
		if(matrixCache.containsKey(matrix)) {
			if(matrix.equals(matrixCache.get(matrix))) {
				return true;
			}
		}
		
		switch(orientation)
		{
			case 1:
			{
				matrix.postRotate(90);
				// Rotating 90 degrees maps (x, y) to (-y, x), which lies left of the origin;
				// shifting right by the width brings it back, so the child's top-left corner ends
				// at (width, 0).
				matrix.postTranslate(getWidth(), 0);
				
				break;
			}
			case 2:{
				matrix.postRotate(180);
				matrix.postTranslate(getWidth(), getHeight());
				
				break;
			}
			case 3:
			{
				matrix.postRotate(270);
				
				
				// Rotating 270 degrees maps (x, y) to (y, -x); shifting down by the height puts
				// the child's top-left corner at (0, height).
				matrix.postTranslate(0, getHeight());
				break;
			}
		}
		
		matrix.invert(inverseMatrix);
		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		matrixCache.put(matrix, new Matrix(matrix));
		return true;
	}
	
	public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
	    // The child's dirty rectangle is in unrotated coordinates, so it is replaced with this
	    // view's whole drawing rectangle.
	    getDrawingRect(dirty);
	    return super.invalidateChildInParent(location, dirty);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		if(orientation == 1 || orientation == 3) {
			// For quarter turns each child is measured with the height spec as its width and the
			// width spec as its height, because it is drawn sideways.
			measureChildren(heightMeasureSpec, widthMeasureSpec);
		}
		else {
			measureChildren(widthMeasureSpec, heightMeasureSpec);
		}
		
        int count = getChildCount();

        int maxHeight = 0;
		int maxWidth = 0;
		
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            
    		int width = child.getMeasuredWidth();
    		int height = child.getMeasuredHeight();
            
    		if(maxWidth< width) {
    			maxWidth = width;
    		}
    		
    		if(maxHeight< height) {
    			maxHeight = height;
    		}
        }

        int heightSize;
        int widthSize;

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
        case MeasureSpec.UNSPECIFIED: {
            widthSize = (orientation == 1 || orientation == 3) ? maxHeight : maxWidth;
            break;
        }
        case MeasureSpec.EXACTLY: {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
            break;
        }
        // AT_MOST is treated like UNSPECIFIED, so the swapped child size is used without checking
        // it against the spec's limit; with orientation 3, a 300 by 500 child gives a width of 500
        // and a height of 300.
        default: {
        	switch(orientation)
    		{
        	case 1:
    		case 3:
    		{
                widthSize = maxHeight;
                break;
    		}
        	default:{
                widthSize = maxWidth;
                break;
    		}
    		}
            break;
        }
        }

        switch (MeasureSpec.getMode(heightMeasureSpec)) {
        case MeasureSpec.UNSPECIFIED: {
            heightSize = (orientation == 1 || orientation == 3) ? maxWidth : maxHeight;
            break;
        }
        case MeasureSpec.EXACTLY: {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
            break;
        }
        default: {
	        switch(orientation)
	    	{
	    	case 1:
	    	case 3:
	    	{
		        heightSize = maxWidth;
		        break;
	    	}
	    	default:{
		        heightSize = maxHeight;
		        break;
	    	}
	    	}
            break;
        }
        }
        super.setMeasuredDimension(widthSize, heightSize);
    }

}
