/*
 * Converts events to and from bytes by Java serialization for Nelo2Tape, which adds the length
 * prefix; fileHandler is kept for the debug subclass.
 */
package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.tape.Nelo2Tape;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Stores a NeloEvent in the .nelolog file as its Java serialized form.
 */
class NeloEventTapeSerializer implements Nelo2Tape.Converter<NeloEvent> {
    final FileHandler fileHandler;

    NeloEventTapeSerializer(FileHandler fileHandler) {
        this.fileHandler = fileHandler;
    }

    @Override
    public NeloEvent from(byte[] bytes) throws IOException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return (NeloEvent) in.readObject();
        } catch (ClassNotFoundException e) {
            // A class missing at read time becomes an IOException, which Nelo2Tape.peek wraps in
            // Nelo2Exception.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    @Override
    public void toStream(NeloEvent event, OutputStream bytes) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(event);
        // Flush pushes the buffered object data into the target, which is left open for the
        // caller.
        out.flush();
    }
}
