/*
 * Plain data holder that gathers device, session and app-install attributes into public fields and
 * has no behavior of its own. The nonce is a BigInteger, and sessionStart and expiresAt are stored
 * as longs.
 */
package app.model;

import java.math.BigInteger;

public final class DeviceInfo {
    public long sessionStart;
    public BigInteger nonce;
    public String token;
    public int screenDensity;
    public String deviceModel;
    public String region;
    public String carrier;
    public int osVersion;
    public String buildId;
    public String userAgent;
    public long expiresAt;
    public String networkType;
    public String appVersion;
    public int flags;
    public String locale;
    public String referrer;
    public int platform;
    public String installerPackageName;
    public String ssdeepHash;
    public String certIssuer;
    public String publicKeyHash;
}
