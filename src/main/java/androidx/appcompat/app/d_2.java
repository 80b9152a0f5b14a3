package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.wifi.WifiFragment;

import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiDnsResultActivity;

/**
 * The app's main-thread handlers in one class; the kind given at construction picks what a message
 * does and b is the screen it works on.
 */
public final class d_2 extends Handler {
    public final int kind;
    public Object b;

    public d_2(int kind) {
        this(kind, null);
    }

    public d_2(int kind, Object b) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.b = b;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 3:
                // The DNS check finished: the rows are rebuilt from the stored results.
                if (msg.what == 0) {
                    ((lv_WifiDnsResultActivity) b).populateResults();
                }
                break;
            case 4: {
                // Ten seconds after a connect started: still connecting counts as failed.
                WifiFragment fragment = (WifiFragment) b;
                if (msg.what == 1 && (fragment.state == 61 || fragment.state == 65)) {
                    fragment.setState(66);
                }
                break;
            }
            case 6:
                // The app detail screen's load results.
                ((lv_AppDetailMainActivity) b).showDetail(msg);
                break;
            default:
                break;
        }
    }
}
