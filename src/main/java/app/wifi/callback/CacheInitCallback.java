package app.wifi.callback;

/**
 * The screen a VaccineInitTask fills the package cache for: lv_VaccineActionActivity, whose facade
 * and scan handler receive the cached items.
 */
public interface CacheInitCallback {
}
