/*
 * Counts progress up one step every 50 milliseconds while holding this object's lock, and sends
 * each new value to the handler as the code of an empty message. Stepping continues while running
 * is true and progress has not passed 100.
 */
package app.progress;

import android.os.Handler;

public final class ProgressRunnable implements Runnable {
    public Handler handler;
    public boolean running;
    public float maxProgress;
    public int progress = 0;

    @Override
    public final void run() {
        synchronized (this) {
            // Steps progress toward maxProgress, posting each step to the handler
            while (running && progress <= 100) {
                // The float comparison lets progress end past a fractional maximum; for example,
                // with maxProgress at 3.5 the values 1, 2, 3 and 4 are sent.
                while (running && progress < maxProgress) {
                    progress++;
                    try {
                        handler.sendEmptyMessage(progress);
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e) {
                        // Restoring the interrupt flag before returning keeps the interruption
                        // visible to the caller; any other exception is ignored and stepping goes
                        // on.
                        Thread.currentThread().interrupt();
                        return;
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
    }
}
