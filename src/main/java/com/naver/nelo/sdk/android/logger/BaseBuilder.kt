/*
 * Builds a Logger from an endpoint, token and project version, holding a no-op Logger until a
 * build succeeds; build swaps in a DEBUG-level handler that both sends and saves logs.
 */
package com.naver.nelo.sdk.android.logger

import android.text.TextUtils
import app.LogLevel
import app.ShareMode
import app.cyvevik.crash.CrashHandler
import app.cyvevik.storage.NeloStorageUtil
import crash.CrashFilter
import loghandler.AttributeLogHandler
import loghandler.NoOpLogHandler
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds a Logger that sends to endPoint under the project txtToken and projectVersion. Without
 * all three the build keeps the no-op logger.
 */
open class BaseBuilder(
    private val endPoint: String?,
    private val txtToken: String?,
    private val projectVersion: String?
) {
    /**
     * getLogger returns this no-op Logger before build runs, and also after a build that fails.
     */
    private var logger: Logger = Logger(NoOpLogHandler())

    fun getLogger(): Logger = logger

    fun getTxtToken(): String? = txtToken

    fun getProjectVersion(): String? = projectVersion

    fun setNeloCrashFilter(crashFilter: CrashFilter?) {
        // This sets the filter on the shared CrashHandler instance, so it applies process-wide,
        // not only to this builder's logger.
        CrashHandler.instance.crashFilter = crashFilter
    }

    open fun build(): Logger {
        // A null and an empty value both fail this check.
        if (TextUtils.isEmpty(endPoint) || TextUtils.isEmpty(txtToken) || TextUtils.isEmpty(projectVersion)) {
            NeloStorageUtil.logger.e("build, endPoint, txtToken and projectVersion must all be set")
            return logger
        }
        // txtToken and projectVersion go with every log; startSession reads them back.
        val attributesPre = ConcurrentHashMap<String, String>()
        // These !! cannot throw, because the check above has already rejected null.
        attributesPre["txtToken"] = txtToken!!
        attributesPre["projectVersion"] = projectVersion!!
        // Each successful build makes a new Logger, and loggers returned earlier keep their old
        // handler.
        logger = Logger(
            AttributeLogHandler(
                endPoint!!,
                LogLevel.DEBUG,
                attributesPre,
                ConcurrentHashMap(),
                Collections.synchronizedSet(HashSet()),
                ShareMode.SEND_WITH_SAVE,
                null
            )
        )
        return logger
    }
}
