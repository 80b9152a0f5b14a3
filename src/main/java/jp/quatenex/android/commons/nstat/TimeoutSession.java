package jp.quatenex.android.commons.nstat;

import android.content.Context;

import jp.quatenex.android.commons.annotation.ThreadSafe;

/**
 * 使用期限付き {@link Session}。
 * 
 */
@ThreadSafe
public abstract class TimeoutSession extends Session {

    /**
     * {@link #getTimestamp()}。
     */
    private long timestamp;

    /**
     * セッション経過 (切れ) 時間。<br>
     * 最終更新から {@link System#currentTimeMillis()} ベースでこの時間が経過すると
     * セッションは切れたものと見なす。<br>
     * 
     * @see {@link #timeout()}
     */
    private final long timeout;

    /**
     * コンストラクタ。
     * 
     * @param context
     */
    protected TimeoutSession(Context context) {
        // Session's constructor, with its overridable calls, runs first. timeout() is then also
        // called before subclass fields are set.
        super(context);
        this.timestamp = System.currentTimeMillis();
        this.timeout = this.timeout();
    }

    /**
     * 最終時刻を更新し、タイムアウトしていないか確認する。
     * 
     * @return タイムアウトの場合、false。
     */
    protected final synchronized boolean checkAndUpdate() {
        final boolean valid;
        final long now = System.currentTimeMillis();
        // With a 30-minute timeout and last use at 0, a call at 29 min is valid and moves the
        // timestamp to 29 min. A call at 30 min is expired.
        if (now - this.timestamp < timeout) {
            this.timestamp = now;
            valid = true;
        }
        else {
            // The timestamp is not moved on expiry, so once expired a session never becomes valid
            // again.
            valid = false;
        }
        return valid;
    }

    /**
     * 最終更新時刻を取得する。
     * 
     * @return {@link #timestamp} の内容
     */
    public final synchronized long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(200);
        sb.append(TimeoutSession.class.getSimpleName());
        sb.append("{super=").append(super.toString());
        // Read without the lock, so the printed value may be slightly stale.
        sb.append(",timestamp=").append(timestamp);
        sb.append('}');
        return sb.toString();
    }

    /**
     * タイムアウト時間 (セッション切れ時間) を取得する。<br>
     * 
     * @return タイムアウト時間 [ms]
     */
    protected abstract long timeout();
}
