package jp.quatenex.common.android.popupnotice;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the event page's web links in the page; other links (store, mail) open in their app.
 */
class EventPageWebViewClient extends WebViewClient {
	private final PopupNoticeShowingActivity activity;

	EventPageWebViewClient(PopupNoticeShowingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
			return false;
		}
		PopupNoticeShowingActivity.startViewActivity(activity, uri);
		return true;
	}
}
