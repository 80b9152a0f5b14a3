/*
 * Builds a fixed error banner: a light gray panel holding an icon beside a bold two-line message,
 * vertically centered and inset from the left. Both constructors run the same initViews, so
 * creating the view from XML or from code gives the same layout.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.common.android.notice.resource.DrawableLoader;
import jp.quatenex.common.android.notice.util.DimensionUtil;

public class BannerErrorView extends FrameLayout {
	public BannerErrorView(Context context) {
		super(context, null);
		initViews(context);
	}
	public BannerErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context) {
	    setBackgroundColor(0xffe5e5e5);
	    
	    // Left inset of the whole row, about 45 px at density 2.0 before any rounding
	    // DimensionUtil applies.
	    int LMargin = DimensionUtil.dpToPx(context, 22.67);
	    
	    FrameLayout.LayoutParams lLayout = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
	    lLayout.setMargins(LMargin, 0, 0, 0);
	    
	    LinearLayout lContent = new LinearLayout(context);
	    lContent.setOrientation(LinearLayout.HORIZONTAL);
	    
	    ImageView lImageView = new ImageView(context);
	    
	    lImageView.setImageDrawable(DrawableLoader.loadDrawable(context, "images/retry_icon_s.png"));
	    lImageView.setScaleType(ScaleType.FIT_CENTER);

	    // The icon box is 13.33 by 37.33 dp, and FIT_CENTER scales the image inside it without
	    // changing its aspect ratio.
	    int lImageWidth = DimensionUtil.dpToPx(context, 13.33);
	    int lImageHeight = DimensionUtil.dpToPx(context, 37.33);
	    
	    LinearLayout.LayoutParams lLayoutImage = new LinearLayout.LayoutParams (lImageWidth,lImageHeight);
	    
	    LinearLayout lContentText = new LinearLayout(context);
	    
	    // Gap between the icon and the text column.
	    int lTextLeftMargin = DimensionUtil.dpToPx(context, 16);
	    
	    LinearLayout.LayoutParams lLayoutText = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    lLayoutText.setMargins(lTextLeftMargin, 0, 0, 0);
	    lContentText.setOrientation(LinearLayout.VERTICAL);
	    
	    // setTextSize(float) reads this as scaled pixels, so both lines follow the user's font
	    // scale.
	    final float lFontSize = 13;
	    final int lFontColor = 0xff17181a;
	    
	    TextView lTextTitle = new TextView(context);
	    lTextTitle.setText("Sorry!");
	    lTextTitle.setTextSize(lFontSize);
	    lTextTitle.setTextColor(lFontColor);
	    lTextTitle.setTypeface(null, Typeface.BOLD);
	    
	    LinearLayout.LayoutParams lLayoutTitle = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    
	    TextView lTextDesc = new TextView(context);
	    lTextDesc.setText("The page can not be displayed.");
	    lTextDesc.setTextSize(lFontSize);
	    lTextDesc.setTextColor(lFontColor);
	    
	    // A 1 dp gap keeps the description directly below the title.
	    final int lMessageTopMargin = DimensionUtil.dpToPx(context, 1);
	    LinearLayout.LayoutParams lLayoutDesc = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    lLayoutDesc.setMargins(0, lMessageTopMargin, 0, 0);
	    
	    lContentText.addView(lTextTitle,lLayoutTitle);
	    lContentText.addView(lTextDesc,lLayoutDesc);
	    
	    lContent.addView(lImageView,lLayoutImage);
	    lContent.addView(lContentText,lLayoutText);
	    
		// The row is added with the vertically centered params, so the gravity applies to the
		// icon-and-text block as a single unit.
		addView(lContent,lLayout);
	}
}
