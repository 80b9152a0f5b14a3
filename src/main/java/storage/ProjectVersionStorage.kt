package storage

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import app.AppLogger

/**
 * Client side of NeloDataContentProvider: its paths (events, events_cache_size, project_version,
 * install_id, suspicious_anr) under the authority "<package>.NeloDataContentProvider".
 */
object ProjectVersionStorage {
    val contentResolver: ContentResolver
        get() = AppLogger.context.contentResolver

    val mProjectVersionUri: Uri
        get() = uri("project_version")

    fun uri(path: String): Uri =
        Uri.parse("content://" + AppLogger.context.packageName + ".NeloDataContentProvider/" + path)

    /**
     * Remembers version as the last one seen for the project token, so the next start can tell
     * an update from a plain start.
     */
    fun saveProjectVersion(version: String, token: String) {
        val values = ContentValues()
        values.put("project_version", version)
        values.put("project_token", token)
        contentResolver.insert(mProjectVersionUri, values)
    }
}
