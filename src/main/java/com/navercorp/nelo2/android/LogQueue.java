package com.navercorp.nelo2.android;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The in-memory queue of events waiting to be sent, shared by every NeloLog instance. LogSendThread
 * takes from it; flush and the file handler drain it with poll.
 */
public class LogQueue {
    private final LinkedBlockingQueue<NeloEvent> queue = new LinkedBlockingQueue<NeloEvent>();

    public boolean offer(NeloEvent event) {
        return event != null && queue.offer(event);
    }

    public void enqueue(NeloEvent event) {
        offer(event);
    }

    /** Returns the oldest event, or null when the queue is empty. */
    public NeloEvent poll() {
        return queue.poll();
    }

    /** Waits for the next event. */
    NeloEvent take() throws InterruptedException {
        return queue.take();
    }

    public int size() {
        return queue.size();
    }
}
