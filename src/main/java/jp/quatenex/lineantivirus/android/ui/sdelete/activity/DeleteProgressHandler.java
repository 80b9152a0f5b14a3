package jp.quatenex.lineantivirus.android.ui.sdelete.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import jp.quatenex.lineantivirus.android.R;

/**
 * Shows DeleteTask's progress on the progress screen: message 0 moves the bar and the count (arg1
 * of arg2 files), message 1 (all done) closes the screen.
 */
public class DeleteProgressHandler extends Handler {
	private final SDeleteDelProgressActivity activity;

	public DeleteProgressHandler(SDeleteDelProgressActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setMax(msg.arg2);
			activity.progressBar.setProgress(msg.arg1);
			activity.progressText.setText(String.format(
					activity.getString(R.string.secure_delete_progress_per),
					Integer.toString(msg.arg1), Integer.toString(msg.arg2)));
			break;
		case 1:
			activity.finish();
			break;
		}
	}
}
