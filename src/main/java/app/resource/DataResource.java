/*
 * Wraps one of three payloads, a Bitmap, a byte array or a File, as a Glide Resource and records
 * which one in a type code set by the matching constructor. getResourceClass, get and getSize all
 * switch on that code, so the code and the payload must agree. Both are final, so they stay fixed
 * after construction.
 */
package app.resource;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.io.File;

public final class DataResource implements Resource {

    // 0 = Bitmap, 1 = byte[], 2 = File
    public final int type;
    public final Object value;

    public DataResource(byte[] bArr) {
        this.type = 1;
        Preconditions.checkNotNull(bArr, "Argument must not be null");
        this.value = bArr;
    }

    /**
     * Unlike the other constructors, this accepts null. getResourceClass still reports
     * Bitmap.class, but getSize passes the null on to Util.getBitmapByteSize.
     */
    public DataResource(Bitmap bitmap) {
        this.type = 0;
        this.value = bitmap;
    }

    public DataResource(File file) {
        this.type = 2;
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.value = file;
    }

    private final void recycleBitmap() {
    }

    private final void recycleBytes() {
    }

    private final void recycleFile() {
    }

    @Override // engine.Resource
    public final Class getResourceClass() {
        switch (this.type) {
            case 0:
                return Bitmap.class;
            case 1:
                return byte[].class;
            default:
                // A File resource reports the runtime class of its value rather than a fixed class
                // literal.
                return this.value.getClass();
        }
    }

    @Override // engine.Resource
    public final Object get() {
        switch (this.type) {
            case 0:
                return (Bitmap) this.value;
            case 1:
                return (byte[]) this.value;
            default:
                return this.value;
        }
    }

    @Override // engine.Resource
    public final int getSize() {
        switch (this.type) {
            case 0:
                return Util.getBitmapByteSize((Bitmap) this.value);
            case 1:
                // Byte arrays report their element count, so a 4096-element array gives 4096.
                return ((byte[]) this.value).length;
            default:
                // Any code other than 0 or 1, which here means a File, reports a fixed size of 1
                // whatever the file's length on disk.
                return 1;
        }
    }
    @Override // engine.Resource
    public final void recycle() {
        int type = this.type;
    }

}
