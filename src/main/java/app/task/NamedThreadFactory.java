/*
 * Builds threads named by pool type: type 0 gives arch_disk_io_N, type 1 gives "InsertTask #N",
 * and the String constructor gives each thread that one fixed name plus an UncaughtExceptionLogger
 * handler. threadNameSource holds either an AtomicInteger counter or the name String, and
 * newThread casts it according to poolType.
 */
package app.task;

import checks.Intrinsics;

import java.io.Serializable;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import logging.UncaughtExceptionLogger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int poolType;
    public final Serializable threadNameSource;

    public NamedThreadFactory(String name) {
        // Type 2 stores the fixed name in threadNameSource, so no counter exists.
        this.poolType = 2;
        this.threadNameSource = name;
    }

    // type 1 numbers its threads from 1, any other type from 0
    public NamedThreadFactory(int type) {
        this.poolType = type;
        switch (type) {
            case 1:
                this.threadNameSource = new AtomicInteger(1);
                return;
            default:
                this.threadNameSource = new AtomicInteger(0);
                return;
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.poolType) {
            case 0:
                Thread diskIoThread = new Thread(runnable);
                // getAndIncrement keeps numbers distinct even when threads are created
                // concurrently; the first thread is arch_disk_io_0.
                diskIoThread.setName(String.format("arch_disk_io_%d", ((AtomicInteger) this.threadNameSource).getAndIncrement()));
                return diskIoThread;
            case 1:
                return new Thread(runnable, "InsertTask #" + ((AtomicInteger) this.threadNameSource).getAndIncrement());
            default:
                Intrinsics.checkNotNull(runnable, "r");
                Thread thread = new Thread(runnable, (String) this.threadNameSource);
                thread.setUncaughtExceptionHandler(new UncaughtExceptionLogger());
                return thread;
        }
    }
}
