package jp.quatenex.lineantivirus.android.common;

/**
 * Receives the progress of an engine download.
 */
public interface StateObserver {
	/**
	 * The download failed with the given error code.
	 */
	void onError(int errorType);

	void onFinishDownload();

	/**
	 * process of finish units are done; finish is above 0.
	 */
	void onProgressDownload(int process, int finish);
}
