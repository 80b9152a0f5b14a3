/*
 * Shows a framed WebView banner with a shadow, a loading spinner, a hidden error panel and a close
 * button, all stacked in one RelativeLayout. A frame layer on top takes taps and sends them to
 * handleLink, which lets LinkUtil open app or external targets before falling back to
 * sendBannerLink. The close button hides the whole view and resets linkUrl. All margins come from
 * the dp fields declared below the constructor.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.quatenex.common.android.notice.log.Logger;
import jp.quatenex.common.android.notice.model.LinkPair;
import jp.quatenex.common.android.notice.resource.DrawableLoader;
import jp.quatenex.common.android.notice.util.DimensionUtil;
import jp.quatenex.common.android.notice.util.LinkUtil;

@Deprecated
public class BannerView extends RelativeLayout
{
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // White rounded frame with a 3px border around the page
        float[] outerRadii = {10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f};
        // A RoundRectShape with a 3 px inset draws only a ring, with outer corners of radius 10
        // and inner corners of radius 7, and leaves the middle empty so the views under the frame
        // stay visible.
        RoundRectShape shape = new RoundRectShape(outerRadii, new RectF(3, 3, 3, 3),
        		new float[]{7,7,7,7,7,7,7,7});
        ShapeDrawable bg = new ShapeDrawable(shape);
        Paint paint = bg.getPaint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xffffffff);
        // The dp fields are compile-time constants, so they already hold their values here even
        // though they are declared after the constructor.
        int marginTopPx = DimensionUtil.dpToPx(context, topPaddingDp);
        int marginRightPx = DimensionUtil.dpToPx(context, sidePaddingDp);
        int marginLeftPx = DimensionUtil.dpToPx(context, leftPaddingDp);
        int marginBottomPx = DimensionUtil.dpToPx(context, bottomPaddingDp);
        
        RelativeLayout body = new RelativeLayout(context);
        LayoutParams bodyParentParams = new LayoutParams(-1, -1);
        bodyParentParams.topMargin = marginTopPx;
        bodyParentParams.rightMargin = marginRightPx;
        bodyParentParams.leftMargin = marginLeftPx;
        bodyParentParams.bottomMargin = marginBottomPx;
        body.setBackgroundDrawable(bg);
        
        // The shadow layer starts 5 dp from the top and has no side or bottom margins, so it
        // spreads beyond the frame, which is inset 8.5 dp on those sides.
        int shadowTopPx = DimensionUtil.dpToPx(context, shadowOffsetDp);
        int shadowRightPx = DimensionUtil.dpToPx(context, rightPaddingDp);

        RelativeLayout shadow = new RelativeLayout(context);
        LayoutParams lShadowParams = new LayoutParams(-1, -1);
        lShadowParams.rightMargin = shadowRightPx;
        lShadowParams.topMargin = shadowTopPx;
        shadow.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "images/popup_shadow.9.png"));
        
        LayoutParams params;
        
        webView = new WebView(context);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // inside the 3px border of the frame
        params.leftMargin   = marginLeftPx + 3;
        params.rightMargin  = marginRightPx + 3;
        params.bottomMargin = marginBottomPx + 3;
        params.topMargin    = marginTopPx + 3;
        
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // webViewClient is a field initializer, which runs before this constructor body, so it is
        // already built with this view when it is attached here.
        webView.setWebViewClient(this.webViewClient);
        
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setIndeterminate(true);
        
        // The spinner sits in the frame layer, which covers the same area as the page, so it
        // appears centered over the page.
        body.addView(progressBar, lp);
        
        errorView = new BannerErrorView(context);
        errorView.setVisibility(View.GONE);
        
        addView(shadow, lShadowParams);
        addView(webView, params);
        // The error panel reuses the WebView's LayoutParams object, so both fill the same
        // rectangle; the panel stays GONE until it is shown.
        addView(errorView, params);
        // Because it is added after the WebView and the error panel, the frame layer draws on top
        // and receives the taps handled below, while its hollow middle still shows the page.
        addView(body, bodyParentParams);
        
        body.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleLink();
            }
        });
        
        
    	closeButton = new Button(context);
    	int buttonSizePx = DimensionUtil.dpToPx(context, closeSizeDp);
    	int buttonTopPx = DimensionUtil.dpToPx(context, cornerMarginDp);
    	int buttonRightPx = DimensionUtil.dpToPx(context, closeMarginDp);
	    LayoutParams lLayoutParamsDynm = new LayoutParams(buttonSizePx,buttonSizePx);
	    lLayoutParamsDynm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    lLayoutParamsDynm.topMargin = buttonTopPx;
	    lLayoutParamsDynm.rightMargin = buttonRightPx;
	    closeButton.setLayoutParams(lLayoutParamsDynm);
	    CloseButtonDrawable lBgDrawable = new CloseButtonDrawable(context,
	    		"images/btn_close_normal_s.png","images/btn_close_pressed_s.png");
	    closeButton.setBackgroundDrawable(lBgDrawable);
	    // Added last, the close button sits above the frame layer and gets its own clicks first.
	    addView(closeButton);
	    
	    closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });

    }
    
    private void sendBannerLink(final String linkUrl) {
		
		logger.debug("sendBannerLink " + linkUrl);
		
		if (eventListener == null) {
			logger.debug("eventListener null");
		}
		
	}
	
	private void close() {
		setVisibility(View.GONE);
		linkUrl = "";
	}
	
	/**
	 * Sizes in dp, converted with DimensionUtil.dpToPx when the constructor lays out the frame,
	 * the shadow and the close button.
	 */
	private final double sidePaddingDp   = 8.5D;
	private final double bottomPaddingDp = 8.5D;
	private final double topPaddingDp    = 13.5D;
	private final double leftPaddingDp   = 8.5D;
	private final double rightPaddingDp  = 0;
	
	private final double shadowOffsetDp  = 5.0D;
	
	private final int cornerMarginDp     = 2;
	private final int closeMarginDp      = 2;
	private final int closeSizeDp        = 32;
	
    Logger logger = new Logger("LAN BannerView");  
    
    WebViewClient   webViewClient   = new BannerWebViewClient(this);
	BannerEventListener eventListener = null;
	
	WebView     webView = null;
	ProgressBar progressBar = null;
	Button      closeButton = null;
	BannerErrorView errorView = null;
	
    boolean loaded = false;
    
	String linkUrl = null;
	
	/**
	 * Resolves linkUrl in a fixed order and does nothing on null. LinkUtil.handleAppUrl gets the
	 * first chance and stops the method if it handles the URL. A URL that LinkUtil.isLanScheme
	 * accepts is parsed into a LinkPair, which is then either opened externally or rebuilt with
	 * toUrl and passed on. Any other URL goes to sendBannerLink unchanged.
	 */
	public final void handleLink() {
		
		if (this.linkUrl == null) {
			return;
		}
		
		if (LinkUtil.handleAppUrl(this.getContext(), this.linkUrl)) {
			return;
		}
		
		if (LinkUtil.isLanScheme(Uri.parse(this.linkUrl))) {
			LinkPair pair = LinkUtil.parseLanScheme(this.linkUrl);
			
			if (pair != null) {
				if (LinkUtil.isExternalType(pair.type)) {
					LinkUtil.openExternal(this.getContext(), pair.value);
				}
				else {
					this.sendBannerLink(pair.toUrl());
				}
			}
			else {
				// A URL that matches the scheme but cannot be parsed is only logged and is
				// otherwise dropped.
				logger.debug("LanSchmePair null url:" + this.linkUrl);
			}
		}
		else {
			this.sendBannerLink(this.linkUrl);
		}
		
	}
	
}
