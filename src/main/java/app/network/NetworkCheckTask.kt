/*
 * Runs one of four background jobs, picked by taskType. The jobs are a DNS answer check over a
 * host list chosen by locale, a reachability sweep of the device's /24 LAN, a Wi-Fi access-point
 * scan, and reporting of a caught crash. onPreExecute sizes and shows the ProgressBar kept in
 * view, and for the scan it puts a WifiManager into object. doInBackground does the work and
 * publishes progress counts, and onPostExecute passes results to the screen held in object, or in
 * the static wifiHost for the scan. The fields object and view change type from job to job, so
 * each branch casts them to what its own setup stored. When the static hostsFile and sweepAddress
 * are set, hosts-file lookups replace ping and system DNS, and the sweep uses that fixed address.
 */
package app.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.view.View
import android.widget.ProgressBar
import prefs.PrefsHelper
import app.model.WebHosts
import app.cyvevik.crash.CrashHandler
import app.AppLogger
import app.cyvevik.storage.NeloStorageUtil
import app.permission.PermissionUtil
import app.securedelete.ScanResultComparator
import app.wifi.WifiFragment
import app.wifi.callback.FragmentCallbacks
import app.wifi.callback.ResultHost
import app.wifi.callback.SubnetHost
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.net.UnknownHostException
import java.util.Collections
import java.util.Locale
import jp.quatenex.lineantivirus.android.MobileVirusApplication
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiDnsResultActivity
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiSubnetActivity

/**
 * Each instance runs one job, since an AsyncTask executes only once, and taskType picks the branch
 * in every callback without ever changing.
 */
class NetworkCheckTask : AsyncTask<Any?, Any?, Any?> {

    /**
     * Selects the job: 0 is the DNS check, 1 the subnet sweep and 2 the access-point scan. Any
     * other value, such as the 3 that the crash constructor sets, takes the crash-report branches.
     */
    @JvmField
    val taskType: Int

    /**
     * Per-job payload, read as the ResultHost activity for the DNS check, the SubnetHost activity
     * for the sweep, the WifiManager for the scan and the Throwable for a crash report. A value of
     * the wrong type throws ClassCastException at the cast that reads it.
     */
    @JvmField
    var `object`: Any? = null

    /**
     * Holds the ProgressBar for jobs 0, 1 and 2, and a WeakReference to the CrashHandler for a
     * crash report, so a pending report does not keep the handler reachable.
     */
    @JvmField
    var view: Any? = null

    /**
     * Before execute, view must hold a ProgressBar for jobs 0, 1 and 2, and object must hold the
     * host activity for jobs 0 and 1; job 2 fills object itself in onPreExecute.
     */
    constructor(taskType: Int) {
        this.taskType = taskType
    }

    /**
     * Reports a caught throwable to the crash handler in the background.
     */
    constructor(ref: CrashHandler, ex: Throwable) : this(3) {
        // The throwable travels in object and is read back by the default branch of
        // doInBackground.
        this.`object` = ex
        // If the handler has already been collected when the task runs, the report is skipped and
        // only a warning is logged.
        view = WeakReference(ref)
    }

