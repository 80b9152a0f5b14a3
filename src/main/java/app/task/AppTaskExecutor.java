/*
 * Lazily creates one shared instance through double-checked locking on the class. The volatile
 * field makes the fully built instance visible to other threads. serialExecutor is static and
 * exists apart from any instance.
 */
package app.task;

import util.ActionExecutor;

import app.model.ViewUtils;

public final class AppTaskExecutor extends ViewUtils {
    public static volatile AppTaskExecutor instance;
    public static final ActionExecutor serialExecutor = new ActionExecutor(2);
    public DiskIoExecutor diskIoExecutor;

    public static AppTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppTaskExecutor.class) {
            if (instance == null) {
                AppTaskExecutor executor = new AppTaskExecutor();
                // diskIoExecutor is set before the instance is published, so no caller sees it
                // null.
                executor.diskIoExecutor = new DiskIoExecutor();
                instance = executor;
            }
        }
        return instance;
    }

    public AppTaskExecutor() {
        super(0);
    }
}
