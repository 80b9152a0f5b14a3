/*
 * Shows the Wi-Fi DNS check results as a list, with one row per host from a host list chosen by
 * the device locale. Each row is built from stored check flags and a stored IP address. The number
 * of hosts with a stored IP decides whether onStart launches a network check task, which is given
 * the progress bar and reports back through the ResultHost interface. onCreate must run before
 * populateResults, since that method installs the adapter on the recycler view bound there, and
 * onDestroy cancels the check if it is still running.
 */
package jp.quatenex.lineantivirus.android.ui.wifi.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppClickListener;
import androidx.appcompat.app.AppHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ItemState;
import app.model.WebHosts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;

import app.network.NetworkCheckTask;

import app.wifi.callback.ResultHost;

import app.wifi.WifiFragment;

import app.adapter.WifiDetailAdapter;

import prefs.PrefsHelper;

public class lv_WifiDnsResultActivity extends AppCompatActivity implements ResultHost {

    /**
     * Progress bar bound in onCreate and handed to each network check task as its view.
     */
    public ProgressBar progressBar;

    /**
     * Bound in onCreate; populateResults later swaps its adapter, so it must be set before that
     * method runs.
     */
    public RecyclerView recyclerView;

    public AppHandler resultListener;

    /**
     * Built once in the constructor; populateResults replaces its item list on every call rather
     * than adding to it.
     */
    public final WifiDetailAdapter adapter;

    public final AppClickListener closeListener;

    /**
     * Latest network check started by onStart; it stays null until the first one starts.
     */
    public NetworkCheckTask scanTask;

    public TextView headerText;

    /**
     * The adapter and close listener are final and made here, so they exist before onCreate binds
     * any view.
     */
    public lv_WifiDnsResultActivity() {
        this.progressBar = null;
        this.resultListener = null;
        WifiDetailAdapter detailAdapter = new WifiDetailAdapter(0);
        this.adapter = detailAdapter;
        this.closeListener = new AppClickListener(19, this);
    }

