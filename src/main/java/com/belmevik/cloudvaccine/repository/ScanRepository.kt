package com.belmevik.cloudvaccine.repository

import android.content.Context
import com.belmevik.cloudvaccine.VaccineCallback
import com.belmevik.cloudvaccine.model.AppHash
import com.belmevik.cloudvaccine.model.DetectInfo
import com.belmevik.cloudvaccine.model.VaccineResult
import com.belmevik.cloudvaccine.network.ScanApi
import com.belmevik.cloudvaccine.utils.NeloClient
import com.google.protobuf.GeneratedMessageLite
import unnamed.`ApiScanRequestV2OuterClass$ApiScanRequestV2` as ApiScanRequestV2
import unnamed.`ApiScanResponseV3OuterClass$ApiScanResponseV3` as ApiScanResponseV3

/**
 * One cloud check: reads the apps' hashes, sends them, and turns the server's detections into
 * DetectInfo.
 */
internal class ScanRepository(private val api: ScanApi, private val hashes: HashRepository) {

    /**
     * Any failure (a missing package, no server, an answer without success) returns
     * VaccineResult(false, message) and skips completeCallback.
     */
    fun check(context: Context, udid: String, callback: VaccineCallback, until: Boolean, packageName: String?): VaccineResult {
        val apps: List<AppHash>
        val response: ApiScanResponseV3
        try {
            apps = hashes.read(context, packageName, until, callback)
            response = api.scan(buildRequest(udid, apps))
        } catch (e: Exception) {
            val message = e.message ?: e.toString()
            NeloClient.sendError(responseMessage = message)
            return VaccineResult(false, message)
        }
        if (!response.success) {
            NeloClient.sendError(responseMessage = response.msg)
            return VaccineResult(false, response.msg)
        }
        val detectList = toDetectInfo(response, apps)
        if (detectList.isNotEmpty()) {
            NeloClient.sendScanResult(detectList, context)
        }
        callback.completeCallback(detectList.isEmpty(), detectList, apps.size, apps.size)
        return VaccineResult(true, response.msg)
    }

    /**
     * One Hash per dex file of each app, each with the app's package name as source and its
     * certificate hash. An app with no dex hash still sends one Hash, with an empty dexhash.
     */
    private fun buildRequest(udid: String, apps: List<AppHash>): ApiScanRequestV2 {
        val request = ApiScanRequestV2.getDefaultInstance()
            .dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null) as ApiScanRequestV2
        ApiScanRequestV2.applyDefaultServicekey(request)
        ApiScanRequestV2.applyUdid(request, udid)
        for (app in apps) {
            for (dexHash in app.dexHashList.ifEmpty { listOf("") }) {
                val hash = ApiScanRequestV2.Hash.getDefaultInstance()
                    .dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null) as ApiScanRequestV2.Hash
                ApiScanRequestV2.Hash.applySource(hash, app.packageName)
                ApiScanRequestV2.Hash.applyDexhash(hash, dexHash)
                ApiScanRequestV2.Hash.applyApksign(hash, app.apkSign)
                ApiScanRequestV2.applyHash(request, hash)
            }
        }
        return request
    }

    /**
     * One DetectInfo per detected package, in the server's order; the first Detect of a package
     * gives its name and grade. A Detect whose source was not sent is dropped.
     */
    private fun toDetectInfo(response: ApiScanResponseV3, apps: List<AppHash>): List<DetectInfo> {
        val sent = apps.associateBy { it.packageName }
        val detected = LinkedHashMap<String, DetectInfo>()
        for (detect in response.detectlistList) {
            val app = sent[detect.source] ?: continue
            detected.getOrPut(detect.source) {
                DetectInfo(detect.source, detect.virusname, detect.grade, detect.rgsttimestamp, app.dexHashList)
            }
        }
        return detected.values.toList()
    }
}
