package preferences

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Callable

/**
 * Opens the reporter's preferences ("Nelo_prefs") off the calling thread.
 */
class LoadStoredPreferencesTask(private val context: Context) : Callable<SharedPreferences> {
    override fun call(): SharedPreferences = context.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
}
