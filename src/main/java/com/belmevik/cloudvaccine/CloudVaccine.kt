package com.belmevik.cloudvaccine

import android.content.Context
import app.AppLogger
import com.belmevik.cloudvaccine.di.DIContainer
import com.belmevik.cloudvaccine.model.VaccineResult
import com.belmevik.cloudvaccine.utils.NeloClient
import com.naver.nelo.sdk.android.logger.Logger

/**
 * Cloud check of installed apps: their dex and certificate hashes go to the cloud server as an
 * ApiScanRequestV2, and the server's ApiScanResponseV3 names the detected ones.
 */
object CloudVaccine {

    /**
     * The full URL the requests are posted to. No address is written in plain text anywhere, so it
     * stays null, and every check fails, until a run or a test sets it.
     */
    @JvmField
    var serverUrl: String? = null

    /**
     * The user the reports name: the udid of the latest check, "" before the first.
     */
    @JvmField
    var userId: String = ""

    /**
     * The reports go through the app's Nelo logger, a no-op one until the app has built it.
     */
    @JvmStatic
    val cvLogger: Logger
        get() = AppLogger.logger

    private var initialized = false

    /**
     * Sends the init report, once per process.
     */
    @JvmStatic
    fun initializeForJava(context: Context) {
        if (initialized) return
        initialized = true
        NeloClient.sendInit(context)
    }

    /**
     * Checks every installed app, or only packageName when it is given, and waits for the answer.
     * until hashes all dex files of each APK instead of classes.dex alone. See ScanRepository for
     * the callbacks and the result.
     */
    @JvmStatic
    @JvmOverloads
    fun checkForJava(context: Context, udid: String?, callback: VaccineCallback, until: Boolean, packageName: String? = null): VaccineResult {
        userId = udid ?: ""
        return DIContainer.scanRepository.check(context, userId, callback, until, packageName)
    }
}
