package lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * The activity on screen, if one was registered; finished before the process is killed.
 */
object ActivityTracker {
    @JvmField
    var activityRef: WeakReference<Activity>? = null
}
