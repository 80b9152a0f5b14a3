package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import jp.quatenex.common.android.notice.util.LinkUtil;

/**
 * Base for event page views. eventPage is public and is set from outside.
 */
public abstract class EventPageBaseView extends RelativeLayout {
	
	public EventPage eventPage = null;
	
	public EventPageBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public abstract void showUrl(String url);
	
	/**
	 * Tries app-URL handling, then external-URL handling. Only if neither one claims the URL is it
	 * loaded in the WebView, as LinkUtil.handleUrl resolves it.
	 */
	public static void loadUrlOrLaunch(WebView webView, String url) {
		if (LinkUtil.handleAppUrl(webView.getContext(), url)) {
			return;
		}
		if (LinkUtil.handleExternalUrl(webView.getContext(), url)) {
			return;
		}
		webView.loadUrl(LinkUtil.handleUrl(url));
	}
}
