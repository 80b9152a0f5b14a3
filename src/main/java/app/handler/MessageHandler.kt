package app.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.cyvevik.CrashStateHolder
import app.cyvevik.EnvelopeStore

/**
 * Runs on FlushWorkerThread. what = 3 flushes now: the stored events and the native crash
 * envelopes. what = 5 is the delayed flush after new events; it is skipped while a requested flush
 * (forceFlush) is on its way.
 */
internal class MessageHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            3 -> {
                CrashStateHolder.forceFlush = false
                CrashStateHolder.flush()
                EnvelopeStore.flushEnvelope(null)
            }
            5 -> if (!CrashStateHolder.forceFlush) CrashStateHolder.flush()
        }
    }
}
