package app.cyvevik

import java.io.File
import java.io.FileFilter

/**
 * Every envelope file, whatever its log type.
 */
internal object AcceptAllFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile
}
