package com.navercorp.nelo2.android;

import java.util.TimerTask;

/**
 * Closes an HttpsConnector once it has stayed unused for its wait time.
 */
class CloseTask extends TimerTask {
    private final HttpsConnector connector;

    CloseTask(HttpsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        connector.closed.set(true);
        connector.dispose();
    }
}
