/*
 * Draws a circular progress indicator on an ImageView: the image is drawn first, then a full disc
 * in the background colour, then a wedge in the progress colour starting at 12 o'clock. The image
 * and background drawables come from one of three variants chosen by the device model. Callers
 * pick colours with setType, setProgressColor or setBackgroundPaintColor, and set the wedge with
 * setProgress. onSizeChanged must run before drawing so the arc bounds are non-empty.
 */
package jp.quatenex.lineantivirus.android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import jp.quatenex.lineantivirus.android.R;

/**
 * 円形のプログレス表示用View
 */
public class ArcsProgress extends ImageView {

	/** 弓形の領域 */
	private RectF arcBounds;
	/** 弓形の描画に使用する */
	private Paint progressPaint;
	private Paint backgroundPaint;

	private Rect rect;

	/**
	 * Wedge size in degrees, clockwise from the top; 0 draws no wedge.
	 */
	private float sweepAngle;

	private int style = 1;

	private boolean started = false;

	public ArcsProgress(Context context, int mode) {
		super(context);

		arcBounds = new RectF();

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStrokeWidth(0);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setStrokeWidth(0);

		// Two model lists get their own mask drawable; every other device gets the basic one.
		if (Build.MODEL.equals("LG-F100S")
		        || Build.MODEL.equals("LG-F100L")
		        || Build.MODEL.equals("LG-F200")
		        || Build.MODEL.equals("LG-F200K")
		        || Build.MODEL.equals("LG-F200L")
		        || Build.MODEL.equals("LG-F200S")) {
			// LGのフトンの場合
			this.setBackgroundResource(R.drawable.circle_mask_basic_ov);
		} else if (Build.MODEL.equals("IS03")) {
			// IS03の場合
			this.setBackgroundResource(R.drawable.circle_mask_basic_is03);
		} else {
			this.setBackgroundResource(R.drawable.circle_mask_basic);
		}

		rect = new Rect(0, 0, 0, 0);

		setType(mode);
	}

	public ArcsProgress(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.imageButtonStyle);
	}

	/**
	 * Unlike the two-argument constructor, this one never calls setType, so no image is set and
	 * the background paint keeps its initial colour until a setter runs.
	 */
	public ArcsProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		arcBounds = new RectF();

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStrokeWidth(0);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setStrokeWidth(0);

		if (Build.MODEL.equals("LG-F100S")
		        || Build.MODEL.equals("LG-F100L")
		        || Build.MODEL.equals("LG-F200")
		        || Build.MODEL.equals("LG-F200K")
		        || Build.MODEL.equals("LG-F200L")
		        || Build.MODEL.equals("LG-F200S")) {
			// LGのフトンの場合
			this.setBackgroundResource(R.drawable.circle_mask_basic_ov);
		} else if (Build.MODEL.equals("IS03")) {
			// IS03の場合
			this.setBackgroundResource(R.drawable.circle_mask_basic_is03);
		} else {
			this.setBackgroundResource(R.drawable.circle_mask_basic);
		}

		rect = new Rect(0, 0, 0, 0);
	}

	public final void reset() {
		sweepAngle = 0f;
	}

	/**
	 * Maps 0–100 percent onto 0–360 degrees, e.g. 50 gives 180. It does not request a redraw, so
	 * the new angle appears on the next draw.
	 */
	public final void setProgress(float percent) {
		// パーセントを角度に変換
		sweepAngle = percent * 3.6f;
	}

	public final void setType(int mode) {
		if (Build.MODEL.equals("LG-F100S")
		        || Build.MODEL.equals("LG-F100L")
		        || Build.MODEL.equals("LG-F200")
		        || Build.MODEL.equals("LG-F200K")
		        || Build.MODEL.equals("LG-F200L")
		        || Build.MODEL.equals("LG-F200S")) {
			// LGのフトンの場合
			this.setImageResource(R.drawable.circle_mask_basic_ov);
		} else if (Build.MODEL.equals("IS03")) {
			// IS03の場合
			this.setImageResource(R.drawable.circle_mask_basic_is03);
		} else {
			this.setImageResource(R.drawable.circle_mask_basic);
		}

		// Changing the type also clears any progress already shown.
		sweepAngle = 0f;

		switch (mode) {
		case 1:
			backgroundPaint.setColor(Color.rgb(102, 226, 19));
			break;
		case 0:
		case 2:
			backgroundPaint.setColor(Color.rgb(240, 90, 0));
			break;
		case 3:
			backgroundPaint.setColor(Color.rgb(207, 0, 0));
			break;
		// Other modes leave the current background colour unchanged.
		default:
			break;
		}
		this.setPadding(0, 0, 0, 0);
	}

	public final void setProgressColor(int mode) {
		switch (mode) {
		case 13:
			progressPaint.setColor(Color.rgb(51, 208, 242));
			break;
		case 14:
		case 15:
			progressPaint.setColor(Color.rgb(144, 228, 43));
			break;
		// Modes other than 13, 14 and 15 keep the previous progress colour.
		default:
			break;
		}

	}

	public final void setBackgroundPaintColor(int color) {
		backgroundPaint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		// In canvas angles, -90 is 12 o'clock, so the full disc covers the whole bounds before the
		// wedge is painted over it.
		canvas.drawArc(arcBounds, -90, 360, true, backgroundPaint);

		if (progressPaint != null) {
			// Angles grow clockwise, so a sweep of 90 fills from 12 o'clock to 3 o'clock.
			canvas.drawArc(arcBounds, -90, sweepAngle, true, progressPaint);
		}
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Builds a square with side h, centred horizontally. For w=300 and h=200 this gives left
		// 50 and right 250. Because w / 2 is integer division, w=301 gives the same result.
		arcBounds.top = 0;
		arcBounds.bottom = h - arcBounds.top;

		arcBounds.left = w / 2 - arcBounds.height() / 2;
		arcBounds.right = arcBounds.left + arcBounds.height();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		// The action value is discarded, and touch handling is left to ImageView.
		return super.onTouchEvent(event);
	}
}
