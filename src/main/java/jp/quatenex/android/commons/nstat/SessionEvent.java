package jp.quatenex.android.commons.nstat;

import jp.quatenex.android.commons.annotation.Immutable;

/**
 * One queued event with the session it happened in, as EventSender sends it.
 */
@Immutable
final class SessionEvent {
    final Session session;
    final Event event;

    SessionEvent(Session session, Event event) {
        this.session = session;
        this.event = event;
    }
}
