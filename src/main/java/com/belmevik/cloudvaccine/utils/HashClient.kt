/*
 * Computes digests of APK dex entries, plain files, strings and package signing certificates with
 * MessageDigest. File and dex failures are logged and forwarded through NeloClient.sendError
 * instead of thrown, so callers get an empty string or a shorter list. Dex hashes are unwrapped
 * Base64, while the other hashes are lowercase hex, so the two kinds cannot be compared directly.
 */
package com.belmevik.cloudvaccine.utils

import android.content.Context
import android.util.Base64
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.zip.ZipFile

internal object HashClient {

    private const val TAG = "HashClient"

    /**
     * With isDetect false only classes.dex is hashed; with true every entry such as classes2.dex
     * is too, in the ZIP's entry order.
     */
    fun getDexFileHashV2(apkFile: File, hashAlgorithm: String, isDetect: Boolean): List<String> {
        val dexHashes = mutableListOf<String>()
        try {
            ZipFile(apkFile).use { zip ->
                val entries = Collections.list(zip.entries())
                entries.filter {
                    it.name.startsWith("classes") && it.name.endsWith(".dex")
                            && (isDetect || it.name == "classes.dex")
                }.forEach { entry ->
                    try {
                        // A fresh digest per entry keeps each hash independent; an unknown
                        // algorithm fails here and only that entry is skipped.
                        val digest = MessageDigest.getInstance(hashAlgorithm)
                        zip.getInputStream(entry).use { inputStream ->
                            val buffer = ByteArray(8192)
                            var bytesRead: Int
                            // Reads 8 KB at a time, so a large dex entry is never held in memory
                            // whole.
                            while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                                digest.update(buffer, 0, bytesRead)
                            }
                        }
                        // A 32-byte SHA-256 digest becomes 44 Base64 characters on one line.
                        dexHashes.add(Base64.encodeToString(digest.digest(), Base64.NO_WRAP))
                    } catch (oome: OutOfMemoryError) {
                        Log.e(TAG, "OutOfMemoryError while processing dex file: ${entry.name}", oome)
                        // This return leaves the whole function from inside forEach; use still
                        // closes the ZIP, and hashes already collected are kept.
                        NeloClient.sendError(responseMessage = "OutOfMemoryError while processing dex file: ${entry.name}: ${oome.message}")
                        // Stop processing the remaining dex files once memory runs out
                        return dexHashes
                    } catch (e: Exception) {
                        Log.e(TAG, "Error calculating hash for dex file: ${entry.name}", e)
                        NeloClient.sendError(responseMessage = "Error calculating hash for dex file: ${entry.name}: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            // Reached when the APK cannot be opened or listed, so the list may be empty.
            Log.e(TAG, "Error calculating hash for dex files", e)
            NeloClient.sendError(responseMessage = "Error calculating hash for dex files: ${e.message}")
        }
        return dexHashes
    }

    fun getFileHash(file: File, hashAlgorithm: String): String {
        try {
            // Missing files and files over 300 MiB (314,572,800 bytes) give an empty string
            // without being read.
            if (!file.exists() || file.length() > 300 * 1024 * 1024) {
                return ""
            }
            val digest = MessageDigest.getInstance(hashAlgorithm)
            file.inputStream().use { inputStream ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                    digest.update(buffer, 0, bytesRead)
                }
            }
            val digestBytes = digest.digest()
            // Each byte becomes two lowercase hex digits, so SHA-256 gives 64 characters and SHA-1
            // gives 40.
            return digestBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Error calculating hash for file: ${file.name}", e)
            NeloClient.sendError(responseMessage = "Error calculating hash for file: ${file.name}: ${e.message}")
            // The same empty string also stands for read or algorithm failures.
            return ""
        }
    }

    /**
     * Hashes the string's UTF-8 bytes; unlike the file methods, failures reach the caller.
     */
    fun getHashSha256(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        return hashBytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Calculates the hash of the signing certificate of the specified package.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun getSignatureHash(context: Context, packageName: String, algorithm: String = "SHA-256"): String {
        val signatures = AndroidClient.getSignatures(context, packageName)
        // Only the first signature is hashed; a null or empty result gives an empty string.
        val signature = signatures?.firstOrNull() ?: return ""

        val certData = signature.toByteArray()
        val digest = MessageDigest.getInstance(algorithm)
        val hashBytes = digest.digest(certData)
        return hashBytes.joinToString("") { "%02x".format(it) }
    }
}
