package jp.quatenex.android.commons.lang;

import android.util.Log;

import jp.quatenex.android.commons.AppConfig;
import jp.quatenex.android.commons.annotation.ThreadSafe;

/**
 * <p>어느 객체에나 적용할 수 있는 수준의 기능을 제공한다.</p>
 * 
 * <p>추가로 제공하는 기능은 다음과 같다</p>
 * <ul>
 * <li>log출력 유틸리티 메소드 및 상수 제공</li>
 * </ul>
 * 
 */
@ThreadSafe
public class LogObject {

	public static final String DEFAULT_LOG_TAG = "n";
	protected static final String NULL = "null";
	/**
	 * Shared instance with the "n" tag.
	 */
	public static final LogObject DEFAULT_LOG_OBJECT = new LogObject(DEFAULT_LOG_TAG);
	
	/**
	 * Set once and checked to be non-null and at most 23 chars long.
	 */
	protected final String tag;

	/**
	 * 생성자
	 * @param tag 로그 태그, null을 허용하지 않으며 로그 태그의 길이는 23을 초과할 수 없음
	 * @throws NullPointerException tag가 null인 경우
	 * @throws IllegalArgumentException tag의 길이가 23을 초과하는 경우
	 */
	public LogObject(String tag) {
		if (tag == null) {
			throw new NullPointerException("tag is null.");
		}
		// Log.isLoggable on older Android versions rejects tags longer than 23 chars, so the
		// length is checked here, at construction.
		if (23 < tag.length()) {
			throw new IllegalArgumentException("tag's length is over 23. : " + tag);
		}
		this.tag = tag;
	}
	
	/**
	 * 디버그 로그를 기록한다. 릴리즈로 성격이 바뀌는 경우, 로그를 출력하지 않는다.
	 * @param msg 로그 메시지
	 */
	public void debug(Object msg) {
		// debug and verbose check only AppConfig.isDebug, never the tag's loggable level.
		if (AppConfig.isDebug()) {
			if (msg == null) {
				Log.d(tag, NULL);
			} else if (msg instanceof Throwable) {
				Throwable t = (Throwable) msg;
				Log.d(tag, t.getMessage(), t);
			} else {
				Log.d(tag, msg.toString());
			}
		}
	}

	/**
	 * 디버그 로그를 기록한다. 릴리즈로 성격이 바뀌는 경우, 로그를 출력하지 않는다.
	 * @param msg 로그 메시지
	 * @param throwable 쓰로우어블
	 */
	public void debug(Object msg, Throwable throwable) {
		if (AppConfig.isDebug()) {
			Log.d(tag, msg == null ? NULL : msg.toString(), throwable);
		}
	}

	/**
	 * 에러 로그를 기록한다.
	 * @param msg 로그 메시지
	 */
	public void error(Object msg) {
		// error, fatal, info and warn depend on Log.isLoggable for this tag, not on the debug
		// flag.
		if (Log.isLoggable(tag, Log.ERROR)) {
			if (msg == null) {
				Log.e(tag, NULL);
			} else if (msg instanceof Throwable) {
				Throwable t = (Throwable) msg;
				Log.e(tag, t.getMessage(), t);
			} else {
				Log.e(tag, msg.toString());
			}
		}
	}

	/**
	 * 에러 로그를 기록한다.
	 * @param msg 로그 메시지
	 * @param throwable 쓰로우어블
	 */
	public void error(Object msg, Throwable throwable) {
		if (Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, msg == null ? NULL : msg.toString(), throwable);
		}
	}

	/**
	 * 심각한 에러 로그를 기록한다.
	 * @param msg 로그 메시지
	 */
	public void fatal(Object msg) {
		// fatal writes at ERROR level, the same as error; ReportLogObject adds the report.
		if (Log.isLoggable(tag, Log.ERROR)) {
			if (msg == null) {
				Log.e(tag, NULL);
			} else if (msg instanceof Throwable) {
				Throwable t = (Throwable) msg;
				Log.e(tag, t.getMessage(), t);
			} else {
				Log.e(tag, msg.toString());
			}
		}
	}

	/**
	 * 심각한 에러 로그를 기록한다.
	 * @param msg 로그 메시지
	 * @param throwable 쓰로우어블
	 */
	public void fatal(Object msg, Throwable throwable) {
		if (Log.isLoggable(tag, Log.ERROR)) {
			Log.e(tag, msg == null ? NULL : msg.toString(), throwable);
		}
	}

	/**
	 * 정보용 로그를 기록한다.
	 * @param msg 로그 메시지
	 */
	public void info(Object msg) {
		if (Log.isLoggable(tag, Log.INFO)) {
			if (msg == null) {
				Log.i(tag, NULL);
			} else if (msg instanceof Throwable) {
				Throwable t = (Throwable) msg;
				Log.i(tag, t.getMessage(), t);
			} else {
				Log.i(tag, msg.toString());
			}
		}
	}

	/**
	 * 정보용 로그를 기록한다.
	 * @param msg 로그 메시지
	 * @param throwable 쓰로우어블
	 */
	public void info(Object msg, Throwable throwable) {
		if (Log.isLoggable(tag, Log.INFO)) {
			Log.i(tag, msg == null ? NULL : msg.toString(), throwable);
		}
	}
	
	/**
	 * 낮은 수준의 디버그 로그를 기록한다. 릴리즈로 성격이 바뀌는 경우, 로그를 출력하지 않는다.
	 * @param msg 로그 메시지
	 */
	public void verbose(Object msg) {
		if (AppConfig.isDebug()) {
			if (msg == null) {
				Log.v(tag, NULL);
			} else if (msg instanceof Throwable) {
				Throwable t = (Throwable) msg;
				Log.v(tag, t.getMessage(), t);
			} else {
				Log.v(tag, msg.toString());
			}
		}
	}

	/**
	 * 낮은 수준의 디버그 로그를 기록한다. 릴리즈로 성격이 바뀌는 경우, 로그를 출력하지 않는다.
	 * @param msg 로그 메시지
	 * @param throwable 쓰로우어블
	 */
	public void verbose(Object msg, Throwable throwable) {
		if (AppConfig.isDebug()) {
			Log.v(tag, msg == null ? NULL : msg.toString(), throwable);
		}
	}

	/**
	 * 경고 로그를 기록한다.
	 * @param msg 로그 메시지
	 */
	public void warn(Object msg) {
		if (Log.isLoggable(tag, Log.WARN)) {
			if (msg == null) {
				Log.w(tag, NULL);
			} else if (msg instanceof Throwable) {
				Throwable t = (Throwable) msg;
				Log.w(tag, t.getMessage(), t);
			} else {
				Log.w(tag, msg.toString());
			}
		}
	}

	/**
	 * warn 로그를 기록한다.
	 * @param msg 로그 메시지
	 * @param throwable 쓰로우어블
	 */
	public void warn(Object msg, Throwable throwable) {
		if (Log.isLoggable(tag, Log.WARN)) {
			Log.w(tag, msg == null ? NULL : msg.toString(), throwable);
		}
	}

}
