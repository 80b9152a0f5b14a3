/*
 * Callback interface that delivers a single boolean value through onToggle.
 */
package app.wifi.callback;

public interface BooleanListener {
    void onToggle(boolean b);
}
