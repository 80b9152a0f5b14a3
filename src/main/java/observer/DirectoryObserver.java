package observer;

import android.os.FileObserver;

import com.nhn.android.vaccine.msec.rtm.mon.rsv.FRsv;

/**
 * Watches one directory for FRsv and hands each event on with the full path of the file.
 * FileObserver does not watch subdirectories, so FRsv makes one of these per directory.
 */
public class DirectoryObserver extends FileObserver {
	private final FRsv receiver;
	private final String path;

	public DirectoryObserver(FRsv receiver, String path, int mask) {
		super(path, mask);
		this.receiver = receiver;
		this.path = path;
	}

	/**
	 * name is relative to the watched directory, or null for an event on the directory itself,
	 * which is passed on as null.
	 */
	@Override
	public void onEvent(int event, String name) {
		String fullPath = null;
		if (name != null)
			fullPath = path.endsWith("/") ? path + name : path + "/" + name;
		receiver.onEvent(event, fullPath);
	}
}
