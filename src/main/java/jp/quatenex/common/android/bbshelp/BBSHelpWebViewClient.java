package jp.quatenex.common.android.bbshelp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the help pages' web links in the help screen; other links (mail, store, tel) go to the
 * app that handles them.
 */
class BBSHelpWebViewClient extends WebViewClient {
	private final Activity activity;

	BBSHelpWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String scheme = Uri.parse(url).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// nothing handles the link: it stays on the page
		}
		return true;
	}
}
