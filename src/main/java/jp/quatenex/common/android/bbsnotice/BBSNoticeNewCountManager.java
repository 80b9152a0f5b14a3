package jp.quatenex.common.android.bbsnotice;

import android.app.Activity;
import android.content.Context;

/**
 * <p>BBS Notice 목록의 새소식 정보 표시를 위해 사용할 Manager Class.<p>
 */
public abstract class BBSNoticeNewCountManager extends Activity {
	static BBSNoticeNewCountChecker checker;
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000 ms, i.e. three hours.
	 */
	static long checkIntervalMs = 3 * 60 * 60 * 1000;
	
	/**
	 * Private, so callers use only the static methods.
	 */
	private BBSNoticeNewCountManager() {
	}
	
	public static synchronized void refreshNewCount() {
		if (checker != null) {
			checker.refresh();
		}
	}
	
	public static void checkNewCount(Context context, BBSNoticeConfig config, BBSNoticeCountListener listener) {
		// The task gets the application context, so it does not keep the calling Activity.
		Context appContext = context.getApplicationContext();
		new BBSNoticeCountTask(appContext, config, listener).execute();
	}
	
	/**
	 * checkIntervalMs(업데이트 설정시간) 값을 0으로 초기화 한다.
	 * 
	 */
	public static void resetCheckInterval() {
		checkIntervalMs = 0;
	}
}
