package app.wifi.callback;

/**
 * Role of the screen that receives the LAN device scans (NetworkCheckTask mode 1, WifiArpScanTask).
 */
public interface SubnetHost {
}
