/*
 * Base activity for screens that show engine events and react to storage and configuration
 * broadcasts. The constructor builds three intent filters, and the matching receivers are kept as
 * fields so a subclass can register them, as lv_AppDetailMainActivity does in onResume, and
 * unregister them later. A subclass calls initialize() once its extras are read; it builds the
 * views, then the controller, then binds eventListener to the vaccine engine. Subclasses supply
 * the four abstract hooks.
 */
package jp.quatenex.lineantivirus.android.ui.common;

import android.content.Intent;
import android.content.IntentFilter;

import app.listeners.AgentEventListener;
import monitor.AgentMonitor;
import app.ui.permission.MediatorReceiver;
import app.vaccine.engine.VaccineEngineAgent;

import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;

public abstract class AbstractAppViewMediator extends VaccineBaseActivity {
    /**
     * Listener handed to the vaccine engine in initialize(); it is final, so the same instance
     * stays bound for the activity's lifetime.
     */
    public final AgentEventListener eventListener = new AgentEventListener(this, 1);
    public final MediatorReceiver eventReceiver = new MediatorReceiver(this, 0);
    public final MediatorReceiver mediaMountedReceiver = new MediatorReceiver(this, 1);
    public final MediatorReceiver configChangedReceiver = new MediatorReceiver(this, 2);
    
    /**
     * Filters are filled once in the constructor and reused on every register call, so they are
     * never rebuilt per resume.
     */
    public final IntentFilter eventFilter = new IntentFilter();
    public final IntentFilter mediaFilter = new IntentFilter();
    public final IntentFilter configFilter = new IntentFilter();

    public AbstractAppViewMediator() {
        this.eventFilter.addAction("jp.quatenex.lineantivirus.android.event_received");
        this.mediaFilter.addAction("android.intent.action.MEDIA_MOUNTED");
        this.mediaFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Media mount broadcasts carry a file: URI, and a filter that names a data scheme matches
        // only intents with that scheme, so these two actions can match at all.
        this.mediaFilter.addDataScheme("file");
        this.configFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
    }

    /**
     * Order matters: the views and controller exist before the engine can deliver events through
     * the listener.
     */
    public void initialize() {
        initViews();
        initController();
        // The monitor must be a VaccineEngineAgent, or the cast below throws ClassCastException.
        AgentMonitor argAgentMonitor = AgentManager.getInstance().getMonitor(getApplicationContext());
        AgentEventListener argEventListener = eventListener;
        ((VaccineEngineAgent) argAgentMonitor).bindVaccineEngine(argEventListener);
    }
    
    public abstract void initViews();

    public abstract void initController();

    public abstract void onStorageChanged();

    public abstract void onEventReceived(Intent event);
}
