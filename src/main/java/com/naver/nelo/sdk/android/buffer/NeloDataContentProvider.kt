/*
 * Serves a log cache and a few small settings through one ContentProvider, choosing the store by
 * URI path. The "events" path reads and writes an SQLite table through CacheDbHelper. The other
 * paths read or write single values: the cache size in PersistentCacheSize, a project version file
 * per token, an install id file, and a suspicious-ANR string in shared preferences. onCreate
 * registers the paths and starts loading stored preferences, which the cache-size object needs.
 * The first SQLiteException while opening the writable database clears dbWritable, and from then
 * on every operation returns early.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import app.AppLogger
import cache.CacheDbHelper
import loader.PersistentLoader
import preferences.PersistentCacheSize
import preferences.LoadStoredPreferencesTask
import app.cyvevik.storage.NeloStorageUtil
import app.cyvevik.storage.SystemInfo
import java.nio.charset.StandardCharsets
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.FutureTask

class NeloDataContentProvider : ContentProvider() {

    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    private var dbHelper: CacheDbHelper? = null

    /**
     * Starts true and is set false by any method that gets an SQLiteException from
     * writableDatabase; nothing here sets it back. Once false, even setting-only queries return a
     * null cursor.
     */
    private var dbWritable = true

    /**
     * The framework calls attachInfo before onCreate, so AppLogger has a context from the start; a
     * null context throws here.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        AppLogger.context = context!!
    }

    override fun onCreate(): Boolean {
        try {
            val ctx = context
            // Used only when applicationContext cannot supply a package name, such as with a mock
            // context.
            var pkgName = "com.naver.nelo.sdk.android.test"
            ctx?.let {
                try {
                    pkgName = it.applicationContext.packageName
                } catch (ignore: UnsupportedOperationException) {
                    /**
                     * this is for mockContext
                     */
                }
                // For example, package "com.example.app" gives the authority
                // "com.example.app.NeloDataContentProvider". Callers must build URIs with this
                // authority, or match returns UriMatcher.NO_MATCH.
                val authority = "$pkgName.NeloDataContentProvider"
                uriMatcher.addURI(
                    authority,
                    "events",
                    MATCH_EVENTS
                )
                uriMatcher.addURI(
                    authority,
                    "events_cache_size",
                    MATCH_CACHE_SIZE
                )
                uriMatcher.addURI(
                    authority,
                    "project_version",
                    MATCH_PROJECT_VERSION
                )
                uriMatcher.addURI(
                    authority,
                    "install_id",
                    MATCH_INSTALL_ID
                )
                uriMatcher.addURI(
                    authority,
                    "suspicious_anr",
                    MATCH_SUSPICIOUS_FROM_ANR
                )
                // If context is null, no paths are registered and dbHelper stays null; later
                // dbHelper!! then throws inside each method's try and is logged there.
                dbHelper = CacheDbHelper(it, "nelologdata", null, 2)
            }
        } catch (e: Throwable) {
            NeloStorageUtil.logger.e(
                "NeloDataContentProvider, onCreate error",
                e
            )
            // Returns true even on failure, but the preference loading below is skipped, so
            // persistentCacheSize stays uninitialised.
            return true
        }

        try {
            val context = getContext()
            if (context != null) {
                // stored preferences are loaded in the background
                PersistentLoader.context = context
                // shutdown still lets the queued task run to the end; storedPreferences keeps the
                // FutureTask so readers can wait on its result.
                val executor: ExecutorService = Executors.newSingleThreadExecutor()
                val task = FutureTask(LoadStoredPreferencesTask(context))
                executor.execute(task)
                executor.shutdown()
                PersistentLoader.storedPreferences = task
            }
            // This throw is caught by the catch below and only logged.
            if (PersistentLoader.context == null) {
                throw RuntimeException("you should call 'PersistentLoader.init()' first")
            }
            var cacheSize: PersistentCacheSize? = null
            if (!TextUtils.isEmpty("logs_cache_size")) {
                cacheSize = PersistentCacheSize(PersistentLoader.storedPreferences)
            }
            // If anything above throws first, the lateinit field is never set; later cache-size
            // inserts or queries then throw on access, and those handlers catch and log it.
            persistentCacheSize = cacheSize as PersistentCacheSize
        } catch (e: Throwable) {
            NeloStorageUtil.logger.e(
                "NeloDataContentProvider, onCreate error",
                e
            )
        }
        return true
    }

    /**
     * Opens the database and starts one transaction, then sends each value through insert, so
     * every row gets insert's key checks. Rows that insert rejects or fails on do not stop the
     * loop, and the return value is still values.size; for example, three values with one lacking
     * "url" returns 3 but stores 2.
     */
    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        if (!dbWritable) {
            NeloStorageUtil.logger.w(
                "bulkInsert: The current DB is not writable! "
            )
            return 0
        }
        var db: SQLiteDatabase? = null
        var count = 0
        try {
            try {
                db = dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloStorageUtil.logger.w(
                    "db for bulk insert turn not writable",
                    e
                )
                return 0
            }
            // setTransactionSuccessful runs only after the whole loop, so endTransaction in
            // finally commits every row or, after an exception, rolls them all back.
            db!!.beginTransaction()
            count = values.size
            for (i in 0 until count) {
                insert(uri, values[i])
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            NeloStorageUtil.logger.w(
                "db bulk insert error",
                e
            )
        } finally {
            db?.endTransaction()
        }
        return count
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (!dbWritable) {
            NeloStorageUtil.logger.w(
                "insert: The current DB is not writable! "
            )
            return uri
        }
        // Null or empty values, like the other rejected cases, give back the input URI with no
        // appended row id.
        if (values == null || values.size() == 0) {
            NeloStorageUtil.logger.w(
                "insert: ContentValues error!"
            )
            return uri
        }
        try {
            val matchType = uriMatcher.match(uri)
            if (MATCH_EVENTS == matchType) {
                val db: SQLiteDatabase
                db = try {
                    dbHelper!!.writableDatabase
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloStorageUtil.logger.w(
                        "db for insert turn not writable",
                        e
                    )
                    return uri
                }
                // All five keys must be present; a row missing any of them is logged and not
                // written.
                return if (values.containsKey("data") &&
                    values.containsKey("upload_mark") &&
                    values.containsKey("created_at") &&
                    values.containsKey("url") &&
                    values.containsKey("log_type")
                ) {
                    // SQLiteDatabase.insert returns -1 on failure, which would give a URI ending
                    // in "/-1".
                    val rowId = db.insert(
                        "events",
                        "_id",
                        values
                    )
                    ContentUris.withAppendedId(uri, rowId)
                } else {
                    NeloStorageUtil.logger.w(
                        "insert: ContentValues missing necessary key! "
                    )
                    uri
                }
            } else {
                // Every non-events code, including NO_MATCH, goes here; NO_MATCH fits no branch,
                // so nothing is stored.
                storeValue(matchType, values)
            }
        } catch (e: Throwable) {
            NeloStorageUtil.logger.w("db insert error", e)
        }
        return uri
    }

    /**
     * Each branch locks on its match constant boxed to Any; small Ints box to the same cached
     * Integer, so this method and getSettingCursor lock the same object for the same setting.
     */
    private fun storeValue(matchType:Int, values:ContentValues){
        if (MATCH_CACHE_SIZE == matchType) {
            synchronized(MATCH_CACHE_SIZE as Any) {
                // getAsLong gives null when the key is absent or cannot be parsed, and that null
                // is passed on unchanged.
                val cacheSize = values.getAsLong(
                    "events_cache_size"
                )
                persistentCacheSize.setCacheSize(cacheSize)
            }
        } else if (MATCH_PROJECT_VERSION == matchType) {
            synchronized(MATCH_PROJECT_VERSION as Any) {
                val projectVersion = values.getAsString(
                    "project_version"
                )
                // A missing "project_token" makes the toByteArray call below throw; insert's catch
                // logs it.
                val projectToken = values.getAsString(
                    "project_token"
                )
                val ctx = context!!
                // the version file is keyed by the URL-safe Base64 form of the project token
                val encodedToken = Base64.encodeToString(
                    projectToken.toByteArray(StandardCharsets.UTF_8),
                    Base64.NO_WRAP or Base64.URL_SAFE
                )
                // writeText replaces any earlier version stored for the same token.
                NeloStorageUtil.getProjVersionFile(ctx, encodedToken).writeText(
                    projectVersion
                )
            }
        } else if (MATCH_INSTALL_ID == matchType) {
            synchronized(MATCH_INSTALL_ID as Any) {
                val installId = values.getAsString(
                    "install_id"
                )
                NeloStorageUtil.getInstallIdFile(context!!).writeText(installId)
            }
        }else if(MATCH_SUSPICIOUS_FROM_ANR == matchType){
            synchronized(MATCH_SUSPICIOUS_FROM_ANR as Any) {
                val suspicious = values.getAsString(
                    "suspicious_anr"
                )
                // commit writes synchronously, so a query made straight after this sees the new
                // value.
                context!!.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE).edit()
                    .putString("suspicious_anr", suspicious)
                    .commit()
            }
        }
    }

    /**
     * The projection parameter receives query's selection string; for the project-version path it
     * carries the project token.
     */
    private fun getSettingCursor(matchType:Int, projection: String?) : MatrixCursor? {
        var key: String? = null
        var value: Any? = null
        if (MATCH_CACHE_SIZE == matchType) {
            synchronized(MATCH_CACHE_SIZE as Any) {
                key = "events_cache_size"
                value = persistentCacheSize.getCacheSize()
            }
        } else if (MATCH_PROJECT_VERSION == matchType) {
            synchronized(MATCH_PROJECT_VERSION as Any) {
                key = "project_version"
                val ctx = context!!
                val encodedToken = Base64.encodeToString(
                    projection!!.toByteArray(StandardCharsets.UTF_8),
                    Base64.NO_WRAP or Base64.URL_SAFE
                )
                // A missing or unreadable version file gives "NoSavedVersion" instead of an
                // exception.
                value = runCatching {
                    NeloStorageUtil.getProjVersionFile(ctx, encodedToken).readText()
                }.getOrDefault("NoSavedVersion")
            }
        } else if (MATCH_INSTALL_ID == matchType) {
            synchronized(MATCH_INSTALL_ID as Any) {
                key = "install_id"
                // The first query with no install id file creates the id, marks a new install and
                // clears what an earlier reporter left (clearOldLocalData). Later queries read the
                // file and get "-" if it cannot be read.
                value = if (NeloStorageUtil.getInstallIdFile(context!!).exists()) {
                    runCatching { NeloStorageUtil.getInstallIdFile(context!!).readText() }.getOrDefault("-")
                } else {
                    // no install id stored yet: create and persist a new one
                    AppLogger.isNewInstall = true
                    val installId = SystemInfo.uuidToString(UUID.randomUUID())
                    if (!TextUtils.isEmpty(installId)) {
                        NeloStorageUtil.getInstallIdFile(context!!).writeText(installId)
                    }
                    NeloStorageUtil.clearOldLocalData(context!!)
                    installId
                }
            }
        }else if (MATCH_SUSPICIOUS_FROM_ANR == matchType) {
            synchronized(MATCH_SUSPICIOUS_FROM_ANR as Any) {
                key = "suspicious_anr"
                // Null when nothing has been stored yet or the context is absent.
                value = context?.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                    ?.getString("suspicious_anr", null)
            }
        }
        // The cursor always has one column named by key and one row holding value; for example, a
        // cache-size query gives column "events_cache_size" with the stored size. For unmatched
        // URIs both stay null.
        val matrixCursor = MatrixCursor(arrayOf(key))
        matrixCursor.addRow(arrayOf(value))
        return matrixCursor
    }

    /**
     * The events path runs a real table query; every other path gets a one-cell settings cursor,
     * with selection used as the project token.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        var cursor: Cursor? = null
        if (!dbWritable) {
            NeloStorageUtil.logger.w(
                "query: The current DB is not available! "
            )
            return cursor
        }
        try {
            val matchType = uriMatcher.match(uri)
            if (MATCH_EVENTS == matchType) {
                try {
                    // The writable database is opened even for reads, so a failure here also turns
                    // dbWritable off.
                    cursor = dbHelper!!.writableDatabase.query(
                        "events", projection,
                        selection, selectionArgs, null, null, sortOrder
                    )
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloStorageUtil.logger.w(
                        "db for query turn not writable",
                        e
                    )
                }
            } else {
                cursor = getSettingCursor(matchType, selection)
            }
        } catch (e: Exception) {
            NeloStorageUtil.logger.w("db query error", e)
            // Other exceptions, such as a missing token for the project-version path, return null
            // instead of a cursor.
            return null
        }
        return cursor
    }

    /**
     * Deletes only from the events table; every other path returns 0 and changes nothing.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        var count = 0
        if (!dbWritable) {
            NeloStorageUtil.logger.w(
                "delete: The current DB is not writable! "
            )
            return count
        }
        try {
            val matchType = uriMatcher.match(uri)
            if (MATCH_EVENTS == matchType) {
                try {
                    val db = dbHelper!!.writableDatabase
                    count = db.delete(
                        "events",
                        selection,
                        selectionArgs
                    )
                } catch (e: SQLiteException) {
                    dbWritable = false
                    NeloStorageUtil.logger.w(
                        "db for delete turn not writable",
                        e
                    )
                }
            }
        } catch (e: Throwable) {
            val message = "db delete error"
            NeloStorageUtil.logger.w(message, e)
        }
        return count
    }

    /**
     * The URI is not matched here: every update goes to the events table, whatever the path.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        var count = 0
        if (!dbWritable) {
            NeloStorageUtil.logger.w(
                "update: The current DB is not writable! "
            )
            return count
        }
        try {
            val db: SQLiteDatabase = try {
                dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                NeloStorageUtil.logger.w(
                    "db for update turn not writable",
                    e
                )
                return 0
            }
            count = db.update(
                "events",
                values,
                selection,
                selectionArgs
            )
        } catch (e: Exception) {
            NeloStorageUtil.logger.w("db update error", e)
        }
        return count
    }

    override fun getType(uri: Uri): String? {
        //this method is no-op
        return null
    }

    /**
     * Assigned only by the second block of onCreate; see there for when it stays unset.
     */
    private lateinit var persistentCacheSize: PersistentCacheSize

    /**
     * These are the codes UriMatcher returns, and the setting codes are also used as locks. They
     * only need to be distinct, so their order does not matter.
     */
    companion object {
        private const val MATCH_EVENTS = 1
        private const val MATCH_CACHE_SIZE = 2
        private const val MATCH_PROJECT_VERSION = 4
        private const val MATCH_INSTALL_ID = 3
        private const val MATCH_SUSPICIOUS_FROM_ANR = 5
    }
}
