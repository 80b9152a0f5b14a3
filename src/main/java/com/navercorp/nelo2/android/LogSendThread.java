package com.navercorp.nelo2.android;

import android.util.Log;

import com.navercorp.nelo2.android.util.LogUtil;

/**
 * Sends the queued events one by one through the Transport of the instance each was made by.
 * Events of an instance that is gone are dropped.
 */
public class LogSendThread extends Thread {
    private static final String TAG = "[NELO2] LogSendThread";
    private final LogQueue logQueue;
    private boolean debug = false;

    public LogSendThread(LogQueue logQueue) {
        super("NeloLogSendThread");
        this.logQueue = logQueue;
        setDaemon(true);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                NeloEvent event = logQueue.take();
                Transport transport = NeloLog.getTransport(event.getInstanceName());
                if (transport != null) {
                    LogUtil.printDebugLog(debug, TAG, "[LogSendThread] send : " + event.getInstanceName());
                    transport.sendNeloEvent(event);
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                Log.e(TAG, "[LogSendThread] send failed : " + e);
            }
        }
    }
}
