package jp.quatenex.common.android.notice.notification.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The banner's page: the spinner while it loads, the error panel when it fails, and links handled
 * by the banner instead of followed in it.
 */
class BannerWebViewClient extends WebViewClient {
	private final BannerView banner;
	private boolean failed;

	BannerWebViewClient(BannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		failed = false;
		banner.progressBar.setVisibility(View.VISIBLE);
		banner.errorView.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		banner.progressBar.setVisibility(View.GONE);
		banner.loaded = !failed;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		failed = true;
		banner.loaded = false;
		banner.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		banner.linkUrl = url;
		banner.handleLink();
		return true;
	}
}
