package app.cyvevik;

/**
 * Whether the user lets the reporter upload what it collected (RuntimeSettings.trackingConsent).
 */
public enum ConsentMode {
    CONSENT_GRANTED,
    CONSENT_NOT_GRANTED
}
