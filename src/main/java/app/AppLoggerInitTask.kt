package app

import com.naver.nelo.sdk.android.flush.FlushBroadcastReceiver
import com.naver.nelo.sdk.android.flush.NetworkChangeReceiver
import app.log.BasicInfoManager
import app.cyvevik.CrashStateHolder
import storage.FileStore
import app.cyvevik.storage.NeloStorageUtil

/**
 * Runs through LogQueue after init. A BasicInfoManager failure is logged so crash state and the
 * flush receiver still initialize.
 */
object AppLoggerInitTask : Runnable {
    override fun run() {
        // Accessed for class initialization.
        NetworkChangeReceiver.c
        FileStore.instance.init()
        try {
            BasicInfoManager.init()
        } catch (e: Throwable) {
            NeloStorageUtil.logger.e("BasicInfoManager, init() error", e)
        }

        CrashStateHolder.instance.init()
        FlushBroadcastReceiver.c
    }
}
