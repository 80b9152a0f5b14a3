package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.wifi.WifiFragment;

import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;
import jp.quatenex.lineantivirus.android.ui.wifi.activity.lv_WifiDnsResultActivity;

/**
 * The app's main-thread handlers in one class; the kind given at construction picks what a message
 * does and target is the screen it works on.
 */
public final class AppHandler extends Handler {
    public final int kind;
    public Object target;

    public AppHandler(int kind) {
        this(kind, null);
    }

    public AppHandler(int kind, Object target) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 3:
                // The DNS check finished: the rows are rebuilt from the stored results.
                if (msg.what == 0) {
                    ((lv_WifiDnsResultActivity) target).populateResults();
                }
                break;
            case 4: {
                // Ten seconds after a connect started: still connecting counts as failed.
                WifiFragment fragment = (WifiFragment) target;
                if (msg.what == 1 && (fragment.state == 61 || fragment.state == 65)) {
                    fragment.setState(66);
                }
                break;
            }
            case 6:
                // The app detail screen's load results.
                ((lv_AppDetailMainActivity) target).showDetail(msg);
                break;
            default:
                break;
        }
    }
}
