package app.listeners;

import android.app.Activity;

import callback.BindCallback;

import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineSplashActivity;

/**
 * Engine bind answers for a screen. type 0 is the splash screen: once the engine is bound it
 * brings the real-time service in line with the setting (the splash's onToggle) and goes on to the
 * home screen. type 1 is a screen built on AbstractAppViewMediator, which only needs the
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
            // at every start, the real-time service follows the stored setting once the engine is bound
            ((lv_VaccineSplashActivity) activity).onToggle(true);
            Intenter.goMainActivity();
            activity.finish();
        }
    }
}
