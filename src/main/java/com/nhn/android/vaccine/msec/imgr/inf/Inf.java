/*
 * Defines result-code strings, a step-message id and its bundle key, and a helper that sends a
 * list of strings to a remote Messenger as a Message.
 */
package com.nhn.android.vaccine.msec.imgr.inf;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;

public class Inf
{
	public final static String success = "0";
	public final static String fail    = "1";
	public final static String timeout = "15";
	
    public static final class integrityCheckCallbackMsg
    {
    	public static final int integrityStepMsg	= 1;
    }
    
    public static final class integrityCheckKeyValue
    {
    	public static final String IntegrityStepInfo	= "IntegrityStepInfo";
    }
    
    /**
     * Puts the list in a Bundle under the given key and sets the Message's what to the given id.
     * Returns true only if send completes; a null callback, a RemoteException or any other
     * exception is swallowed and gives false.
     */
    public static boolean sendStepInfoMessage(Messenger _callback, int _returnMessageID, String _returnMessageKey, ArrayList _returnMessageValue)
    {
        boolean ret = false;

        try
        {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(_returnMessageKey, _returnMessageValue);

            Message msg = new Message();
            msg.what = _returnMessageID;
            msg.setData(bundle);
            _callback.send(msg);

            ret = true;

        }
        catch(Exception e)
        {
        }
        
        return ret;
    }
}
