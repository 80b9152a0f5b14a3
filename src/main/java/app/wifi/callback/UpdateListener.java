/*
 * Callback interface that delivers a Counter value through onUpdate.
 */
package app.wifi.callback;

import app.model.Counter;

public interface UpdateListener {
    void onUpdate(Counter counter);
}
