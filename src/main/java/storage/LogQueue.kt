package storage

import app.cyvevik.storage.NeloStorageUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The reporter's single background thread: building events, storing them and the start-up work
 * run here one after another, in the order they were enqueued.
 */
object LogQueue {
    val queue: ExecutorService = Executors.newSingleThreadExecutor { task ->
        Thread(task, "Nelo.LogQueue").apply { isDaemon = true }
    }

    fun enqueue(task: Runnable) {
        try {
            queue.execute(task)
        } catch (e: Throwable) {
            NeloStorageUtil.logger.w("LogQueue.enqueue error", e)
        }
    }
}
