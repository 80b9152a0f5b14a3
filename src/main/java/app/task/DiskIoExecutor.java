/*
 * Owns a fixed pool of four threads named arch_disk_io_0, arch_disk_io_1 and so on by
 * NamedThreadFactory type 0.
 */
package app.task;

import app.model.ViewUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DiskIoExecutor extends ViewUtils {
    public Object lock;
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new NamedThreadFactory(0));

    public DiskIoExecutor() {
        super(0);
    }
}
