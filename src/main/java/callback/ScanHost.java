package callback;

/**
 * The screen a ScanDataTask reports to (ScanDataTask.host): lv_VaccineActionActivity, which the
 * task shows the prepared scan on and starts the engine or cloud scan for.
 */
public interface ScanHost {
}
