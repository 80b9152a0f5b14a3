package jp.quatenex.android.commons.nstat;

import android.content.Context;

/**
 * Hands the start events on at once: the sender does not wait for its next round, so a launch is
 * counted even if the app is closed right after it.
 */
final class EventDispatcher {
    private EventDispatcher() {
    }

    static void dispatch(Context context, Session session, Event event) {
        EventCollector.nStatLog.verbose("EventDispatcher.dispatch() : " + event + " / " + session);
        EventCollector.sendEvents();
    }
}
