package app.wifi.callback;

/**
 * What WifiDnsCheckTask reports through: the running WifiService, the ResultReceiver the caller
 * handed it and the request id (the SSID) sent back with the result.
 */
public final class CheckCallbackHolder {
    public final Object service;
    public final Object receiver;
    public final Object target;

    public CheckCallbackHolder(Object service, Object receiver, Object target) {
        this.service = service;
        this.receiver = receiver;
        this.target = target;
    }
}
