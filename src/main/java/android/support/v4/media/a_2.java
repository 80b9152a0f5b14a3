// Small helpers that callers across the app reach under this name (android.support.v4.media.a_2).
package android.support.v4.media;

import java.io.File;

public class a_2 {

    /**
     * Whether a file or directory exists at path.
     */
    public static boolean k(String path) {
        return new File(path).exists();
    }
}
