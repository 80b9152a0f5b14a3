package app.cyvevik

import app.log.LogType
import java.io.File
import java.io.FileFilter

/**
 * Envelope files of one log type: their names start with "<TYPE>-".
 */
internal class LogTypeFileFilter(private val logType: LogType) : FileFilter {
    override fun accept(file: File): Boolean = file.isFile && file.name.startsWith(logType.name + "-")
}
