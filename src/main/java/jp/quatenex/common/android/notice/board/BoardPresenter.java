package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import jp.quatenex.common.android.notice.NoticeConfig;
import jp.quatenex.common.android.notice.board.controller.BoardController;
import jp.quatenex.common.android.notice.util.CookieUtil;
import jp.quatenex.common.android.notice.util.DimensionUtil;
import jp.quatenex.common.android.notice.util.LinkUtil;

/**
 * The board screen: a title bar, the app's own views, and the board's page from the notice server
 * in the device language.
 */
public class BoardPresenter {
	private final Activity activity;
	private final BoardController controller;
	private BoardListener listener;
	private LinearLayout customLayout;
	private WebView webView;

	/** The board from NoticeConfig.setBoard, or, when another one is asked for, that one titled by its name. */
	public BoardPresenter(Activity activity) {
		this.activity = activity;
		String category = activity.getIntent().getStringExtra("board");
		BoardController board = NoticeConfig.getBoard();
		if (board == null || (category != null && !category.equals(board.category))) {
			board = new BoardController();
			board.category = category;
			board.title = category;
		}
		controller = board;
	}

	public BoardController getController() {
		return controller;
	}

	public void setListener(BoardListener listener) {
		this.listener = listener;
	}

	/** A strip under the title for the app's own views. */
	public LinearLayout createCustomLayout() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	public void addCustomView(LinearLayout layout) {
		customLayout = layout;
	}

	public void initialize() {
		CookieUtil.init(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(activity);
		title.setText(controller.title);
		title.setTextSize(18);
		title.setTextColor(0xff474b4f);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundColor(0xfff7f7f8);
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(activity, 50)));
		if (customLayout != null) {
			root.addView(customLayout);
		}
		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (LinkUtil.isLanScheme(Uri.parse(url)) && "close".equals(Uri.parse(url).getHost())) {
					if (listener != null) {
						listener.onClose();
					}
					return true;
				}
				return LinkUtil.handleAppUrl(activity, url) || LinkUtil.handleExternalUrl(activity, url);
			}
		});
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		activity.setContentView(root);
	}

	/** Loads the board's page; nothing while no notice server is set. */
	public void start() {
		String url = NoticeConfig.url("/board/" + Uri.encode(controller.category) + "?lang=" + Locale.getDefault().getLanguage());
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	public void onResume() {
		CookieSyncManager manager = CookieUtil.getCookieSyncManager();
		if (manager != null) {
			manager.startSync();
		}
	}

	public void onDestroy() {
		webView.destroy();
	}

	/** A screen the board opened (e.g. a sign-in) came back done: the board shows its news. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			webView.reload();
		}
	}

	/** Back walks the board's page history first. */
	public boolean onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
