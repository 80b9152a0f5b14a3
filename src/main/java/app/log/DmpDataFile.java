/*
 * Wraps one dump file path as a serializable value whose equality, hash and text form depend only
 * on that path. The Kotlin null check in the constructor rejects a null path.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class DmpDataFile implements Serializable {

    public final String filePath;


    public DmpDataFile(String filePath) {
        super();
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.filePath = filePath;
    }


    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DmpDataFile) {
                DmpDataFile that = (DmpDataFile) other;
                if ("DmpData".equals("DmpData") && Intrinsics.areEqual(this.filePath, that.filePath)) {
                    return true;
                }
                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Seeds the hash with a constant prefix times 31 and then adds the path's hash, so two
        // instances with the same path always hash alike.
        int result = "DmpData".hashCode() * 31;
        String path = this.filePath;
        return result + (path != null ? path.hashCode() : 0);
    }

    public final String toString() {
        return "DmpData: " + this.filePath;
    }
}
