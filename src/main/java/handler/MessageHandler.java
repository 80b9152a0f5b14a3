package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nhn.android.vaccine.msec.smgr.SMger;

/**
 * Runs the scan manager's queued work on the main thread. Kind 1 serves SMger, whose request and
 * completion methods send it these codes:
 * 10000 a malware scan was queued, 10001 a file or app scan was queued, 20001 a file or app scan
 * ended, 20002 the malware scan ended, 20003 an engine update ended.
 */
public class MessageHandler extends Handler {
	private static final int FULL_SCAN			= 10000;
	private static final int FILE_APP_SCAN		= 10001;
	private static final int SCAN_COMPLETE		= 20001;
	private static final int MAL_SCAN_COMPLETE	= 20002;
	private static final int UPDATE_COMPLETE	= 20003;

	private final int kind;

	public MessageHandler(int kind) {
		super(Looper.getMainLooper());
		this.kind = kind;
	}

	@Override
	public void handleMessage(Message msg) {
		if (kind != 1)
			return;

		switch (msg.what) {
		case FULL_SCAN:
			SMger.startMalScan();
			break;
		case FILE_APP_SCAN:
			SMger.startScan();
			break;
		case SCAN_COMPLETE:
			// an update that had to wait for this scan may go on
			SMger.clearUpdateWaiting();
			break;
		case MAL_SCAN_COMPLETE:
			// the finished scan leaves the queue, so the next malwareScan can be queued
			SMger.getMalsQueue().dequeue();
			break;
		case UPDATE_COMPLETE:
			SMger.clearUpdating();
			SMger.clearUpdateWaiting();
			break;
		default:
			break;
		}
	}
}
