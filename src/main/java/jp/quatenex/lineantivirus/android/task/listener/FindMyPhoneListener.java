package jp.quatenex.lineantivirus.android.task.listener;

/**
 * The screen a FindMyPhoneTask reports to: a progress dialog while the request runs, then the
 * dialog for its outcome; onStarted after a registration, onStopped after a release.
 */
public interface FindMyPhoneListener {
	void showProgressDialog();

	/** The server answered but did not accept the request. */
	void showNoticeDialog();

	void showCompleteDialog();

	/** No answer: no server set, unreachable, or an answer that can't be read. */
	void showFailureDialog();

	void onStarted();

	void onStopped();
}
