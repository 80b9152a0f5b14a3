package engine;

import android.content.Context;
import android.os.Handler;

import com.nhn.android.vaccine.msec.EngineCtl;

/**
 * Holds the one EngineCtl the app talks to and the application context handed to it. The first
 * agent built (AgentBase) stores the context; until then no engine call is made.
 */
public final class AppContextHolder {
	public static final EngineCtl engine = new EngineCtl();
	public static Context context;

	/**
	 * True once a context is stored. The engine may still be unbound; its calls then return 1.
	 */
	public static boolean isEngineReady() {
		return context != null;
	}

	/**
	 * Passes an engine result code to the caller's handler as a Message whose what is the code. A
	 * null handler has nobody to tell.
	 */
	public static void notifyError(Handler handler, int error) {
		if (handler != null) {
			handler.sendEmptyMessage(error);
		}
	}
}
