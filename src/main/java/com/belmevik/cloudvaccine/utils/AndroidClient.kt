package com.belmevik.cloudvaccine.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build

internal object AndroidClient {

    /**
     * The signing certificates of a package. API 28 and above read the current signers; older
     * levels use the deprecated signatures. Throws NameNotFoundException for a missing package.
     */
    fun getSignatures(context: Context, packageName: String): Array<Signature>? {
        val pm = context.packageManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        }
    }

    /**
     * The version name of the app that hosts this SDK, "" when it has none.
     */
    fun getPackageVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
