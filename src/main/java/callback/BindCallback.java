package callback;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.vaccine.msec.EngineCtl;

import java.util.ArrayList;

/**
 * Handler given to EngineCtl.bindEngine. When the engine service connects it sends what = 1 with
 * "EngineBindInfo" = ["0"], which reaches the subclass as onEngineBound(true).
 */
public abstract class BindCallback extends Handler {
	/**
	 * Set by VaccineEngineAgent.bindVaccineEngine: true when the engine was already connected and
	 * no bind message will follow.
	 */
	public boolean engineDisabled;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == EngineCtl.engineBindCallbackMsg.EngineBindMsg) {
			ArrayList<String> info = msg.getData().getStringArrayList(EngineCtl.engineBindKeyValue.EngineBindInfo);
			if (info != null && !info.isEmpty()) {
				onEngineBound("0".equals(info.get(0)));
			}
		}
	}

	public abstract void onEngineBound(boolean bound);
}
