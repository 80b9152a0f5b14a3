package app.wifi.callback;

/**
 * Role of the screen that receives the DNS check of NetworkCheckTask mode 0.
 */
public interface ResultHost {
}
