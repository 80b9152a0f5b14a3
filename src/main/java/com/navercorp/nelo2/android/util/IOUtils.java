/*
 * Static helpers that close a stream without error and read a whole file into one array.
 */
package com.navercorp.nelo2.android.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stream helpers of the reporter.
 */
public final class IOUtils {
    private IOUtils() {
    }

    /** Closes without throwing; null is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static byte[] readFileToByteArray(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            // Sized from file.length() when the file is opened; the int cast limits this to files
            // below 2 GiB.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the array is full; a
            // file that shrinks meanwhile ends in IOException, and bytes added after sizing are
            // not read.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    throw new IOException("unexpected end of " + file);
                }
                read += n;
            }
            return data;
        } finally {
            closeQuietly(in);
        }
    }
}
