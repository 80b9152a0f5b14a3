/*
 * Builds a centered error panel for a failed page, stacking a retry icon, a bold title, a
 * description and a Reload button on a light gray background. Sizes are chosen once, at
 * construction, from the current orientation, with smaller values in landscape. The button does
 * nothing until setReloadListener attaches an action.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.common.android.notice.resource.DrawableLoader;
import jp.quatenex.common.android.notice.util.DimensionUtil;

public class WebViewErrorView extends FrameLayout {
	Button reloadButton;
	public WebViewErrorView(Context context) {
		super(context,null);
		initViews(context);
	}

	public WebViewErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		double lImageWidthDp = 26.67;
		double lImageHeightDp = 94.67;
		double lYMarginTitleDp = 33.33;
		double lYMarginReloadButtonTopDp = 20;
		
		// The orientation is read only here, so a view built in portrait keeps its portrait sizes
		// after a rotation unless it is built again. Landscape values are about 0.7 of the
		// portrait ones; for example, the image height of 94.67 dp becomes 66.269 dp.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			lImageWidthDp = 18.669;
			lImageHeightDp = 66.26899999999999;
			lYMarginTitleDp = 28;
			lYMarginReloadButtonTopDp = 12;
		}
		
		setBackgroundColor(0xffe5e5e5);
		
		FrameLayout.LayoutParams lLayout = new FrameLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				
		LinearLayout lContent = new LinearLayout(context);
		// Centers each item within the vertical column, while the outer Gravity.CENTER centers the
		// column in the panel.
		lContent.setGravity(Gravity.CENTER);
		lContent.setOrientation(LinearLayout.VERTICAL);
		ImageView lImageView = new ImageView(context);
		
		lImageView.setImageDrawable(DrawableLoader.loadDrawable(context, "images/retry_icon.png"));
		lImageView.setScaleType(ScaleType.FIT_CENTER);

		// FIT_CENTER scales the icon to fit this box without distorting it.
		int lImageWidth = DimensionUtil.dpToPx(context, lImageWidthDp);
		int lImageHeight = DimensionUtil.dpToPx(context, lImageHeightDp);
		
		LinearLayout.LayoutParams lLayoutImage = new LinearLayout.LayoutParams (lImageWidth,lImageHeight);
		// Text sizes are in scaled pixels, as setTextSize(float) reads them, so the 18 and 14
		// sizes follow the user's font scale.
		final float lFontSizeTitle = 18;
		final int lFontColorTitle = 0xff3b3c40;
		TextView lTextTitle = new TextView(context);
		lTextTitle.setTextSize(lFontSizeTitle);
		lTextTitle.setText("Sorry!");
		lTextTitle.setTextColor(lFontColorTitle);
		lTextTitle.setTypeface(null, Typeface.BOLD);
		
		LinearLayout.LayoutParams lLayoutTitle = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		int lYMarginTitle = DimensionUtil.dpToPx(context, lYMarginTitleDp);
		lLayoutTitle.setMargins(0, lYMarginTitle, 0, 0);

		final int lFontColor = 0xff3b3c40;
		final float lFontSize = 14; 
		
		TextView lTextDesc = new TextView(context);
		lTextDesc.setText("The page can not be displayed.");
		lTextDesc.setTextSize(lFontSize);
		lTextDesc.setTextColor(lFontColor);
		
		final int lMessageTopMargin = DimensionUtil.dpToPx(context, 10.67);
		LinearLayout.LayoutParams lLayoutDesc = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lLayoutDesc.setMargins(0, lMessageTopMargin, 0, 0);

		reloadButton = new Button(context);
		reloadButton.setText("Reload");
		reloadButton.setTextSize(lFontSize);
		reloadButton.setTypeface(null, Typeface.BOLD);
		reloadButton.setTextColor(0xffffffff);
		
		// The button box is fixed at 133.33 by 40.67 dp in both orientations; only its top margin
		// changes with orientation.
		LinearLayout.LayoutParams lLayoutReloadButton = new LinearLayout.LayoutParams (DimensionUtil.dpToPx(context,133.33),DimensionUtil.dpToPx(context, 40.67));
		
		int lMarginRetryButtonTop = DimensionUtil.dpToPx(context, lYMarginReloadButtonTopDp);
		lLayoutReloadButton.setMargins(0, lMarginRetryButtonTop, 0, 0);
		
	    // The retry images are passed as the normal and pressed pair for the button's background.
	    CloseButtonDrawable lBgDrawable = new CloseButtonDrawable(context, "images/btn_retry_normal.9.png","images/btn_retry_pressed.9.png");
	    reloadButton.setBackgroundDrawable(lBgDrawable);
	    
	    lContent.addView(lImageView,lLayoutImage);
	    lContent.addView(lTextTitle,lLayoutTitle);
	    lContent.addView(lTextDesc,lLayoutDesc);
	    lContent.addView(reloadButton,lLayoutReloadButton);
	    
  		addView(lContent,lLayout);
	}
	
	public final void setReloadListener(View.OnClickListener listener) {
		// reloadButton is created in initViews, which every constructor runs, so it is already set
		// when this is called.
		reloadButton.setOnClickListener(listener);
	}
}
