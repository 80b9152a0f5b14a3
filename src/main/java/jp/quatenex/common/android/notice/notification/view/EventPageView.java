/*
 * Builds a full-screen popup that dims the screen and shows a web page inside a white rounded
 * frame. A shadow sits behind the frame, a spinner and an error panel sit over the page, and a
 * close button sits at the top right. The view starts GONE; showUrl makes it visible and loads a
 * URL. The error panel's reload button calls back into reloadPage through EventRetryListener, and
 * closing, touches and page loading are handled by helper objects that receive this view.
 * pageState and eventId are set from outside and stored here.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jp.quatenex.common.android.notice.log.Logger;
import jp.quatenex.common.android.notice.notification.model.PageState;
import jp.quatenex.common.android.notice.resource.DrawableLoader;
import jp.quatenex.common.android.notice.util.DimensionUtil;

public class EventPageView extends EventPageBaseView {
	
	static Logger logger = new Logger("LAN-EventPage");
	WebView webView;
	ProgressBar progressBar;
	WebViewErrorView errorView;
	private Button closeButton;
	private RelativeLayout contentLayout;
	
	long eventId;
	
	public EventPageView(Context context) {
		super(context, null);
		initViews(context);
	}
	public EventPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// Alpha 0x88 over black gives a translucent dim behind the popup.
		setBackgroundColor(Color.parseColor("#88000000"));

		contentLayout = new RelativeLayout(context);
		LayoutParams contentLayoutParams;
		contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		float[] outerRadii = {11.0f, 11.0f, 11.0f, 11.0f, 11.0f, 11.0f, 11.0f, 11.0f};
		// With a 3 px inset the shape is a ring, so the frame drawn on top outlines the content
		// without hiding it.
		RoundRectShape shape = new RoundRectShape(outerRadii, new RectF(3, 3, 3, 3),
						new float[]{8,8,8,8,8,8,8,8});
		ShapeDrawable bg = new ShapeDrawable(shape);
		Paint paint = bg.getPaint();
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0xffffffff);
		int topMarginPx = DimensionUtil.dpToPx(context, 20.0);
		int rightMarginPx = DimensionUtil.dpToPx(context, 9.0);
		int leftMarginPx = DimensionUtil.dpToPx(context, 9.0);
		int bottomMarginPx = DimensionUtil.dpToPx(context, 20.0);
		// This value is in raw pixels to match the ring's 3 px inset, so it is not scaled by
		// density.
		int strokeWidth = 3;
		
		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams lShadowParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		lShadowParams.leftMargin = leftMarginPx;
		lShadowParams.rightMargin = rightMarginPx;
		lShadowParams.bottomMargin = bottomMarginPx;
		lShadowParams.topMargin = topMarginPx;
		layout.setBackgroundDrawable(bg);
		
		// content sits inside the frame border
		contentLayoutParams.leftMargin = leftMarginPx + strokeWidth;
		// For example, at density 2.0 the frame's side margin is 18 px and the content's is 21 px,
		// so the page starts exactly where the 3 px border ends.
		contentLayoutParams.rightMargin = rightMarginPx + strokeWidth;
		contentLayoutParams.bottomMargin = bottomMarginPx + strokeWidth;
		contentLayoutParams.topMargin = topMarginPx + strokeWidth;
		
		int shadowTopPx = DimensionUtil.dpToPx(context, 11.0);
		int shadowBottomPx = DimensionUtil.dpToPx(context, 11.0);
		RelativeLayout lShadowLayout = new RelativeLayout(context);
		LayoutParams lShadowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The shadow spans the full width and is inset 11 dp at top and bottom, less than the
		// frame's 20 dp, so it shows around every edge of the frame.
		lShadowLayoutParams.topMargin = shadowTopPx;
		lShadowLayoutParams.bottomMargin = shadowBottomPx;
		
	    // shadow 추가
		lShadowLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(context, "images/popup_shadow.9.png"));
		
		// progress bar 추가
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		RelativeLayout.LayoutParams lProgressBarLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lProgressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setIndeterminate(true);
		
		// web view 추가
		webView = new WebView(context);
		LayoutParams webviewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// content에는 webview와 progress bar
		contentLayout.addView(webView, webviewLayoutParams);
		contentLayout.addView(progressBar, lProgressBarLayoutParams);
		
		errorView = new WebViewErrorView(context);
		FrameLayout.LayoutParams lErrorViewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.addView(errorView, lErrorViewParams);
		errorView.setReloadListener(new EventRetryListener(this));
		errorView.setVisibility(View.GONE);
		
		// Drawing follows the order of adding: the shadow at the bottom, then the content, then
		// the hollow frame over the content's edges, with the close button added last on top.
		addView(lShadowLayout, lShadowLayoutParams);
		addView(contentLayout, contentLayoutParams);
		addView(layout, lShadowParams);
		
		// close 버튼 추가
		closeButton = new Button(context);
		closeButton.setOnClickListener(new EventCloseListener(this));
		CloseButtonDrawable bgDrawable = new CloseButtonDrawable(context, "images/btn_close_normal.png","images/btn_close_pressed.png");
		closeButton.setBackgroundDrawable(bgDrawable);
		int margTopPx = DimensionUtil.dpToPx(context,5.0f);
		// A negative right margin pushes the 52 dp button 2 dp past the view's right edge.
		int margRightPx = DimensionUtil.dpToPx(context,-2.0f);
		LayoutParams layoutParamsCloseButton = new LayoutParams(DimensionUtil.dpToPx(context,52.0f), DimensionUtil.dpToPx(context,52.0f));
		layoutParamsCloseButton.rightMargin = margRightPx;
		layoutParamsCloseButton.topMargin = margTopPx;
		layoutParamsCloseButton.addRule(ALIGN_PARENT_RIGHT);
		addView(closeButton, layoutParamsCloseButton);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new EventWebViewClient(this));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setOnTouchListener(new EventTouchListener(this));
		// The popup stays hidden until showUrl is called.
		setVisibility(View.GONE);
	}
	
	/**
	 * Called from the error panel's reload listener; hiding the panel lets the reloaded page show
	 * through again.
	 */
	void reloadPage() {
		webView.reload();
		errorView.setVisibility(View.GONE);
	}
	
	/**
	 * Stays undefined until setPageState is called.
	 */
	PageState pageState = PageState.undefined;
	public final void setPageState(PageState pageState) {
		this.pageState = pageState;
	}
	
	public final void setEventId(long eventId) {
		this.eventId = eventId;
	}

	@Override
	public final void showUrl(String url) {
		setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}
	
}
