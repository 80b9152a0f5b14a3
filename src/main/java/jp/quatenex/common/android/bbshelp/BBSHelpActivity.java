/*
 * Shows a help page in a full-screen WebView below a fixed header bar, set up from Intent extras
 * read in onCreate. onCreate stacks three views in a vertical layout: a header frame with a
 * centered title, the view from HeaderViewProvider, and the WebView. It loads the "url" extra only
 * after setContentView. onKeyDown then lets the back key step through the WebView's history before
 * falling back to the default key handling.
 */
package jp.quatenex.common.android.bbshelp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.android.commons.lang.LogObject;
import jp.quatenex.common.android.bbshelp.internal.HeaderViewProvider;

/**
 * <p>BBS-help를 보여주기 위해 사용하는 Activity.<p>
 * 
 * <table border="1" width="100%"><tr><th>value</th><th>explain</th></tr>
 * <tr><td>url</td><td>BBS-help를 불러올 주소</td></tr>
 * <tr><td>headerbg</td><td>header영역의 배경 drawable경로(R.drawable.xxx)</td></tr>
 * <tr><td>headertextcolor</td><td>header 영역의 글자 색상(HTML형식의 색상문자열)</td></tr>
 * </table>
 * 
 */
public class BBSHelpActivity extends Activity {
	private static final LogObject logger = new LogObject("BBSHelpActivity");
	/**
	 * Static, so every instance shares it; onCreate replaces it with a new HeaderViewProvider each
	 * time an instance is created.
	 */
	static HeaderProviderBase headerProvider = null;
	private WebView webView = null;
	private boolean webReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String url = getIntent().getStringExtra("url");
		// Set before the WebView exists; onKeyDown checks it together with webView.canGoBack().
		webReady = true;

		headerProvider = new HeaderViewProvider();
		// A missing extra gives 0, and setBackgroundResource(0) leaves the header with no
		// background resource.
		int headerbg = this.getIntent().getIntExtra("headerbg", 0);
		String headertc = this.getIntent().getStringExtra("headertextcolor");
		
		LinearLayout base = new LinearLayout(this);
		base.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.f));
		base.setOrientation(LinearLayout.VERTICAL);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		FrameLayout fl = new FrameLayout(this);
		// Fixed 50 dp header scaled by display density, e.g. density 2.0 gives a height of 100 px.
		fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int)(dm.density * 50)));
		fl.setBackgroundResource(headerbg);
		
		TextView activityTitle = new TextView(this);
		activityTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		activityTitle.setGravity(Gravity.CENTER);
		activityTitle.setText(BBSHelpStrings.headerTitle);
		if (headertc == null) {
			activityTitle.setTextColor(0xffffffff);
		}
		else {
			// The extra is expected without a leading '#', e.g. "474B4F" becomes "#474B4F";
			// Color.parseColor throws IllegalArgumentException for text it cannot parse.
			activityTitle.setTextColor(Color.parseColor("#" + headertc));
		}
		
		fl.addView(activityTitle);
		base.addView(fl);

		if (headerProvider != null) {
			if (headerProvider instanceof HeaderViewProvider) {
				HeaderViewProvider hvp = (HeaderViewProvider) headerProvider;
				View view = hvp.createHeaderView(this);
				base.addView(view);
			}
		}
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		webView = new WebView(this);
		webView.setLayoutParams(lp0);
		// JavaScript is switched on before the page load at the end of onCreate, so the loaded
		// page can run scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BBSHelpWebViewClient(this));
		webView.setWebChromeClient(new BBSHelpChromeClient(this));
		base.addView(webView);

		this.setContentView(base);

		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backEventHandled = false;

		// While the WebView has history, back goes to the previous page, and returning true
		// consumes the event so the Activity stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webReady == true) && (webView.canGoBack() == true)) {
			webView.goBack();
			backEventHandled = true;
		}
		else {
			// Any other key, or back with no history left, gets the default handling, which for
			// back finishes the Activity.
			backEventHandled = super.onKeyDown(keyCode, event);
		}

		return backEventHandled;
	}
}
