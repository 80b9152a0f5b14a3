package jp.quatenex.android.commons.nstat;

import android.content.Context;

/**
 * The session SessionFactoryImpl makes: its app ID and nstat version, and a 30-minute idle
 * timeout. Session's constructor asks for them before this class's fields are set, so the factory
 * is handed over through the constructing thread.
 */
final class SessionImpl extends TimeoutSession {
    private static final ThreadLocal<SessionFactoryImpl> CREATING = new ThreadLocal<SessionFactoryImpl>();

    SessionImpl(SessionFactoryImpl factory) {
        super(begin(factory));
        CREATING.remove();
    }

    private static Context begin(SessionFactoryImpl factory) {
        CREATING.set(factory);
        return factory.context;
    }

    @Override
    protected String appId(Context context) {
        return CREATING.get().appId;
    }

    @Override
    protected int nstatVersion(Context context) {
        return CREATING.get().nStatVer;
    }

    @Override
    protected long timeout() {
        return SessionFactoryImpl.TIMEOUT;
    }
}
