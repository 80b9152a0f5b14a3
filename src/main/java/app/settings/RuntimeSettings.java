package app.settings;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RuntimeSettings
{
    public static final CopyOnWriteArrayList observers = new CopyOnWriteArrayList();
    public static final CopyOnWriteArrayList pendingObservers = new CopyOnWriteArrayList();

    public static long timeout = 5000L;
    public static int maxItems = 100;
    public static long maxCache = 16 * 1024 * 1024L;

    /**
     * 70 hours: 70 × 3,600,000 = 252,000,000 ms. The trailing L makes the last multiply a long
     * multiply.
     */
    public static final long expiryMillis = 70 * 60 * 60 * 1000L;
    public static final long dayMillis = 24 * 60 * 60 * 1000L;

    // ミリ秒
    public static long TASK_QUEUE_CHECK_INTERVAL = 30 * 1000;
    public static int TASK_MAX_PROCESSOR = 2;

    /**
     * The log collector the reporter sends to. There is no built-in address: until this is set
     * (here, or with the system property app.collector.url) the reporter is not built and sends
     * nothing.
     */
    public static String collectorUrl = System.getProperty("app.collector.url");

    // the send mode AppLoggerBuilder chose
    public static int workerCount = 0;

    public static app.cyvevik.ConsentMode trackingConsent = app.cyvevik.ConsentMode.CONSENT_GRANTED;

}
