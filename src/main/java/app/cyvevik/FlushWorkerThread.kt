/*
 * Runs one background looper thread with a MessageHandler and enqueues a message only when no
 * message with the same what is already pending, so repeated requests collapse into one. Both send
 * methods check and enqueue under one lock.
 */
package app.cyvevik

import android.os.HandlerThread
import android.os.Message
import app.handler.MessageHandler
import app.cyvevik.storage.NeloStorageUtil.logger

internal class FlushWorkerThread : HandlerThread("Nelo.FlushWorkerThread", 1) {
    private val lock = Object()
    private var handler: MessageHandler? = null
    init {
        start()
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // handler is bound to this thread before the constructor returns.
        val looper = this.looper!!
        handler = MessageHandler(looper)
    }

    fun sendIfNotQueued(message: Message) {
        synchronized(lock) {
            if (handler == null) {
                logger.w("NeloMessages Dead worker dropping a message: ${message.what}")
                return
            }
            // Duplicates are matched by what alone, so a newer message with different contents is
            // dropped while an older one is pending.
            if (handler?.hasMessages(message.what) == true) return
            handler?.sendMessage(message)
        }
    }

    fun sendDelayedIfNotQueued(message: Message, delay: Long) {
        synchronized(lock) {
            if (handler == null) {
                logger.w("NeloMessages Dead worker dropping a message: ${message.what}")
                return
            }

            if (handler?.hasMessages(message.what) == true) return
            // message 5 is not queued while message 3 is still pending
            if ((message.what == 5) && (handler?.hasMessages(3) == true)) return
            handler?.sendMessageDelayed(message, delay)
        }
    }
}
