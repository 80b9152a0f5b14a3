package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Keeps the notice pages' cookies (the board's session) across app runs.
 */
public final class CookieUtil {
	private static boolean initialized;

	private CookieUtil() {
	}

	public static synchronized void init(Context context) {
		CookieSyncManager.createInstance(context.getApplicationContext());
		initialized = true;
	}

	/** null before init. */
	public static synchronized CookieSyncManager getCookieSyncManager() {
		return initialized ? CookieSyncManager.getInstance() : null;
	}

	/** Writes the cookies to storage now. */
	public static void sync() {
		CookieManager.getInstance().flush();
	}
}
