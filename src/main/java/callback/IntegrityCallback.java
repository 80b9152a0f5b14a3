package callback;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.vaccine.msec.imgr.inf.Inf;

import java.util.ArrayList;

/**
 * Handler given to EngineCtl.integrityCheck. The engine sends one what = 1 Message per package with
 * "IntegrityStepInfo" = [status ("0" match, "1" mismatch), package name, hash]. Other codes come from
 * AppContextHolder.notifyError and reach onError.
 */
public abstract class IntegrityCallback extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == Inf.integrityCheckCallbackMsg.integrityStepMsg) {
			ArrayList<String> step = msg.getData().getStringArrayList(Inf.integrityCheckKeyValue.IntegrityStepInfo);
			if (step != null && step.size() >= 3) {
				onIntegrityStep(step.get(0), step.get(1), step.get(2));
			}
		} else {
			onError(msg.what);
		}
	}

	public abstract void onIntegrityStep(String status, String packageName, String hash);

	public abstract void onError(int error);
}
