/*
 * add serializes through the Converter, drops the oldest elements until the new one fits, compacts
 * the live data back to the header and appends. peek and remove work at head, and every change
 * rewrites the header, so a reopened file resumes where it stopped. count and head mirror the
 * header in memory, and the synchronized methods keep them in step with the file.
 */
package com.navercorp.nelo2.android.tape;

import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A first-in first-out queue of objects kept in one file, so logs made while offline outlive the
 * process. The file starts with a 16-byte header (magic "NLOG", element count, offset of the first
 * element) followed by the elements, each an int length and that many bytes. Adding past the
 * maximum file size drops the oldest elements first.
 */
public class Nelo2Tape<T> {
    private static final String TAG = "[NELO2] Nelo2Tape";
    private static final int MAGIC = 0x4E4C4F47;
    /**
     * 4 bytes of magic, 4 of count and 8 of head offset make 16, matching writeHeader.
     */
    private static final int HEADER = 16;

    /** Turns an element into bytes and back. */
    public interface Converter<T> {
        T from(byte[] bytes) throws IOException;

        void toStream(T o, java.io.OutputStream bytes) throws IOException;
    }

    private final File file;
    private final RandomAccessFile raf;
    private final Converter<T> converter;
    private final boolean debug;
    private int count;
    /**
     * File offset of the oldest element; the bytes between HEADER and head belong to removed
     * elements until compact reclaims them.
     */
    private long head;
    /**
     * Default cap of 1 MiB on the whole file, header included; only add enforces it.
     */
    private int maxFileSize = 1024 * 1024;

    public Nelo2Tape(File file, Converter<T> converter, boolean debug) throws IOException {
        this.file = file;
        this.converter = converter;
        this.debug = debug;
        this.raf = new RandomAccessFile(file, "rw");
        // A file shorter than the header, including a new empty one, is reset to an empty queue
        // instead of being rejected.
        if (raf.length() < HEADER) {
            raf.setLength(0);
            count = 0;
            head = HEADER;
            writeHeader();
        } else {
            raf.seek(0);
            if (raf.readInt() != MAGIC) {
                raf.close();
                throw new IOException("not a nelolog file : " + file);
            }
            count = raf.readInt();
            head = raf.readLong();
            // Checks the stored header; on failure the file is closed and left as it was, and the
            // caller gets the IOException.
            if (count < 0 || head < HEADER || head > raf.length()) {
                raf.close();
                throw new IOException("broken nelolog header : " + file);
            }
        }
    }

    private void writeHeader() throws IOException {
        raf.seek(0);
        raf.writeInt(MAGIC);
        raf.writeInt(count);
        raf.writeLong(head);
    }

    /** Moves the live elements up to the header, so the file holds nothing removed. */
    private void compact() throws IOException {
        // Loads every live byte from head to the end at once, then writes them at HEADER and
        // truncates the rest.
        long live = raf.length() - head;
        byte[] buffer = new byte[(int) live];
        raf.seek(head);
        raf.readFully(buffer);
        raf.seek(HEADER);
        raf.write(buffer);
        // For example, head 116 with length 1016 leaves 900 live bytes, so the file becomes 916
        // bytes long with head at 16.
        raf.setLength(HEADER + live);
        head = HEADER;
        writeHeader();
    }

    public synchronized void add(T element) throws Nelo2Exception {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            converter.toStream(element, bytes);
            // 4 bytes for the length prefix plus the element's own bytes.
            int need = 4 + bytes.size();
            // An element that could not fit even in an empty file is refused, rather than dropping
            // the whole queue for nothing.
            if (HEADER + need > maxFileSize) {
                throw new Nelo2Exception("element larger than the max file size : " + need);
            }
            // Advances head past the oldest elements until the file after compaction fits. With
            // max 1024, head 16, length 1016 and need 50 the sum is 1066; dropping a 100-byte
            // element sets head 116, and 16 + 900 + 50 = 966 fits.
            while (count > 0 && HEADER + raf.length() - head + need > maxFileSize) {
                raf.seek(head);
                head += 4 + raf.readInt();
                count--;
                LogUtil.printDebugLog(debug, TAG, "[add] max file size reached, oldest log dropped");
            }
            // Compacting before appending reclaims the space of elements dropped here or by
            // remove.
            if (head > HEADER) {
                compact();
            }
            raf.seek(raf.length());
            raf.writeInt(bytes.size());
            raf.write(bytes.toByteArray());
            count++;
            // The header is rewritten last, so count includes the new element only once its bytes
            // are in the file.
            writeHeader();
        } catch (IOException e) {
            throw new Nelo2Exception("[Nelo2Tape] add failed : " + e.getMessage(), e);
        }
    }

    /** The oldest element, or null when the queue is empty. */
    public synchronized T peek() throws Nelo2Exception {
        if (count == 0) {
            return null;
        }
        try {
            raf.seek(head);
            // Reads the length prefix, then exactly that many bytes; the element stays in the file
            // until remove.
            byte[] data = new byte[raf.readInt()];
            raf.readFully(data);
            return converter.from(data);
        } catch (IOException e) {
            throw new Nelo2Exception("[Nelo2Tape] peek failed : " + e.getMessage(), e);
        }
    }

    /** Drops the oldest element. */
    public synchronized void remove() throws Nelo2Exception {
        if (count == 0) {
            return;
        }
        try {
            raf.seek(head);
            // Only head moves; the bytes stay until the next add compacts or the queue becomes
            // empty.
            head += 4 + raf.readInt();
            count--;
            if (count == 0) {
                // On an empty queue the file is cut back to the bare 16-byte header.
                raf.setLength(HEADER);
                head = HEADER;
            }
            writeHeader();
        } catch (IOException e) {
            throw new Nelo2Exception("[Nelo2Tape] remove failed : " + e.getMessage(), e);
        }
    }

    public synchronized int size() {
        return count;
    }

    public synchronized void close() throws IOException {
        raf.close();
    }

    public String getQueueFile() {
        return "Nelo2Tape{file=" + file + ", count=" + count + ", head=" + head + ", maxFileSize=" + maxFileSize + '}';
    }

    public String getFileName() {
        return file.getAbsolutePath();
    }

    public synchronized int getFileSize() {
        try {
            return (int) raf.length();
        } catch (IOException e) {
            // Reports 0 when the length cannot be read, for example after close.
            return 0;
        }
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        // Takes effect from the next add; a file already larger is not cut until then.
        this.maxFileSize = maxFileSize;
    }
}
