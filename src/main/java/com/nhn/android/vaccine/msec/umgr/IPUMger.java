package com.nhn.android.vaccine.msec.umgr;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nhn.android.vaccine.msec.smgr.ildr.Ildr;
import com.nhn.android.vaccine.msec.umgr.ipu.ipum;

/**
 * Instant pattern update manager: fetches a newer files/inst.mve (ipum) and loads it (Ildr). The
 * caller's Messenger gets one message whose what is ipum's result.
 */
public class IPUMger {
	private static Context context;

	public static void setUpdateContext(Context ctx) {
		context = ctx;
	}

	public static int IPUengineUpdateStart(final Messenger messenger) {
		if (context == null) {
			return 1;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = new ipum().IPUPatternDownload(context);
				Ildr.ldrInstEng(context.getFilesDir().getAbsolutePath() + "/inst.mve");
				try {
					messenger.send(Message.obtain(null, result));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}).start();
		return 0;
	}

	/**
	 * 0 when the server has an instant pattern file, 1 otherwise.
	 */
	public static int checkInstantPattern() {
		if (context == null) {
			return 1;
		}
		return new ipum().IPUFileCheck(context, null);
	}
}
