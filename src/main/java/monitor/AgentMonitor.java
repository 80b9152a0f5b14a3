package monitor;

import callback.BindCallback;

/**
 * The agent that connects the app to the engine service (VaccineEngineAgent).
 */
public interface AgentMonitor {
    int bindVaccineEngine(BindCallback connectedListener);

    void unbindVaccineEngine();
}
