package app.wifi.callback;

/**
 * Role of the Wi-Fi screen that receives the nearby-network scan (NetworkCheckTask.wifiHost).
 */
public interface FragmentCallbacks {
}
