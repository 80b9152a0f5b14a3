package app.wifi.callback;

/**
 * The screen a mode-1 VaccineTask (engine version check) answers: lv_VaccineActionActivity, which
 * then scans, updates the engine or shows the error.
 */
public interface EngineCheckCallback {
}
