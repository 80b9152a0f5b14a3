package jp.quatenex.android.commons.nstat;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.quatenex.android.commons.AppConfig;

/**
 * Sends the events the collector queues to the nstat server, one GET per event whose query holds the
 * session (device, OS, locale, user, session, app and nstat version) and the event (page type,
 * area and item code, doc ID, time). It sends every INTERVAL and when asked by send(), and ends
 * once the collector has been idle past its timeout. An event that fails stays queued for the next
 * round.
 */
public final class EventSender extends Thread {

    /**
     * The nstat server's address. No address is known for it; a run points it at a server.
     */
    public static volatile String serverUrl = "https://nstat.example/m";

    static final long INTERVAL = 10 * 1000;

    private static final int TIMEOUT = 10 * 1000;

    private final EventCollector collector;

    private boolean requested;

    EventSender(EventCollector collector) {
        super("nStatEventSender");
        setDaemon(true);
        this.collector = collector;
    }

    /** Sends the queued events now. */
    synchronized void send() {
        requested = true;
        notifyAll();
    }

    @Override
    public void run() {
        try {
            while (EventCollector.checkActive()) {
                synchronized (this) {
                    if (!requested) {
                        wait(INTERVAL);
                    }
                    requested = false;
                }
                flush();
            }
        } catch (InterruptedException e) {
            return;
        }
        flush();
    }

    private void flush() {
        SessionEvent item;
        while ((item = collector.itemQueue.peek()) != null) {
            if (!send(item)) {
                return;
            }
            collector.itemQueue.poll();
        }
    }

    private boolean send(SessionEvent item) {
        HttpURLConnection connection = null;
        try {
            final Session s = item.session;
            final Event e = item.event;
            final StringBuilder query = new StringBuilder(512);
            append(query, "phase", AppConfig.getNstatPhase().lowerCaseName);
            append(query, "nstatVer", String.valueOf(s.nstatVer));
            append(query, "appId", s.appId);
            append(query, "appVer", s.appVer);
            append(query, "userId", s.userId);
            append(query, "sessionId", s.sessionId);
            append(query, "osName", s.osName);
            append(query, "osVer", s.osVer);
            append(query, "deviceName", s.deviceName);
            append(query, "buildId", s.buildId);
            append(query, "locale", String.valueOf(s.locale));
            append(query, "pageType", e.pageType);
            append(query, "areaCode", e.areaCode);
            append(query, "itemCode", e.itemCode);
            append(query, "docId", e.docId);
            append(query, "time", String.valueOf(e.utcTimestamp));

            connection = (HttpURLConnection) new URL(serverUrl + '?' + query).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            final int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            }
            EventCollector.log.warn("EventSender : nstat not taken : " + code);
        } catch (Exception ex) {
            EventCollector.log.warn("EventSender : nstat send failed", ex);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    private static void append(StringBuilder query, String key, String value) throws Exception {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
