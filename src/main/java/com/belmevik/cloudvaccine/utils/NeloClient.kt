/*
 * Sends init, detection and error events to the logger held in CloudVaccine.cvLogger. Each send
 * sets the current CloudVaccine.userId and the appVersion and type attributes, then logs one
 * entry, all inside runCatching, so none of these calls throws. sendInit fills appVersion, so
 * events sent before it carry an empty version. Detection entries are enriched with certificate,
 * version and installer details gathered through HashClient, CertClient and PackageManager.
 */
package com.belmevik.cloudvaccine.utils

import android.content.Context
import android.os.Build
import android.util.Log
import com.naver.nelo.sdk.android.logger.Logger
import com.belmevik.cloudvaccine.CloudVaccine
import com.belmevik.cloudvaccine.model.DetectInfo

internal object NeloClient {

    var appVersion: String = ""
    /**
     * Read on every access, so the logger CloudVaccine holds at that moment is used.
     */
    private val neloLogger: Logger
        get() = CloudVaccine.cvLogger

    fun sendInit(context: Context) {
        runCatching {
            neloLogger.setUserId(CloudVaccine.userId)
            appVersion = AndroidClient.getPackageVersionName(context)
            neloLogger.addAttribute("appVersion", appVersion)
            neloLogger.addAttribute("type", "INIT")
            neloLogger.i("Init")
        }
    }

    fun sendScanResult(detectInfoList: List<DetectInfo>, context: Context) {
        runCatching {
            neloLogger.setUserId(CloudVaccine.userId)
            neloLogger.addAttribute("appVersion", appVersion)
            neloLogger.addAttribute("type", "DETECT")
            // Each detection is a separate warning entry with its own runCatching, so one failing
            // entry does not stop the rest.
            detectInfoList.forEach { d ->
                runCatching {
                    val attrs = mutableMapOf<String, Any?>(
                        "sourceName" to d.sourceName,
                        "malwareName" to d.malwareName,
                        "grade" to d.grade,
                        "regTime" to d.regTime,
                        "dexHash" to d.dexHashList,
                    )

                    // Without a package name there is nothing to look up, so certificate details
                    // are skipped.
                    if (d.sourceName.isNotEmpty()) {
                        runCatching {
                            // On success the details are merged into the entry; a thrown error is
                            // recorded only as its message under certInfoError.
                            collectCertificateInfo(context, d.sourceName)
                        }.onSuccess { certInfo ->
                            attrs.putAll(certInfo)
                        }.onFailure { e ->
                            attrs["certInfoError"] = e.message ?: "unknown"
                        }
                    }

                    neloLogger.w("Detection", null, attrs)
                }.onFailure { e ->
                    Log.w("NeloClient", "Failed to log detection for ${d.sourceName}: ${e.message}")
                }
            }
        }
    }

    fun sendError(responseCode: Int = 0, responseMessage: String) {
        runCatching {
            neloLogger.setUserId(CloudVaccine.userId)
            neloLogger.addAttribute("appVersion", appVersion)
            neloLogger.addAttribute("type", "ERROR")
            val attrs = mutableMapOf<String, Any?>()
            // The default 0 and negative codes are left out; a code of 404 is sent as the string
            // "404".
            if (responseCode > 0) {
                attrs["responseCode"] = responseCode.toString()
            }
            attrs["responseMessage"] = responseMessage
            neloLogger.e("ERROR", null, attrs)
        }
    }

    /**
     * Each lookup is caught on its own, so a failed one only leaves its key absent.
     */
    private fun collectCertificateInfo(context: Context, packageName: String): Map<String, String> {
        val certInfo = mutableMapOf<String, String>()

        runCatching { HashClient.getSignatureHash(context, packageName, "SHA-1") }.getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?.let { certInfo["signatureHash"] = it }

        runCatching { CertClient.getCertificateSubject(context, packageName) }
            .getOrNull()
            ?.takeIf { !it.isEmpty() }
            ?.let { certInfo["certificateSubject"] = it.getSummary() }

        runCatching { CertClient.getCertificateIssuer(context, packageName) }
            .getOrNull()
            ?.takeIf { !it.isEmpty() }
            ?.let { certInfo["certificateIssuer"] = it.getSummary() }

        // sourceVersion is always present, falling back to "unknown" when the package or its
        // version name is missing.
        val sourceVersion = runCatching {
            context.packageManager.getPackageInfo(packageName, 0).versionName ?: "unknown"
        }.getOrElse { "unknown" }
        certInfo["sourceVersion"] = sourceVersion

        runCatching {
            // API 30 and up read the installer from InstallSourceInfo; older versions use the
            // deprecated call, and null or blank results are omitted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(packageName)
            }
        }.getOrNull()?.takeIf { it.isNotBlank() }?.let { certInfo["installerPackage"] = it }

        return certInfo
    }
}
