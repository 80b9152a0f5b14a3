package anr

import app.log.LogEntry
import java.io.Serializable

/**
 * A suspicious ANR saved while the main thread was stalled: the ANR entry built then, and the pid
 * of the process, so the next start can match it with the system's exit record.
 */
class AnrRecord(val crashLog: LogEntry?, val pid: Int) : Serializable {
    override fun toString(): String = "AnrRecord(pid=$pid, crashLog=$crashLog)"
}
