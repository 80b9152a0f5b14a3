package com.navercorp.nelo2.android;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the saved-log files (*.nelolog) out of a files directory.
 */
class NeloLogFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".nelolog");
    }
}
