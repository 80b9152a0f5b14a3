/*
 * Shows notices in a WebView with JavaScript on. The URL starts as a default notice address passed
 * through NoticeConfig.pointAt, is replaced by a "baseUrl" string extra when one is supplied, and
 * gets a lang parameter from the device language before loading.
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

import util.UrlBuilder;

public class lv_NoticeActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lv_activity_notice);

        webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient makes link navigation load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String baseUrl = NoticeConfig.pointAt("https://notice.example/notices/Vaccine?sectionId=248&page=1&pageSize=10&t=l");
        
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                String providedUrl = getIntent().getStringExtra("baseUrl");

                if (providedUrl != null) {
                    baseUrl = providedUrl;
                }
            }
        }

        StringBuilder urlBuilder = UrlBuilder.newBuilder(baseUrl);
        String locale = getResources().getConfiguration().locale.getLanguage();
        
        // The language codes ja and ko select their own lang value, and every other language falls
        // back to en. The parameter is appended with "&", so the base URL needs a query string
        // already.
        if (locale.equals("ja") || locale.equals(Locale.JAPAN.toString())) {
            urlBuilder.append("&lang=ja");
        } else if (locale.equals("ko") || locale.equals(Locale.KOREAN.toString())) {
            urlBuilder.append("&lang=ko");
        } else {
            urlBuilder.append("&lang=en");
        }

        webView.loadUrl(urlBuilder.toString());
    }
}
