package com.navercorp.nelo2.android;

import com.navercorp.nelo2.android.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The same stored form as NeloEventTapeSerializer, logging each event read or written when the
 * file handler is in debug mode.
 */
class NeloEventTapeDebugSerializer extends NeloEventTapeSerializer {
    NeloEventTapeDebugSerializer(FileHandler fileHandler) {
        super(fileHandler);
    }

    @Override
    public NeloEvent from(byte[] bytes) throws IOException {
        NeloEvent event = super.from(bytes);
        LogUtil.printDebugLog(fileHandler.debug, "[NELO2]", "[NeloEventTape] read : " + event);
        return event;
    }

    @Override
    public void toStream(NeloEvent event, OutputStream bytes) throws IOException {
        LogUtil.printDebugLog(fileHandler.debug, "[NELO2]", "[NeloEventTape] write : " + event);
        super.toStream(event, bytes);
    }
}
