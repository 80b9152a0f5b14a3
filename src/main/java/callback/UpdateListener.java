package callback;

import android.os.Handler;
import android.os.Message;

/**
 * Handler given to EngineCtl.engineUpdateStart. The engine answers with one Message whose what is
 * the result: 0 installed and 1 already up to date both finish the update (onProgress with
 * current == total), 5 network failure (ScanFacadeImpl also sends it when there is no network),
 * 6 internal error, 7 a full scan is running, 9 an update is running and 15 no network. Other codes
 * that AppContextHolder.notifyError passes reach onError.
 */
public abstract class UpdateListener extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		case 1: {
			UpdateProgress done = new UpdateProgress();
			done.status = 0;
			done.current = 1;
			done.total = 1;
			onProgress(done);
			break;
		}
		case 5:
			onNetworkError();
			break;
		case 6:
			onInternalError();
			break;
		case 7:
		case 9:
			onUpdateInProgress();
			break;
		case 15:
			onNetworkUnavailable();
			break;
		default:
			onError(msg.what);
			break;
		}
	}

	public abstract void onProgress(UpdateProgress progress);

	public abstract void onUpdateInProgress();

	public abstract void onInternalError();

	public abstract void onNetworkUnavailable();

	public abstract void onNetworkError();

	public abstract void onError(int error);
}
