package com.navercorp.nelo2.android;

import java.util.TimerTask;

/**
 * Closes a ThriftConnector's socket once it has stayed unused for its wait time.
 */
class CloseTask2 extends TimerTask {
    private final ThriftConnector connector;

    CloseTask2(ThriftConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        connector.closed.set(true);
        connector.dispose();
    }
}
