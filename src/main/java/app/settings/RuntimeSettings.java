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

}
