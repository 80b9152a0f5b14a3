/*
 * Binds and unbinds the vaccine engine held in AppContextHolder, using this agent's context.
 * Binding happens only when isEnable reports a positive value, and the callback's engineDisabled
 * flag records which case applied.
 */
package app.vaccine.engine;

import android.content.Context;

import com.nhn.android.vaccine.msec.EngineCtl;

import engine.AppContextHolder;
import app.engine.EngineBind;
import app.engine.impl.EngineBindImpl;
import callback.BindCallback;

import jp.quatenex.lineantivirus.android.agent.AgentBase;

import monitor.AgentMonitor;

public final class VaccineEngineAgent extends AgentBase implements AgentMonitor {

    public VaccineEngineAgent(Context sourceContext) {
        super(sourceContext);
    }

    public final int bindVaccineEngine(BindCallback connectedListener) {
        // Stays -1 when the engine is disabled; otherwise it is whatever bindEngine returns.
        int i = -1;
        EngineBind _getBind = getBind();
        Context _context = this.context;
        // throws when no bind implementation is present
        ((EngineBindImpl) _getBind).getClass();
        EngineCtl _engineCtl = AppContextHolder.engine;
        // Zero or a negative value counts as disabled.
        if (_engineCtl.isEnable() > 0) {
            connectedListener.engineDisabled = false;
            i = _engineCtl.bindEngine(connectedListener, _context);
        } else {
            connectedListener.engineDisabled =  true;
        }
        _engineCtl.isEnable();
        return i ;
    }

    public final void unbindVaccineEngine() {
        EngineBind _getBind = getBind();
        Context _context = this.context;
        // throws when no bind implementation is present
        ((EngineBindImpl) _getBind).getClass();
        // Unbinds with the same agent context that binding used.
        AppContextHolder.engine.unbindEngine(_context);
    }
}
