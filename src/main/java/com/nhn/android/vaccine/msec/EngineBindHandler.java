/*
 * Handles the bind notice that EngineServiceConnection posts once the engine service connects.
 * That message's bundle carries a string list under the bind-info key, and its first entry is "0".
 */
package com.nhn.android.vaccine.msec;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class EngineBindHandler extends Handler {
    public final MsecActivity activity;
    public EngineBindHandler(MsecActivity engine) {
        super();
        this.activity = engine;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(msg.what == EngineCtl.engineBindCallbackMsg.EngineBindMsg) {
            Bundle bd = msg.getData();

            ArrayList list = (ArrayList) bd.get(EngineCtl.engineBindKeyValue.EngineBindInfo);
            // A message with no list under the key returns here, so it never reaches the base
            // handler.
            if(list == null) {
                return;
            }

            // "0" is the only value the connection sends. This branch does nothing, so control
            // falls through to super.
            if(true == ((String)list.get(0)).equals("0")) {
                // engine bound successfully; nothing further to do here
            }
        }
        super.handleMessage(msg);
    }
}
