/*
 * Links the Android service connection to EngineCtl. On connect it turns the binder into the AIDL
 * proxy, stores it in the controller, then posts a bind message to the controller's handler; on
 * disconnect it clears the proxy.
 */
package com.nhn.android.vaccine.msec;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.nhn.android.vaccine.msec.manager.MgrSrvAIDL;

import java.util.ArrayList;

public final class EngineServiceConnection implements ServiceConnection {
    public final EngineCtl engine;

    public EngineServiceConnection(EngineCtl settings) {
        this.engine = settings;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        MgrSrvAIDL tmgrSrvAIDL = MgrSrvAIDL.Stub.asInterface(service);
        // Stored before the message is posted, so a receiver reacting to the message already finds
        // a live proxy.
        EngineCtl.setService(engine, tmgrSrvAIDL);

        ArrayList<String> list = new ArrayList<String>();
        list.add("0");

        Bundle bd = new Bundle();
        bd.putStringArrayList(EngineCtl.engineBindKeyValue.EngineBindInfo, list);

        Message msg = new Message();
        msg.what = EngineCtl.engineBindCallbackMsg.EngineBindMsg;
        msg.setData(bd);
        // bindEngine must have been given a non-null handler before the connection arrives,
        // because the message goes to the handler it stored.
        EngineCtl.getHandler(engine).sendMessage(msg);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // After this, calls return their unbound values until onServiceConnected sets a new proxy.
        EngineCtl.setService(engine, null);
    }
}
