/*
 * Runs from the LogQueue after AppLogger.init and initializes the receivers, AnrStore,
 * BasicInfoManager and CrashStateHolder. A BasicInfoManager failure is logged so that the later
 * steps still run.
 */
package app

import com.naver.nelo.sdk.android.flush.FlushBroadcastReceiver
import com.naver.nelo.sdk.android.flush.NetworkChangeReceiver
import app.log.BasicInfoManager
import app.cyvevik.CrashStateHolder
import store.AnrStore
import app.cyvevik.storage.NeloStorageUtil

object AppLoggerInitTask : Runnable {
    override fun run() {
        // Accessed for class initialization.
        NetworkChangeReceiver.instance
        AnrStore.init()
        try {
            BasicInfoManager.init()
        } catch (e: Throwable) {
            NeloStorageUtil.logger.e("BasicInfoManager, init() error", e)
        }

        CrashStateHolder.init()
        FlushBroadcastReceiver.instance
    }
}