    /**
     * Rebuilds the adapter's rows from stored state and returns how many hosts have a stored IP.
     * Every host in the chosen list yields one row, even a host that matches none of the six known
     * names, which is added with no fields set here.
     */
    public final int populateResults() {
        List<ItemState> list = new ArrayList<>();
        List<String> js;

        // Counts hosts with a non-empty stored IP.
        int count = 0;
        // The full locale string is compared, so a match needs both language and country: a
        // default locale of ja_JP picks the Japanese list, while a bare ja locale falls through to
        // the default list.
        Locale locale = Locale.getDefault();
        if (locale.toString().equals(Locale.JAPAN.toString()))
            js = WebHosts.JP_HOSTS;
        else if (locale.toString().equals(Locale.KOREA.toString()))
            js = WebHosts.ALLOWED_HOSTS;
        else
            js = WebHosts.DEFAULT_HOSTS;

        for (int index = 0; index < js.size(); index++) {
            String str = js.get(index);
            ItemState item = new ItemState();

            // Each known host gets a fixed title and icon, and the icon resource is kept in the
            // item's position field.
            if (str.equals("m.naver.com")) {
                item.title = "m.naver.com";
                item.position = R.drawable.lv_naver_icon;
                // The three flags are tested in the order safe, danger, fail, and only the first
                // one set counts. A host with both safe and danger set shows as safe, with enabled
                // true and the safe caption. With none set, the row gets no status field or
                // caption here.
                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_NAVER_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_NAVER_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_NAVER_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                // The stored IP is read twice, once for the empty test and once for the subtitle;
                // an empty value leaves the subtitle unset and the count unchanged.
                if (!PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_IP");
                    count++;
                }

            } else if (str.equals("m.facebook.com")) {
                // Same flag order and IP handling as the Naver row, using the Facebook keys.
                item.title = "m.facebook.com";
                item.position = R.drawable.lv_facebook_icon;
                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_FACEBOOK_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_FACEBOOK_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_FACEBOOK_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_IP");
                    count++;
                }

            } else if (str.equals("m.yahoo.co.jp")) {
                // Same pattern with the Yahoo keys and icon.
                item.title = "m.yahoo.co.jp";
                item.position = R.drawable.lv_yahoo_icon;
                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_YAHOO_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_YAHOO_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_YAHOO_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_IP");
                    count++;
                }

            } else if (str.equals("m.google.com")) {
                // Same pattern with the Google keys and icon.
                item.title = "m.google.com";
                item.position = R.drawable.lv_google_icon;
                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_GOOGLE_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_GOOGLE_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_GOOGLE_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_IP");
                    count++;
                }
            } else if (str.equals("www.instagram.com")) {
                // Same pattern with the Instagram keys and icon.
                item.title = "www.instagram.com";
                item.position = R.drawable.lv_instagram_icon;
                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_INSTAGRAM_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_INSTAGRAM_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_INSTAGRAM_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_IP");
                    count++;
                }
            } else if (str.equals("x.com")) {
                // The x.com row reads the keys and icon named for Twitter.
                item.title = "x.com";
                item.position = R.drawable.lv_twitter_icon;
                if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_TWITTER_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_TWITTER_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                } else if (android.support.v4.media.AppConfigFlags.isSet(MobileVirusApplication.appContext, "WIFI_DNS_CHECKER_TWITTER_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.appContext.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if (!PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.read(MobileVirusApplication.appContext.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_IP");
                    count++;
                }
            }
            // Added after the branches, so an unknown host still takes a place in the list.
            list.add(item);
        }

        WifiDetailAdapter paramList = this.adapter;
        // The new list replaces the adapter's items outright, so rows from an earlier call do not
        // carry over.
        paramList.items = (ArrayList) list;
        paramList.notifyDataSetChanged();
        // Setting the adapter here replaces the one onCreate took from WifiFragment, so after the
        // first call this activity's own adapter supplies the rows.
        this.recyclerView.setAdapter(paramList);
        paramList.notifyDataSetChanged();

        // Example: with four of six hosts holding a stored IP, the result is 4.
        return count;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lv_wifi_dns_result);

        // DNS詳細画面の閉じるボタン・下部ボタンイベント処理
        findViewById(R.id.btn_dns_result_detail_close).setOnClickListener(this.closeListener);
        findViewById(R.id.btn_wifi_dns_result_bottom_layout).setOnClickListener(this.closeListener);

        this.progressBar = findViewById(R.id.dns_scan_horizontal_progress);
        this.recyclerView = findViewById(R.id.wifi_dns_result_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Until populateResults runs in onStart, the list shows the WifiFragment's shared DNS
        // result adapter.
        this.recyclerView.setAdapter(WifiFragment.dnsResultListAdapter);

        // Handler built around this activity and kept in resultListener.
        resultListener = new AppHandler(3, this);

        headerText = findViewById(R.id.wifi_dns_result_header_txt);
        // getLanguage gives only the language part of the configuration locale, for example en for
        // an English setup.
        String str = getResources().getConfiguration().locale.getLanguage();

        // English, Thai and Spanish set the header to 18 in unit 1, which is density-independent
        // pixels, and any other language keeps the size from the layout. Example: th gets 18 dp,
        // while ja is left unchanged.
        if (!(str.equals(Locale.ENGLISH.toString())) && !(str.equals("en_US"))) {

            if (str.equals("th_TH") || str.equals("th")) {
                this.headerText.setTextSize(1, 18f);
            } else if (str.equals("es_ES") || str.equals("es") || str.equals("es_US")) {
                this.headerText.setTextSize(1, 18f);
            }
        } else {
            this.headerText.setTextSize(1, 18f);
        }
    }

    @Override
    public final void onDestroy() {
        // The check is cancelled with interruption only while its status is RUNNING, and this
        // happens before the superclass tears the activity down.
        NetworkCheckTask scanHelper = this.scanTask;

        if (scanHelper != null && scanHelper.getStatus() == AsyncTask.Status.RUNNING) {
            this.scanTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    public final void onStart() {
        // Rows are rebuilt on every start, so flags and IPs saved while the activity was stopped
        // show up; this runs before super.onStart.
        int resultSize = this.populateResults();

        // A new check starts only when at most 5 hosts have a stored IP. For example, a count of 6
        // skips it and a count of 4 starts one.
        if (resultSize <= 5) {
            ProgressBar progressBar = this.progressBar;
            NetworkCheckTask scanTask = new NetworkCheckTask(0);

            // The task receives the progress bar and this activity as its ResultHost, and the
            // field keeps it so onDestroy can cancel it.
            scanTask.view = (progressBar);
            scanTask.object = ((ResultHost) this);
            this.scanTask = scanTask;
            scanTask.execute(new String[0]);
        }
        super.onStart();
    }
}
