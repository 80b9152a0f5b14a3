package com.belmevik.cloudvaccine.repository

import android.content.Context
import com.belmevik.cloudvaccine.VaccineCallback
import com.belmevik.cloudvaccine.model.AppHash
import com.belmevik.cloudvaccine.utils.HashClient
import java.io.File

/**
 * Reads the hashes of the installed apps.
 */
internal class HashRepository {

    /**
     * Reads every installed app, or only packageName when it is given (a missing package throws
     * NameNotFoundException). until hashes every classesN.dex of an APK; otherwise only
     * classes.dex. Reports each app to callback once its hashes are read.
     */
    fun read(context: Context, packageName: String?, until: Boolean, callback: VaccineCallback): List<AppHash> {
        val pm = context.packageManager
        val apps = if (packageName != null) listOf(pm.getApplicationInfo(packageName, 0)) else pm.getInstalledApplications(0)
        return apps.mapIndexed { index, app ->
            // An app without an APK path, or whose APK can't be read, has no dex hashes.
            val dexHashList = app.sourceDir?.let { HashClient.getDexFileHashV2(File(it), "SHA-256", until) } ?: emptyList()
            val apkSign = runCatching { HashClient.getSignatureHash(context, app.packageName) }.getOrDefault("")
            callback.progressCallback(false, apps.size, index + 1, app.packageName)
            AppHash(app.packageName, dexHashList, apkSign)
        }
    }
}
