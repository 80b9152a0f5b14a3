package app.listeners;

import android.app.Activity;

import callback.BindCallback;

import jp.quatenex.lineantivirus.android.common.Intenter;

/**
 * Engine bind answers for a screen. type 0 is the splash screen: once the engine is bound it goes
 * on to the home screen. type 1 is a screen built on AbstractAppViewMediator, which only needs the
 * engine bound.
 */
public final class AgentEventListener extends BindCallback {
    public final Activity activity;
    public final int type;
    public boolean bound;

    public AgentEventListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onEngineBound(boolean bound) {
        this.bound = bound;
        if (type == 0 && bound && !activity.isFinishing()) {
            Intenter.goMainActivity();
            activity.finish();
        }
    }
}
