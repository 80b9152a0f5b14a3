package loader

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Future

/**
 * The provider's context and its preferences, which load in the background: readers wait on
 * storedPreferences.
 */
object PersistentLoader {
    @JvmField
    var context: Context? = null

    @JvmField
    var storedPreferences: Future<SharedPreferences>? = null
}
