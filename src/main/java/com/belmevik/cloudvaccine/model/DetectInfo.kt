package com.belmevik.cloudvaccine.model

/**
 * One detected app. sourceName is its package name; malwareName, grade and regTime (the time the
 * pattern was registered) come from the server's Detect; dexHashList holds the dex hashes that were
 * sent for the app.
 */
data class DetectInfo(
    val sourceName: String,
    val malwareName: String,
    val grade: String,
    val regTime: Long,
    val dexHashList: List<String>
)
