package jp.quatenex.lineantivirus.android.util;

/**
 * Logger of the other version's screens, one per class; tag is the class name passed in.
 */
public class ActivityLogger {
	public final String tag;

	public ActivityLogger(String tag) {
		this.tag = tag;
	}
}
