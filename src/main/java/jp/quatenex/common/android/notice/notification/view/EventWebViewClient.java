/*
 * Moves the event page's PageState from loading to loaded or error, and shows or hides the page's
 * spinner and error panel to match.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.quatenex.common.android.notice.notification.model.PageState;

/**
 * The event page: its state and spinner while it loads, the error panel when it fails, and its
 * links through EventPageBaseView.loadUrlOrLaunch.
 */
class EventWebViewClient extends WebViewClient {
	private final EventPageView page;

	EventWebViewClient(EventPageView page) {
		this.page = page;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		page.setPageState(PageState.loading);
		page.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		page.progressBar.setVisibility(View.GONE);
		// onPageFinished can follow onReceivedError for the same load, and this check keeps the
		// error state instead of turning it into loaded.
		if (page.pageState != PageState.error) {
			page.setPageState(PageState.loaded);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		page.setPageState(PageState.error);
		page.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps the WebView from following the link itself, and loadUrlOrLaunch
		// decides where it goes.
		EventPageBaseView.loadUrlOrLaunch(view, url);
		return true;
	}
}
