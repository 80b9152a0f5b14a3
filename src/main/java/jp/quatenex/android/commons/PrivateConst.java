package jp.quatenex.android.commons;

import jp.quatenex.android.commons.lang.LogObject;

/**
 * Constants shared inside the commons library.
 */
public final class PrivateConst {
	/**
	 * The log of the library itself (nstat, error reporter, config loader).
	 */
	public static final LogObject COMMONS_CORE_LOG_OBJECT = new LogObject("commons-core");

	private PrivateConst() {
	}
}
