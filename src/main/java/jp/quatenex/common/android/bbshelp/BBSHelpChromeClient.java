package jp.quatenex.common.android.bbshelp;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Gives the help screen the title of the page it shows (for the task list and accessibility).
 */
class BBSHelpChromeClient extends WebChromeClient {
	private final Activity activity;

	BBSHelpChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.setTitle(title);
	}
}
