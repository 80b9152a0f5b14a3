package com.belmevik.cloudvaccine.model

/**
 * The hashes read for one installed app: Base64 SHA-256 of each dex file, and the hex SHA-256 of
 * its signing certificate ("" when it has none).
 */
internal data class AppHash(
    val packageName: String,
    val dexHashList: List<String>,
    val apkSign: String
)
