package jp.quatenex.android.commons.lang;

import android.util.Log;

import jp.quatenex.android.commons.AppConfig;

/**
 * <p>Java 의 Object 와 기능이 같다.</p>
 * 
 * <p>추가로 제공하는 기능은 다음과 같다</p>
 * <ul>
 * <li>log출력 유틸리티 메소드 및 상수 제공</li>
 * </ul>
 */
public class BaseObject {

	@Deprecated
	public static final String DEFAULT_LOG_TAG = "n";
	@Deprecated
	protected static final String NULL = "null";

	/**
	 * debug is gated only by AppConfig.isDebug. The other levels are gated by Log.isLoggable for
	 * the tag, not by the debug flag.
	 */
	@Deprecated
	protected void debug(Object msg) {
		if (AppConfig.isDebug()) {
			Log.d(logTag(), msg == null ? NULL : msg.toString());
		}
	}

	@Deprecated
	protected void debug(Object msg, Throwable t) {
		if (AppConfig.isDebug()) {
			Log.d(logTag(), msg == null ? NULL : msg.toString(), t);
		}
	}

	@Deprecated
	protected void error(Object msg) {
		String tag = logTag();
		// The same tag is used for the level check and the write, so an override of logTag governs
		// both.
		if (Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, msg == null ? NULL : msg.toString());
		}
	}

	@Deprecated
	protected void error(Object msg, Throwable t) {
		if (Log.isLoggable(logTag(), Log.ERROR)) {
			Log.e(logTag(), msg == null ? NULL : msg.toString(), t);
		}
	}

	@Deprecated
	protected void info(Object msg) {
		String tag = logTag();
		if (Log.isLoggable(tag, Log.INFO)) {
			Log.i(tag, msg == null ? NULL : msg.toString());
		}
	}

	@Deprecated
	protected void info(Object msg, Throwable t) {
		String tag = logTag();
		if (Log.isLoggable(tag, Log.INFO)) {
			Log.i(tag, msg == null ? NULL : msg.toString(), t);
		}
	}

	/**
	 * 기본 로고 태그를 반환한다. 디폴트는 {@link #DEFAULT_LOG_TAG} 이다.
	 * 각 객체별로 구분하려면 이 메소드를 다시 overriding 하면 된다.
	 * @return 기본 로고 태그
	 */
	@Deprecated
	protected String logTag() {
		return DEFAULT_LOG_TAG;
	}

	@Deprecated
	protected void warn(Object msg) {
		String tag = logTag();
		if (Log.isLoggable(tag, Log.WARN)) {
			Log.w(tag, msg == null ? NULL : msg.toString());
		}
	}

	@Deprecated
	protected void warn(Object msg, Throwable t) {
		String tag = logTag();
		if (Log.isLoggable(tag, Log.WARN)) {
			Log.w(tag, msg == null ? NULL : msg.toString(), t);
		}
	}
}
