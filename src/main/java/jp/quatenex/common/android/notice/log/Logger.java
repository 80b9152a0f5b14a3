package jp.quatenex.common.android.notice.log;

import jp.quatenex.android.commons.lang.LogObject;

/**
 * The notice library's log: LogObject under the library's name.
 */
public class Logger extends LogObject {
	public Logger(String tag) {
		super(tag);
	}
}
