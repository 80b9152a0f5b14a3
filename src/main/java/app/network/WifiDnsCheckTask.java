/*
 * Runs a background check that resolves each host in a locale-chosen list by pinging it, then
 * compares the address it gets against a DNS lookup and against private address ranges. Each host
 * ends with a status of PHARMING_SAFE, PHARMING_DANGER or DNS_CHECK_FAIL. doInBackground first
 * builds display items from flags and addresses saved by an earlier run. When the list is short
 * enough, it calls pingResolve and isDnsMismatch for each host and writes the new status flags and
 * address back through PrefsHelper. The combined map then goes to the WifiService held in the
 * static callbackHolder, which must be assigned before the task executes, and one overall status
 * is sent to its ResultReceiver.
 */
package app.network;

import android.os.AsyncTask;
import android.os.ResultReceiver;
import android.support.v4.media.AppConfigFlags;

import app.model.ItemState;
import app.model.WebHosts;
import app.wifi.callback.CheckCallbackHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.handler.WifiService;
import prefs.PrefsHelper;

/**
 * AsyncTask whose doInBackground takes its launch arguments as a String array, publishes Integer
 * progress values and returns a Boolean that is true when at least one host was judged
 * PHARMING_DANGER.
 */
public final class WifiDnsCheckTask extends AsyncTask {
    /**
     * Static, so it is shared by every instance of the task. doInBackground reads its service,
     * receiver and target after the check loop, so it must hold a WifiService service and a
     * ResultReceiver receiver before execute is called. If it is null, or its fields have other
     * types, the dereference or casts throw on the worker thread.
     */
    public static CheckCallbackHolder callbackHolder;

