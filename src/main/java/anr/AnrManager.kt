/*
 * Creates and starts the ANR watchdog the first time this object is accessed, which
 * AppLoggerBuilder.build does by reading watchdog. Any failure, such as AppLogger.context not yet
 * being set, is logged and leaves watchdog null.
 */
package anr

import app.AppLogger
import store.AnrStore
import app.cyvevik.storage.NeloStorageUtil

/*
 *  ANR 관련 클래스들을 관리하는 클래스입니다.
 */
object AnrManager {

    val nullLock: Any? = null
    var watchdog: AnrWatchDog? = null

    init {
        val lock = Any()
        val anrSaver = AnrStore

        try {
            val context = AppLogger.context
            synchronized(lock) {
                if (watchdog == null) {
                    val anrInterval = 3000
                    val logger = NeloStorageUtil.logger
                    logger.i("AnrManager init, Interval = $anrInterval")
                    watchdog = AnrWatchDog(anrSaver, logger, context)
                    // Starting the thread runs checkLastExitInfo and then the probe loop on that
                    // new thread.
                    watchdog!!.start()
                    logger.i("AnrManager, anrWatchDog started.")
                }
            }
        } catch (e: Throwable) {
            NeloStorageUtil.logger.e("AnrManager, init error", e)
        }
    }
}
