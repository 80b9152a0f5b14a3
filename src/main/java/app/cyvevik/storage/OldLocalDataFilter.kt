package app.cyvevik.storage

import java.io.File
import java.io.FileFilter

/**
 * Log files an earlier reporter left in the files folder ("*.nelolog").
 */
class OldLocalDataFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile && file.name.endsWith(".nelolog")
}