    // Compares the first two octets of the given address with those of the addresses resolved via DNS.
    public static boolean isDnsMismatch(String host, String ip) {
        // addresses keeps each distinct resolved address once, and prefixes gets that address's
        // two-part prefix. Two different addresses in the same block add the same prefix twice,
        // which does not change the contains test below.
        ArrayList addresses = new ArrayList();
        ArrayList prefixes = new ArrayList();
        new HashMap();
        boolean result = false;
        try {
            // These JVM system properties name a fixed nameserver and a resolver provider before
            // the lookup. They are process-wide, so once set they remain in place for any later
            // code in the process that reads them.
            System.setProperty("sun.net.spi.nameservice.nameservers", "8.8.8.8");
            System.setProperty("sun.net.spi.nameservice.provider.1", "dns,sun");
            for (InetAddress address : NetworkCheckTask.resolve(host)) {
                if (!addresses.contains(address.getHostAddress())) {
                    addresses.add(address.getHostAddress());
                    String[] parts = address.getHostAddress().split("\\.");
                    prefixes.add(parts[0] + "." + parts[1]);
                }
            }
            String[] ipParts = ip.split("\\.");
            if (!prefixes.contains(ipParts[0] + "." + ipParts[1])) {
                result = true;
            }
        } catch (UnknownHostException | SecurityException | NullPointerException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Pings the host once and returns the address from the "PING" header line, or null on failure.
    public static String pingResolve(String host) {
        // When NetworkCheckTask.hostsFile is set, resolution is handed to
        // NetworkCheckTask.pingHost and no ping process is started here.
        if (NetworkCheckTask.hostsFile != null) {
            return NetworkCheckTask.pingHost(host);
        }
        new HashMap();
        Runtime runtime = Runtime.getRuntime();
        String result = null;
        Process process = null;
        try {
            // -c1 sends a single echo request and -W1 limits the wait for a reply to one second,
            // which keeps each host's check short. waitFor blocks this worker thread until ping
            // exits.
            process = runtime.exec("ping -W1 -c1 " + host);
            process.waitFor();
            int exitValue = process.exitValue();
            // Exit statuses 0 and 1 are both parsed, because ping still prints its header line
            // when no reply comes back. Any other status goes to the else branch, which returns
            // null.
            if (exitValue == 0 || exitValue == 1) {
                // Starting from an empty string means a run that prints no matching header returns
                // "" rather than null. doInBackground treats both as DNS_CHECK_FAIL, since neither
                // is longer than seven characters.
                result = "";
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] fields = line.split(" +");
                    // Requiring a leading PING and at least six fields skips reply and statistics
                    // lines. If several lines match, the last one wins.
                    if (fields.length >= 6 && fields[0].equals("PING")) {
                        result = fields[2].substring(1, fields[2].length() - 1);
                    }
                }
                reader.close();
            } else {
                // Only the error bytes available right now are read, and they are discarded. Both
                // returns here still pass through the finally block, so the process is destroyed.
                int available = process.getErrorStream().available();
                if (available > 0) {
                    byte[] buffer = new byte[available];
                    process.getErrorStream().read(buffer);
                    return null;
                }
                return null;
            }
        } catch (RuntimeException | IOException | InterruptedException e) {
            e.printStackTrace();
            // Resetting to null means an exception partway through reading returns null, not an
            // empty or partial value.
            result = null;
        } finally {
            // destroy runs on every exit path, including the early returns in the failure branch.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    @Override  // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        String[] args = (String[])params;
        Boolean defaultResult = Boolean.valueOf(false);
        ArrayList items = new ArrayList();
        Locale locale = Locale.getDefault();
        // Locales are matched by their full string, so only ja_JP selects JP_HOSTS and only ko_KR
        // selects ALLOWED_HOSTS. Plain ja or en_US falls to DEFAULT_HOSTS. The check loop repeats
        // the same choice, so both passes walk the same list.
        List hosts = locale.toString().equals(Locale.JAPAN.toString()) ? WebHosts.JP_HOSTS : (locale.toString().equals(Locale.KOREA.toString()) ? WebHosts.ALLOWED_HOSTS : WebHosts.DEFAULT_HOSTS);
        for(int i = 0; i < hosts.size(); ++i) {
            String host = (String)hosts.get(i);
            // Each ItemState is filled from a previous run's stored outcome: enabled marks safe,
            // checked marks danger and expanded marks failure. caption gets the matching localized
            // string and subtitle the stored address. A host that matches none of the branches is
            // still added, with default fields.
            ItemState item = new ItemState();
            if(host.equals("m.naver.com")) {
                item.title = "m.naver.com";
                item.position = R.drawable.lv_naver_icon;
                // The flags are tested in the order safe, danger, fail, so if more than one is set
                // only the first affects the item. The keys are the same ones the check loop below
                // writes through PrefsHelper.putBoolean.
                if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_NAVER_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_NAVER_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_NAVER_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                // An empty stored address leaves subtitle unset. The stored value is read twice,
                // once to test it and once to assign it.
                if(!PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_IP");
                }
            }
            else if(host.equals("m.facebook.com")) {
                item.title = "m.facebook.com";
                item.position = R.drawable.lv_facebook_icon;
                if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_FACEBOOK_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_FACEBOOK_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_FACEBOOK_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if(!PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_IP");
                }
            }
            else if(host.equals("m.yahoo.co.jp")) {
                item.title = "m.yahoo.co.jp";
                item.position = R.drawable.lv_yahoo_icon;
                if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_YAHOO_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_YAHOO_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_YAHOO_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if(!PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_IP");
                }
            }
            else if(host.equals("m.google.com")) {
                item.title = "m.google.com";
                item.position = R.drawable.lv_google_icon;
                if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_GOOGLE_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_GOOGLE_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_GOOGLE_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if(!PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_IP");
                }
            }
            else if(host.equals("www.instagram.com")) {
                item.title = "www.instagram.com";
                item.position = R.drawable.lv_instagram_icon;
                if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_INSTAGRAM_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_INSTAGRAM_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_INSTAGRAM_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if(!PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_IP");
                }
            }
            else if(host.equals("x.com")) {
                item.title = "x.com";
                item.position = R.drawable.lv_twitter_icon;
                if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_TWITTER_SAFE")) {
                    item.enabled = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_safe);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_TWITTER_DANGER")) {
                    item.checked = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_danger);
                }
                else if(AppConfigFlags.isSet(MobileVirusApplication.app, "WIFI_DNS_CHECKER_TWITTER_FAIL")) {
                    item.expanded = true;
                    item.caption = MobileVirusApplication.app.getApplicationContext().getString(R.string.wifi_dns_checker_result_fail);
                }

                if(!PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_IP").isEmpty()) {
                    item.subtitle = PrefsHelper.getString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_IP");
                }
            }

