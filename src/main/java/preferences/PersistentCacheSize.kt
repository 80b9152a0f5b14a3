package preferences

import android.content.SharedPreferences
import app.settings.RuntimeSettings
import java.util.concurrent.Future

/**
 * The size of the event cache in bytes, kept in the preferences under "logs_cache_size";
 * RuntimeSettings.maxCache until one is stored.
 */
class PersistentCacheSize(private val storedPreferences: Future<SharedPreferences>?) {
    fun getCacheSize(): Long = storedPreferences!!.get().getLong("logs_cache_size", RuntimeSettings.maxCache)

    fun setCacheSize(cacheSize: Long?) {
        if (cacheSize == null) return
        storedPreferences!!.get().edit().putLong("logs_cache_size", cacheSize).commit()
    }
}
