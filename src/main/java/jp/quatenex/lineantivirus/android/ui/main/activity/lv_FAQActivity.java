/*
 * Shows the FAQ page in a WebView with JavaScript enabled, keeping navigation inside the view. The
 * address from NoticeConfig.pointAt gets a lang parameter chosen from the device language.
 * Japanese and Korean map to ja and ko; any other language, such as fr, falls back to en.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import jp.quatenex.common.android.notice.NoticeConfig;
import jp.quatenex.lineantivirus.android.R;

public class lv_FAQActivity extends AppCompatActivity {
	public WebView webView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lv_activity_notice);

		webView = (WebView)findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		StringBuilder sb = new StringBuilder(NoticeConfig.pointAt("https://notices.example/notices/app?sectionId=250&page=1&pageSize=10&t=l&mobile=y"));
		String languageToLoad  = getResources().getConfiguration().locale.getLanguage();

		// getLanguage returns a bare code such as ja, so the first comparison is the one that can
		// match. Locale.JAPAN's string form is ja_JP.
		if(languageToLoad.equals("ja") || languageToLoad.equals(Locale.JAPAN.toString())){
			sb.append("&lang=ja");
		}else if(languageToLoad.equals("ko") || languageToLoad.equals(Locale.KOREAN.toString())){
			sb.append("&lang=ko");
		}else{
			sb.append("&lang=en");
		}


		webView.loadUrl(sb.toString());
	}
}