            // Every host adds exactly one item, so items ends with hosts.size() entries.
            items.add(item);
        }

        // The check therefore runs only when the locale's host list has five or fewer entries. A
        // longer list returns false at once, without pinging, storing or notifying anything.
        if(items.size() <= 5) {
            HashMap results = new HashMap();
            Locale currentLocale = Locale.getDefault();
            List checkHosts = currentLocale.toString().equals(Locale.JAPAN.toString()) ? WebHosts.JP_HOSTS : (currentLocale.toString().equals(Locale.KOREA.toString()) ? WebHosts.ALLOWED_HOSTS : WebHosts.DEFAULT_HOSTS);
            Iterator iterator = checkHosts.iterator();
            // dangerFound becomes the task's return value. progress counts processed hosts
            // starting at 1.
            boolean dangerFound = false;
            int progress = 1;
            while(iterator.hasNext()) {
                String host = (String)iterator.next();
                String ip = pingResolve(host);
                // Null, or any string of at most seven characters (including the empty string from
                // a run with no header line), marks the host DNS_CHECK_FAIL and skips every other
                // test.
                if(ip == null || ip.length() <= 7) {
                    results.put(host, "DNS_CHECK_FAIL");
                }
                else {
                    boolean danger = false;
                    // A first mismatch is not enough on its own; up to five more pings follow.
                    // Each valid answer replaces ip and recomputes danger, and the loop stops as
                    // soon as danger is false. Trace: retry 1 mismatches, so danger is true; retry
                    // 2 matches, so danger is false and the result is PHARMING_SAFE. Five
                    // mismatching retries in a row keep danger true. If the first retry ping
                    // fails, danger is still false from its initial value, so the loop ends at
                    // once.
                    if(WifiDnsCheckTask.isDnsMismatch(host, ip)) {
                        // A mismatch counts only if it persists across repeated pings.
                        for(int retry = 0; retry < 5; ++retry) {
                            String retryIp = WifiDnsCheckTask.pingResolve(host);
                            if(retryIp != null && retryIp.length() > 7) {
                                ip = retryIp;
                                danger = WifiDnsCheckTask.isDnsMismatch(host, ip);
                            }

                            if(!danger) {
                                break;
                            }
                        }
                    }

                    if(!danger) {
                        boolean siteLocal;
                        try {
                            siteLocal = InetAddress.getByName(ip).isSiteLocalAddress();
                        }
                        catch(UnknownHostException e) {
                            e.printStackTrace();
                            siteLocal = false;
                        }

                        if(siteLocal) {
                            danger = true;
                        }
                    }

                    if(!danger) {
                        HashMap prefixHosts = new HashMap();
                        String siteHead = host.split("\\.")[0];
                        String[] ipSplit = ip.split("\\.");
                        String string = ipSplit[0] + ipSplit[1] + ipSplit[2];
                        if(prefixHosts.containsKey(string)) {
                            danger = true;
                        }
                        else {
                            prefixHosts.put(string, siteHead);
                        }
                    }

                    // Once set, dangerFound stays true for the rest of the loop, however later
                    // hosts turn out.
                    if(danger) {
                        results.put(host, "PHARMING_DANGER");
                        dangerFound = true;
                    }
                    else {
                        results.put(host, "PHARMING_SAFE");
                    }
                }

                // Each handled host's status is stored as three mutually exclusive booleans plus
                // the address last examined. When retries ran, that address comes from the last
                // valid retry. These keys are the ones the item-building pass above tests on a
                // later run.
                if(host.equals("m.naver.com")) {
                    String status = (String)results.get("m.naver.com");
                    // results already holds an entry for the current host, so status is one of the
                    // three values and exactly one branch applies.
                    if(status.equals("PHARMING_SAFE")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_SAFE", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_FAIL", false);
                    }
                    else if(status.equals("PHARMING_DANGER")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_DANGER", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_FAIL", false);
                    }
                    else if(status.equals("DNS_CHECK_FAIL")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_FAIL", true);
                    }

                    // On the fail path, ip is the null or short value returned by pingResolve, and
                    // that is what is passed here.
                    PrefsHelper.putString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_NAVER_IP", ip);
                }

                // This host and key family have no branch in the item-building pass, so its stored
                // flags produce no display item there. The block runs only when the chosen list
                // contains this host.
                if(host.equals("linecorp.com")) {
                    String status = (String)results.get("linecorp.com");
                    if(status.equals("PHARMING_SAFE")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_SAFE", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_FAIL", false);
                    }
                    else if(status.equals("PHARMING_DANGER")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_DANGER", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_FAIL", false);
                    }
                    else if(status.equals("DNS_CHECK_FAIL")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_FAIL", true);
                    }

                    PrefsHelper.putString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_LINE_IP", ip);
                }

                // Same three-way flag write and address store as above, for this host's keys.
                if(host.equals("m.facebook.com")) {
                    String status = (String)results.get("m.facebook.com");
                    if(status.equals("PHARMING_SAFE")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_SAFE", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_FAIL", false);
                    }
                    else if(status.equals("PHARMING_DANGER")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_DANGER", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_FAIL", false);
                    }
                    else if(status.equals("DNS_CHECK_FAIL")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_FAIL", true);
                    }

                    PrefsHelper.putString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_FACEBOOK_IP", ip);
                }

                // Same write pattern, using the key family the item-building pass reads for this
                // host.
                if(host.equals("m.yahoo.co.jp")) {
                    String status = (String)results.get("m.yahoo.co.jp");
                    if(status.equals("PHARMING_SAFE")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_SAFE", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_FAIL", false);
                    }
                    else if(status.equals("PHARMING_DANGER")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_DANGER", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_FAIL", false);
                    }
                    else if(status.equals("DNS_CHECK_FAIL")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_FAIL", true);
                    }

                    PrefsHelper.putString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_YAHOO_IP", ip);
                }

                // Same write pattern; the flags written here become the next run's item state for
                // this host.
                if(host.equals("m.google.com")) {
                    String status = (String)results.get("m.google.com");
                    if(status.equals("PHARMING_SAFE")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_SAFE", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_FAIL", false);
                    }
                    else if(status.equals("PHARMING_DANGER")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_DANGER", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_FAIL", false);
                    }
                    else if(status.equals("DNS_CHECK_FAIL")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_FAIL", true);
                    }

                    PrefsHelper.putString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_GOOGLE_IP", ip);
                }

                // Same write pattern for this host's keys.
                if(host.equals("www.instagram.com")) {
                    String status = (String)results.get("www.instagram.com");
                    if(status.equals("PHARMING_SAFE")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_SAFE", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_FAIL", false);
                    }
                    else if(status.equals("PHARMING_DANGER")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_DANGER", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_FAIL", false);
                    }
                    else if(status.equals("DNS_CHECK_FAIL")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_FAIL", true);
                    }

                    PrefsHelper.putString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_INSTAGRAM_IP", ip);
                }

                // Same write pattern, using the TWITTER key family that the item-building pass
                // reads for this host.
                if(host.equals("x.com")) {
                    String status = (String)results.get("x.com");
                    if(status.equals("PHARMING_SAFE")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_SAFE", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_FAIL", false);
                    }
                    else if(status.equals("PHARMING_DANGER")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_DANGER", true);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_FAIL", false);
                    }
                    else if(status.equals("DNS_CHECK_FAIL")) {
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_SAFE", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_DANGER", false);
                        PrefsHelper.putBoolean(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_FAIL", true);
                    }

                    PrefsHelper.putString(MobileVirusApplication.app.getApplicationContext(), "WIFI_DNS_CHECKER_TWITTER_IP", ip);
                }

                // One progress value per host, counting from 1 up to the list size. AsyncTask
                // delivers them to onProgressUpdate on the main thread.
                this.publishProgress(new Integer[] {Integer.valueOf(progress)});
                ++progress;
            }

            // Assigning results before any notifyResult call means the full per-host map is
            // already on the service when the single status is sent.
            CheckCallbackHolder holder = WifiDnsCheckTask.callbackHolder;
            WifiService service = (WifiService)holder.service;
            service.results = results;
            if(results.size() > 0) {
                // Only one status is sent, chosen by priority: any PHARMING_DANGER wins, otherwise
                // any PHARMING_SAFE, otherwise DNS_CHECK_FAIL. For example, {a: DNS_CHECK_FAIL, b:
                // PHARMING_SAFE} sends PHARMING_SAFE. An empty host list sends nothing.
                if(service.results.containsValue("PHARMING_DANGER")) {
                    WifiService.notifyResult((ResultReceiver)holder.receiver, (String)holder.target, -1, null, null, "PHARMING_DANGER");
                }
                else if(service.results.containsValue("PHARMING_SAFE")) {
                    WifiService.notifyResult((ResultReceiver)holder.receiver, (String)holder.target, -1, null, null, "PHARMING_SAFE");
                }
                else if(service.results.containsValue("DNS_CHECK_FAIL")) {
                    WifiService.notifyResult((ResultReceiver)holder.receiver, (String)holder.target, -1, null, null, "DNS_CHECK_FAIL");
                }
            }

            // True when at least one host ended as PHARMING_DANGER, even if the final retry for
            // another host succeeded.
            return Boolean.valueOf(dangerFound);
        }

        // Reached only when the host list has more than five entries.
        return defaultResult;
    }

    @Override  // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        // The Boolean cast holds because both return paths of doInBackground produce a Boolean.
        // The value goes to the base class unchanged.
        super.onPostExecute(((Boolean)result));
    }

    @Override  // android.os.AsyncTask
    public final void onPreExecute() {
        // Adds no setup of its own; the state the task needs comes from callbackHolder and the
        // stored flags.
        super.onPreExecute();
    }

    @Override  // android.os.AsyncTask
    public final void onProgressUpdate(Object[] values) {
        // publishProgress is only called with an Integer[] in this class, so the cast holds.
        super.onProgressUpdate(((Integer[])values));
    }
}