    /**
     * Runs on a worker thread. It returns a Boolean for jobs 0 and 2, an Int host count for job 1
     * and null for a crash report, and onPostExecute casts the result back using the same
     * taskType.
     */
    protected override fun doInBackground(vararg params: Any?): Any? {
        when (taskType) {
            TASK_DNS_CHECK -> {
                // Maps each checked host name to DNS_CHECK_FAIL, PHARMING_SAFE or PHARMING_DANGER;
                // each verdict is read back for the same host within the same loop pass.
                val dnsResultMap = HashMap<String, String>()
                // Becomes true once any host is judged PHARMING_DANGER and stays true for the rest
                // of the loop; it is the job's result.
                var isPharming = false
                // 서비스 국가에 따른 클라이언트 풀 선정
                val locale = Locale.getDefault()
                // The locale's full string must equal the constant's. A Japanese locale with no
                // country, or with another country, therefore falls to DEFAULT_HOSTS.
                val host = when {
                    locale.toString() == Locale.JAPAN.toString() -> WebHosts.JP_HOSTS
                    locale.toString() == Locale.KOREA.toString() -> WebHosts.ALLOWED_HOSTS
                    else -> WebHosts.DEFAULT_HOSTS
                }

                // 1. DNS 응답 여부 검사
                // 2. DNS 응답이 Pharming 계열일 확률 검사
                //      -   nslookup 결과가 DNS 응답 결과와 일치하는지 검사
                //      -   nslookup 로컬 서버 다섯 번까지 검사
                // 3. DNS 응답이 Subnet 검사 실패일 경우 사설망 대역 검사
                var progress = 1
                // Hosts are checked one after another. progress counts finished hosts from 1, so
                // the bar advances one step per host.
                for (dns in host as List<String>) {
                    // pingHost gives the address the network's resolver chose, an empty string
                    // when ping ran but printed no header line, or null when it failed.
                    var dnsResult = pingHost(dns)
                    // An answer of seven characters or fewer, null and empty included, is treated
                    // as no answer at all.
                    if (dnsResult == null || dnsResult.length <= 7) {
                        // 응답 실패
                        dnsResultMap[dns] = "DNS_CHECK_FAIL"
                    } else {
                        // Marks this host's answer as pharmed. It stays false unless one of the
                        // steps below sets it.
                        var isDnsPharming = false
                        // Suspicion means the answer's first two octets match none of the
                        // reference addresses for the host. Each retry pings again and re-checks,
                        // so at most five extra pings run.
                        if (isPharmingSuspected(dns, dnsResult)) {
                            for (j in 0..4) {
                                // A retry with a usable answer replaces dnsResult, so the later
                                // checks and the stored IP use it. A retry with no usable answer
                                // leaves the flag unchanged, which on the first retry is false,
                                // and so ends the loop.
                                val retryResult = pingHost(dns)
                                if (retryResult != null && retryResult.length > 7) {
                                    dnsResult = retryResult
                                    isDnsPharming = isPharmingSuspected(dns, retryResult)
                                }
                                // Only a clean re-check ends the retries early; five suspicious
                                // answers in a row leave the host marked.
                                if (!isDnsPharming) break
                            }
                        }
                        // An answer that passed the prefix test is still marked when it is a
                        // site-local (private range) address. A parse failure is printed and
                        // leaves the flag false.
                        if (!isDnsPharming) {
                            try {
                                isDnsPharming =
                                    InetAddress.getByName(dnsResult).isSiteLocalAddress
                            } catch (e: UnknownHostException) {
                                e.printStackTrace()
                            }
                        }
                        if (!isDnsPharming) {
                            val subnetMap = HashMap<String, String>()
                            val flag = dns.split("\\.".toRegex()).toTypedArray()[0]
                            val mac =
                                dnsResult!!.split("\\.".toRegex()).toTypedArray()
                            val subnet: String = mac[0] + mac[1] + mac[2]
                            var containsSubnet = false
                            if (subnetMap.containsKey(subnet)) {
                                containsSubnet = true
                            } else {
                                subnetMap[subnet] = flag
                            }
                            if (containsSubnet) {
                                isDnsPharming = true
                            }
                        }
                        // The verdict goes into the map before the per-host preference blocks
                        // below read it back.
                        if (isDnsPharming) {
                            isPharming = true
                            dnsResultMap[dns] = "PHARMING_DANGER"
                        } else {
                            dnsResultMap[dns] = "PHARMING_SAFE"
                        }
                    }

                    // Exactly one of SAFE, DANGER and FAIL is stored as true. The stored IP is the
                    // last answered pingHost result, which may come from a retry, and is null or
                    // empty when the first ping got no answer.
                    if (dns == "m.naver.com") {
                        // Reads back the verdict just stored for this host. Each of the seven
                        // per-host blocks has this same shape and differs only in its key tag.
                        val dnsPharming = dnsResultMap["m.naver.com"]
                        if (dnsPharming == "PHARMING_SAFE") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_SAFE",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_FAIL",
                                false
                            )
                        } else if (dnsPharming == "PHARMING_DANGER") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_DANGER",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_FAIL",
                                false
                            )
                        } else if (dnsPharming == "DNS_CHECK_FAIL") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_NAVER_FAIL",
                                true
                            )
                        }
                        PrefsHelper.setString(
                            MobileVirusApplication.instance.applicationContext,
                            "WIFI_DNS_CHECKER_NAVER_IP",
                            dnsResult
                        )
                    }
                    // Same three-flag and IP write as the block above, under this host's own key
                    // tag. A host missing from the chosen locale's list leaves its keys as the
                    // last run stored them.
                    if (dns == "linecorp.com") {
                        val dnsPharming = dnsResultMap["linecorp.com"]
                        if (dnsPharming == "PHARMING_SAFE") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_SAFE",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_FAIL",
                                false
                            )
                        } else if (dnsPharming == "PHARMING_DANGER") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_DANGER",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_FAIL",
                                false
                            )
                        } else if (dnsPharming == "DNS_CHECK_FAIL") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_LINE_FAIL",
                                true
                            )
                        }
                        PrefsHelper.setString(MobileVirusApplication.instance.applicationContext, "WIFI_DNS_CHECKER_LINE_IP", dnsResult)
                    }
                    // Same write pattern again; only hosts in the current list refresh their keys.
                    if (dns == "m.facebook.com") {
                        val dnsPharming = dnsResultMap["m.facebook.com"]
                        if (dnsPharming == "PHARMING_SAFE") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_SAFE",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_FAIL",
                                false
                            )
                        } else if (dnsPharming == "PHARMING_DANGER") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_DANGER",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_FAIL",
                                false
                            )
                        } else if (dnsPharming == "DNS_CHECK_FAIL") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_FACEBOOK_FAIL",
                                true
                            )
                        }
                        PrefsHelper.setString(
                            MobileVirusApplication.instance.applicationContext,
                            "WIFI_DNS_CHECKER_FACEBOOK_IP",
                            dnsResult
                        )
                    }
                    // Same write pattern, reached only when this name is in the locale's host
                    // list.
                    if (dns == "m.yahoo.co.jp") {
                        val dnsPharming = dnsResultMap["m.yahoo.co.jp"]
                        if (dnsPharming == "PHARMING_SAFE") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_SAFE",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_FAIL",
                                false
                            )
                        } else if (dnsPharming == "PHARMING_DANGER") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_DANGER",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_FAIL",
                                false
                            )
                        } else if (dnsPharming == "DNS_CHECK_FAIL") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_YAHOO_FAIL",
                                true
                            )
                        }
                        PrefsHelper.setString(
                            MobileVirusApplication.instance.applicationContext,
                            "WIFI_DNS_CHECKER_YAHOO_IP",
                            dnsResult
                        )
                    }
                    // Same write pattern under this host's key tag.
                    if (dns == "m.google.com") {
                        val dnsPharming = dnsResultMap["m.google.com"]
                        if (dnsPharming == "PHARMING_SAFE") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_SAFE",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_FAIL",
                                false
                            )
                        } else if (dnsPharming == "PHARMING_DANGER") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_DANGER",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_FAIL",
                                false
                            )
                        } else if (dnsPharming == "DNS_CHECK_FAIL") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_GOOGLE_FAIL",
                                true
                            )
                        }
                        PrefsHelper.setString(
                            MobileVirusApplication.instance.applicationContext,
                            "WIFI_DNS_CHECKER_GOOGLE_IP",
                            dnsResult
                        )
                    }
                    // Same write pattern under this host's key tag.
                    if (dns == "www.instagram.com") {
                        val dnsPharming = dnsResultMap["www.instagram.com"]
                        if (dnsPharming == "PHARMING_SAFE") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_SAFE",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_FAIL",
                                false
                            )
                        } else if (dnsPharming == "PHARMING_DANGER") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_DANGER",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_FAIL",
                                false
                            )
                        } else if (dnsPharming == "DNS_CHECK_FAIL") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_INSTAGRAM_FAIL",
                                true
                            )
                        }
                        PrefsHelper.setString(
                            MobileVirusApplication.instance.applicationContext,
                            "WIFI_DNS_CHECKER_INSTAGRAM_IP",
                            dnsResult
                        )
                    }
                    // The key tag here differs from the checked host name, so readers must look
                    // these values up by the key and not by the host name.
                    if (dns == "x.com") {
                        val dnsPharming = dnsResultMap["x.com"]
                        if (dnsPharming == "PHARMING_SAFE") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_SAFE",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_FAIL",
                                false
                            )
                        } else if (dnsPharming == "PHARMING_DANGER") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_DANGER",
                                true
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_FAIL",
                                false
                            )
                        } else if (dnsPharming == "DNS_CHECK_FAIL") {
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_SAFE",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_DANGER",
                                false
                            )
                            PrefsHelper.setBoolean(
                                MobileVirusApplication.instance.applicationContext,
                                "WIFI_DNS_CHECKER_TWITTER_FAIL",
                                true
                            )
                        }
                        PrefsHelper.setString(
                            MobileVirusApplication.instance.applicationContext,
                            "WIFI_DNS_CHECKER_TWITTER_IP",
                            dnsResult
                        )
                    }
                    // Progress is published after this host's verdict is stored, so the bar value
                    // equals the number of finished hosts.
                    publishProgress(progress++)

                    // Cancellation is seen only between hosts, so a ping in progress finishes
                    // first, retries included. The early return also skips the result message
                    // below.
                    if (isCancelled) {
                        return false
                    }
                }
                // object must be the lv_WifiDnsResultActivity, or the double cast throws
                // ClassCastException.
                val resultHost = `object` as ResultHost
                val resultActivity = resultHost as lv_WifiDnsResultActivity
                // The empty message is sent from the worker thread, before onPostExecute has
                // hidden the bar.
                resultActivity.resultListener.sendEmptyMessage(0)
                // True if any host was marked PHARMING_DANGER.
                return isPharming
            }

            TASK_SUBNET_CHECK -> {
                // 1. 내부 서버 IP 주소 획득
                // 2. 해당 IP 주소의 3차 대역 구분하기
                // 3. 254개 IP에 대해 subnet 검사 수행
                //                  -   3.1. 0, 255 예외 처리
                var subnetHosts = 0
                // Holds the first three octets of the local address joined with dots; each probe
                // appends the last octet.
                var serverIp: String? = null
                var inetAddress = ""

                // Subnet Host Obtain
                var localAddress: String? = sweepAddress
                // A set sweepAddress skips interface discovery, because the search loop runs only
                // while localAddress is null.
                try {
                    val networkInterfaces = NetworkInterface.getNetworkInterfaces()
                    // The labelled break leaves both loops at the first IPv4 address found.
                    // Interfaces without one are passed over, and IPv6 addresses never stop the
                    // search.
                    search@ while (localAddress == null && networkInterfaces.hasMoreElements()) {
                        val ni = networkInterfaces.nextElement()
                        if (!ni.isLoopback && ni.isUp && !ni.isVirtual && !ni.isPointToPoint) {
                            val inetAddresses = ni.inetAddresses
                            while (inetAddresses.hasMoreElements()) {
                                val address = inetAddresses.nextElement()
                                // first IPv4 address of an active, non-virtual interface
                                if (address is Inet4Address) {
                                    localAddress = address.hostAddress
                                    break@search
                                }
                            }
                        }
                    }
                } catch (e: SocketException) {
                    // A failure while listing interfaces ends the task with a RuntimeException
                    // instead of a count of zero.
                    throw RuntimeException(e)
                }
                // Seven characters is the shortest dotted IPv4 text. With no usable local address
                // the sweep is skipped and the count is 0.
                if (localAddress != null && localAddress.length >= 7) {
                    val ips = localAddress.split("\\.".toRegex()).toTypedArray()
                    if (ips.size >= 4) {
                        // For example, a local address a.b.c.d gives the prefix a.b.c, and the
                        // probes go to a.b.c.1 through a.b.c.254.
                        serverIp = ips[0] + "." + ips[1] + "." + ips[2]
                    }

                    var i = 1
                    // Last octets 0 and 255 are skipped; the values 1 to 254 match the bar maximum
                    // of 254 that onPreExecute sets.
                    while (i < 255) {
                        // Cancellation is checked before each probe, so at most one probe runs
                        // after a cancel. The partial count is then dropped and 0 returned.
                        if (isCancelled) {
                            return 0
                        }
                        inetAddress = serverIp + "." + i
                        val j = i
                        // The bar shows the last octet that is about to be probed.
                        publishProgress(j)
                        try {
                            // isReachable waits up to 10 ms per address, so when no host answers a
                            // full sweep of 254 addresses takes roughly 2.5 seconds.
                            val inet = InetAddress.getByName(inetAddress)
                            if (inet.isReachable(10)) subnetHosts++
                        } catch (e: UnknownHostException) {
                            // Lookup and I/O failures leave the address uncounted, and the sweep
                            // goes on.
                            e.message
                        } catch (e: IOException) {
                            e.message
                        }
                        i++
                    }
                    // The number of addresses that answered within the timeout.
                    return subnetHosts
                }
                return 0
            }

            TASK_AP_CHECK -> {
                // startScan only asks the platform to scan, and its Boolean says whether the
                // request was accepted. Any exception, such as a SecurityException, yields false.
                return try {
                    // object holds the WifiManager that onPreExecute stored.
                    val ret = (`object` as WifiManager).startScan()
                    ret
                } catch (e: Exception) {
                    false
                }
            }

            else -> {
                // object must hold the Throwable given to the crash constructor. This cast sits
                // outside the try below.
                val throwable = `object` as Throwable
                try {
                    // A cleared weak reference means the handler is gone, so only a warning is
                    // written.
                    if ((view as WeakReference<*>).get() as CrashHandler? == null) {
                        NeloStorageUtil.logger.w("[CrashSilentTransport] CrashHandler obj is null")
                    } else {
                        // The crash goes to the app logger's silent-crash path, then the queue is
                        // flushed so queued entries are still sent.
                        AppLogger.getLogger().handleSilentCrash(throwable.toString(), throwable)
                        AppLogger.flush()
                    }
                } catch (e: Throwable) {
                    // Failures inside the try, the cast of view included, are logged as a warning,
                    // and the task still ends with null.
                    NeloStorageUtil.logger.w("CrashSilentTransport doInBackground error", e)
                }
            }
        }
        // Reached only by the crash-report branch; every other branch returns earlier.
        return null
    }

    /**
     * Runs on the main thread with the value given to publishProgress. Jobs 0 and 1 copy positive
     * values into the bar; the other jobs publish nothing.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        when (taskType) {
            TASK_DNS_CHECK -> {
                super.onProgressUpdate(*values)
                // A null value is allowed by the cast and skipped by the check below.
                val progress = values[0] as Int?
                if (progress != null && progress > 0) {
                    (view as ProgressBar).progress = progress
                }
            }

            TASK_SUBNET_CHECK -> {
                super.onProgressUpdate(*values)
                val progress = values[0] as Int?
                if (progress != null && progress > 0) {
                    (view as ProgressBar).progress = progress
                }
            }

            else -> super.onProgressUpdate(*values)
        }
    }

    /**
     * Runs on the main thread after doInBackground, and is not called for a cancelled task.
     */
    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: Any?) {
        when (taskType) {
            TASK_DNS_CHECK -> {
                // The DNS verdict has already reached the result activity through its message, so
                // here the bar is only filled to 5 and hidden.
                val pharmingSuspected = result as Boolean?
                (view as ProgressBar).progress = 5
                (view as ProgressBar).visibility = View.INVISIBLE
                super.onPostExecute(pharmingSuspected)
            }

            TASK_SUBNET_CHECK -> {
                // The Int is the sweep's count of reachable hosts.
                val serverHosts = result as Int
                val subnetHost = `object` as SubnetHost
                val subnetActivity = subnetHost as lv_WifiSubnetActivity
                // More than one answering host starts the detailed scan. For example, a count of 2
                // starts it, while 1 or 0 does not.
                if (serverHosts > 1) {
                    subnetActivity.startSubnetScan()
                }
                (view as ProgressBar).visibility = View.INVISIBLE
                super.onPostExecute(serverHosts)
            }

            TASK_AP_CHECK -> {
                // False when the scan request was refused or failed, and the fragment's list is
                // then left as it was.
                val ret = result as Boolean
                if (ret) {
                    // Without fine location permission the results are not read, and the method
                    // returns before super.onPostExecute.
                    if (PermissionUtil.checkPermission(
                            MobileVirusApplication.instance.applicationContext,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }

                    // Entries are keyed by SSID plus capabilities. One network seen through
                    // several access points collapses to its strongest entry, while the same SSID
                    // with different security stays separate.
                    val currentScanResults = (`object` as WifiManager).scanResults
                    val newScanResults: MutableList<ScanResult> = ArrayList()
                    val duplicateChecker = HashMap<String, Int>()
                    try {
                        for (i in currentScanResults.indices) {
                            val result2 = currentScanResults[i]
                            // Entries with an empty SSID are left out of the list.
                            if (result2.SSID.isEmpty()) {
                                continue
                            }
                            val key = result2.SSID + " " + result2.capabilities

                            if (!duplicateChecker.containsKey(key)) {
                                newScanResults.add(result2)
                                // The stored index is where this key's entry sits, so a stronger
                                // duplicate found later replaces it in place.
                                duplicateChecker.put(key, newScanResults.indexOf(result2))
                            } else {
                                val index = duplicateChecker[key]!!
                                val targetResult = newScanResults[index]
                                // level is signal strength in dBm, so the higher, less negative
                                // value wins; for example, -50 replaces -70.
                                if (targetResult.level < result2.level) {
                                    newScanResults[index] = result2
                                }
                            }
                        }
                        // The deduplicated entries are copied into a new list, which is sorted and
                        // then handed to the fragment.
                        val finalResults =
                            ArrayList<ScanResult>()
                        for (r in newScanResults) {
                            finalResults.add(r)
                        }
                        Collections.sort(
                            finalResults,
                            ScanResultComparator(1)
                        )
                        // wifiHost must be a WifiFragment. If it is null, the !! below throws
                        // inside the try, the exception is caught, and the list is not updated.
                        val fragment = wifiHost as WifiFragment?
                        if (finalResults.size == 0) {
                            // An empty result clears the fragment's existing list in place instead
                            // of replacing it.
                            fragment!!.scanResults!!.clear()
                        } else {
                            fragment!!.scanResults = finalResults
                        }
                        // The fragment redraws from scanResults in both cases.
                        fragment!!.updateScanList()
                    } catch (e: Exception) {
                        // Failures are printed, and super.onPostExecute still runs afterwards.
                        e.printStackTrace()
                    }
                }

                super.onPostExecute(ret)
            }

            else -> super.onPostExecute(result)
        }
    }

    /**
     * Runs on the main thread in place of onPostExecute after a cancel. Every job uses the default
     * handling, so a visible bar stays visible.
     */
    override fun onCancelled() {
        when (taskType) {
            TASK_SUBNET_CHECK -> super.onCancelled()
            else -> super.onCancelled()
        }
    }

    /**
     * Runs on the main thread before doInBackground and prepares the state the background step
     * reads.
     */
    public override fun onPreExecute() {
        when (taskType) {
            // The bar gets five steps, matching the final value of 5 that onPostExecute sets.
            TASK_DNS_CHECK -> {
                (view as ProgressBar).max = 5
                (view as ProgressBar).visibility = View.VISIBLE
                super.onPreExecute()
            }

            // The bar gets 254 steps, one for each probed last octet from 1 to 254.
            TASK_SUBNET_CHECK -> {
                (view as ProgressBar).max = 254
                (view as ProgressBar).visibility = View.VISIBLE
                super.onPreExecute()
            }

            TASK_AP_CHECK -> {
                (view as ProgressBar).visibility = View.VISIBLE
                // The WifiManager comes from the application context and replaces whatever object
                // held before; doInBackground and onPostExecute both read it.
                `object` = MobileVirusApplication.instance.applicationContext.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                super.onPreExecute()
            }

            else -> super.onPreExecute()
        }
    }

    /**
     * The fields here are static, so setting wifiHost, sweepAddress or hostsFile affects every
     * task that reads them afterwards.
     */
    companion object {

        /**
         * 모든 ip를 순회하며 모든 ip에 대해 ping을 보내고 있으면 카운팅, 없으면 패스하는 방식
         */
        private const val TASK_SUBNET_CHECK = 1
        /**
         * Job numbers compared with taskType. The crash constructor's 3 has no name and falls to
         * the default branches.
         */
        private const val TASK_AP_CHECK = 2
        private const val TASK_DNS_CHECK = 0

        /**
         * The screen that receives access-point scan results. It must be a WifiFragment when a
         * scan finishes with results.
         */
        @JvmField
        var wifiHost: FragmentCallbacks? = null

        /**
         * This device's address on the LAN, whose /24 the device sweep probes; null takes the
         * first IPv4 address of an active interface, as on a device.
         */
        @JvmField
        var sweepAddress: String? = null

        /**
         * A hosts file (hosts(5) lines: an address, then its names) that stands for the
         * network's resolver. When set, the DNS check looks its hosts up there, both for the
         * address the network answers (instead of running ping) and for the addresses it compares
         * with; null runs ping and the system resolver, as on a device.
         */
        @JvmField
        var hostsFile: String? = null

        /**
         * Every address of host, from hostsFile when one is set, else from the system resolver.
         */
        @JvmStatic
        @Throws(UnknownHostException::class)
        fun resolve(host: String?): Array<InetAddress> {
            // Without a hosts file, every address comes from the system resolver, which throws
            // UnknownHostException for an unknown name.
            val file = hostsFile ?: return InetAddress.getAllByName(host)
            // Each line loses any text from '#' onward and splits on whitespace. A line is kept
            // when any name after the first field equals host ignoring case, so "a.b.c.d alpha
            // beta" matches "ALPHA". Blank and comment-only lines split to one field and drop out.
            val found = java.io.File(file).readLines()
                .map { it.substringBefore('#').trim().split("\\s+".toRegex()) }
                .filter { it.size > 1 && it.drop(1).any { name -> name.equals(host, true) } }
                .map { InetAddress.getByName(it[0]) }
            // When no line matches, the lookup fails the same way as an unknown host does with the
            // system resolver.
            if (found.isEmpty()) throw UnknownHostException(host)
            // Addresses keep file order, so pingHost takes the one from the first matching line.
            return found.toTypedArray()
        }

        /**
         * Returns true when ipAddr's first two octets match none of the addresses url resolves to.
         * A reference a.b.x.y gives the prefix a.b, so the answer a.b.z.w passes and c.d.z.w is
         * suspected. A lookup failure, a null ipAddr or an empty resolution returns false.
         */
        @JvmStatic
        fun isPharmingSuspected(url: String?, ipAddr: String?): Boolean {
            val ips = ArrayList<String>()
            val subnets = ArrayList<String>()
            val optDns = HashMap<String, String>()
            try {
                // Sets process-wide JVM name-service properties before resolving; they are not
                // restored afterwards.
                System.setProperty("sun.net.spi.nameservice.nameservers", "8.8.8.8")
                System.setProperty("sun.net.spi.nameservice.provider.1", "dns,sun")
                val inetAddrs = resolve(url)
                if (inetAddrs.size < 1) {
                    return false
                }
                // Duplicate addresses are folded. IPv6 text has no dots, splits into one part and
                // adds no prefix, so a lookup that returns only IPv6 makes every IPv4 answer
                // suspected.
                for (address in inetAddrs) {
                    if (!ips.contains(address.hostAddress)) {
                        val sb = StringBuilder()
                        ips.add(address.hostAddress)
                        val parser =
                            address.hostAddress.split("\\.".toRegex()).toTypedArray()
                        if (parser.size > 1) {
                            sb.append(parser[0]).append(".").append(parser[1])
                            subnets.add(sb.toString())
                        }
                    }
                }
                // Only the first two dot-separated parts of ipAddr are compared.
                val target = ipAddr!!.split("\\.".toRegex()).toTypedArray()
                return !subnets.contains(target[0] + "." + target[1])
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Returns the address the resolver picked for url by running one ping and reading its
         * header line. It gives null when ping fails or exits with a code other than 0 or 1, and
         * an empty string when no header line is found.
         */
        @JvmStatic
        fun pingHost(url: String?): String? {
            // With a hosts file the network's answer is read from it: the address ping would
            // print, or null as for a host ping cannot resolve.
            if (hostsFile != null) {
                return try {
                    resolve(url)[0].hostAddress
                } catch (e: UnknownHostException) {
                    null
                }
            }
            var retPing = ""

            val dnsCache = HashMap<String, String>()
            val runtime = Runtime.getRuntime()
            var proc: Process? = null
            try {
                // -c1 sends a single echo and -W1 waits up to one second for it. Runtime.exec
                // splits this string on whitespace, so a url containing spaces becomes extra
                // arguments.
                proc = runtime.exec("ping -W1 -c1 $url")
                // Blocks the worker thread until ping exits.
                proc.waitFor()
                val exit = proc.exitValue()
                // Exit code 1 means no reply arrived but the name was resolved, so the header line
                // still carries the address.
                if (exit == 0 || exit == 1) {
                    val inreader =
                        BufferedReader(InputStreamReader(proc.inputStream))
                    var line: String?
                    while (run {
                            line = inreader.readLine()
                            line
                        } != null) {
                        val split =
                            line!!.split(" +".toRegex()).toTypedArray()
                        // A header such as "PING name (a.b.c.d) 56(84) bytes of data." has seven
                        // space-separated fields. Cutting the first and last characters, the
                        // parentheses, off the third field gives a.b.c.d.
                        if (split.size >= 6) {
                            if (split[0] == "PING") {
                                retPing = split[2].substring(1, split[2].length - 1)
                            }
                        }
                    }
                    inreader.close()
                } else {
                    // Any error output already available is read and dropped before returning
                    // null.
                    val err = proc.errorStream.available()
                    if (err > 0) {
                        val buffer = ByteArray(err)
                        proc.errorStream.read(buffer)
                    }
                    return null
                }
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
                return null
            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
                return null
            } finally {
                // The process is destroyed on every path, the early returns included.
                proc?.destroy()
            }
            return retPing
        }

    }
}
