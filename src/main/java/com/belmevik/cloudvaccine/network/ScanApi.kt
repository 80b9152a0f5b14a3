package com.belmevik.cloudvaccine.network

import com.belmevik.cloudvaccine.CloudVaccine
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import unnamed.`ApiScanRequestV2OuterClass$ApiScanRequestV2` as ApiScanRequestV2
import unnamed.`ApiScanResponseV3OuterClass$ApiScanResponseV3` as ApiScanResponseV3

/**
 * Posts a scan request to the cloud server and reads its answer, both as protobuf bytes.
 */
internal class ScanApi {

    /**
     * The address is read from CloudVaccine.serverUrl on every call. A missing address, a server
     * that can't be reached and any answer but 200 throw IOException.
     */
    fun scan(request: ApiScanRequestV2): ApiScanResponseV3 {
        val address = CloudVaccine.serverUrl ?: throw IOException("No cloud server address is set")
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-protobuf")
            connection.outputStream.use { it.write(request.toByteArray()) }
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                throw IOException("Cloud server answered $code ${connection.responseMessage}")
            }
            return connection.inputStream.use { ApiScanResponseV3.parseFrom(it) }
        } finally {
            connection.disconnect()
        }
    }
}
