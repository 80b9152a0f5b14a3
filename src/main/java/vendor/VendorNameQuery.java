package vendor;

/**
 * Looks up the vendor name stored for a MAC address; null when none is stored.
 */
public interface VendorNameQuery {
    String queryVendor(String mac);
}
