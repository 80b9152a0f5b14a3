/*
 * Holds the process-wide logger state. init stores the application context, installs the crash
 * handler and queues AppLoggerInitTask, and AppLoggerBuilder.build later swaps the no-op logger
 * for a real one and sets built. init must run first, since build and the ANR watchdog read
 * context.
 */
package app

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Message
import com.naver.nelo.sdk.android.logger.Logger
import app.cyvevik.crash.CrashHandler
import logging.InternalLogger
import loghandler.AttributeLogHandler
import loghandler.InternalClassNames
import loghandler.LogHandler
import loghandler.NoOpLogHandler
import app.cyvevik.CrashStateHolder
import storage.LogQueue
import app.cyvevik.storage.NeloStorageUtil
import java.util.concurrent.atomic.AtomicBoolean

object AppLogger {
    lateinit var context: Context
    var debuggable = false
    var loggingEnabled = false
    var isNewInstall = false

    /**
     * Stays backed by NoOpLogHandler until AppLoggerBuilder.build replaces it, and build checks
     * for that handler to detect failure.
     */
    @JvmField
    var logger: Logger = Logger(NoOpLogHandler())

    val built = AtomicBoolean(false)
    val initialized = AtomicBoolean(false)

    @JvmStatic
    fun getLogger(): Logger = synchronized(AppLogger::class.java) {
        if (!built.get()) {
            NeloStorageUtil.logger.e("AppLogger has not been built, please first call the AppLogger.Builder().build() to build AppLogger")
        }
        logger
    }

    fun init(context: Context) {
        try {
            synchronized(AppLogger::class.java) {
                // initialized is set only after every step succeeds, so an exception leaves it
                // false and a later call runs the steps again.
                if (initialized.get()) {
                    return
                }

                this.context = context.applicationContext

                registerInternalClassNames(context)

                // Makes sure LogQueue is initialized before the crash handler is installed.
                val queue = LogQueue.queue
                CrashHandler.instance.install()
                LogQueue.enqueue(AppLoggerInitTask)

                initialized.set(true)
            }
        } catch (e: Throwable) {
            NeloStorageUtil.logger.e("internalInit error", e)
        }
    }

    fun flush() {
        try {
            NeloStorageUtil.logger.i("AppLogger.flush")
            CrashStateHolder.forceFlush = true
            CrashStateHolder.handler.sendIfNotQueued(
                Message.obtain().apply {
                    what = 3
                }
            )
        } catch (e: Throwable) {
            NeloStorageUtil.logger.w("AppLogger.flush error", e)
        }
    }

    fun registerInternalClassNames(context: Context) {
        // The infix and binds tighter than !=, so this tests the FLAG_DEBUGGABLE bit. When the bit
        // is clear, InternalClassNames.classNames is left as it was.
        debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        if (debuggable) {
            InternalClassNames.classNames = arrayOf(
                Logger::class.java.canonicalName as String,
                InternalLogger::class.java.canonicalName as String,
                LogHandler::class.java.canonicalName as String,
                InternalClassNames::class.java.canonicalName as String,
                AttributeLogHandler::class.java.canonicalName as String,
                NoOpLogHandler::class.java.canonicalName as String
            )
        }
    }
}
