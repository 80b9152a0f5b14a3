/*
 * Keeps identifiers in one private SharedPreferences file: a legacy ID that callers save, and the
 * library's own user ID, generated as the MD5 of a random UUID the first time it is requested.
 * Session.userId reads the latter through getId, and both writes use commit so the value is on
 * disk before the call returns.
 */
package jp.quatenex.android.commons.nstat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import jp.quatenex.android.commons.annotation.NotThreadSafe;
import jp.quatenex.android.commons.lang.StringUtils;
import jp.quatenex.android.commons.util.MD5;

/**
 * Android標準のIDに代わる値を保存する。
 *
 */
@NotThreadSafe
public final class ValueStore {

	/** LCSのID保存key */
	private static final String LEGACY_USER_ID_KEY = "lcs_NNB";

	/** 独自IDの保存key */
	private static final String NSTAT_USER_ID_KEY = "nStat_user_id";

	/**
	 * Only static members; no instances.
	 */
	private ValueStore() {}

	/**
	 * LCSに保存してあるID取得
	 * 
	 * @param context コンテキスト
	 * @return LCSのID。見つからない場合はnull。
	 */
	static String getLegacyId(Context context) {

		if (context != null) {
			// Null when no legacy ID has been saved.
			return getSharedPreferences(context).getString(LEGACY_USER_ID_KEY, null);
		}
		return null;
	}

	/**
	 * LCSに保存してあるID保存
	 * 
	 * @param context コンテキスト
	 * @param id LCSから取得したID
	 */
	static void saveLegacyId(Context context, String id) {

		// A null context or empty ID is ignored, so an already saved legacy ID is never cleared
		// this way.
		if (context == null || StringUtils.isEmpty(id)) {
			return;
		}
		SharedPreferences preferences = getSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(LEGACY_USER_ID_KEY, id);
		// commit blocks until the write finishes; its boolean result is not checked.
		editor.commit(); // SharedPreferences のファイル書き込みが終わるまで待つ。
	}

	/**
	 * ユーザIDを新規に生成する
	 * @return ランダムな UUID の MD5
	 */
	private static String generateUserId() {

		return MD5.getMD5(UUID.randomUUID().toString());
	}

	/**
	 * Android標準IDの代わりとなる領域にあるIDの取得
	 * <p>
	 * まだIDが無い場合、生成し保存した上で返す。
	 * @param context コンテキスト
	 * @return ID
	 */
	public static String getId(Context context) {

		String id = null;
		if (context == null) {
			// Without a context nothing is stored, so each such call returns a different new ID.
			id = generateUserId();
		}
		else {
			SharedPreferences preferences = getSharedPreferences(context);
			id = preferences.getString(NSTAT_USER_ID_KEY, null);
			// An empty stored value is replaced just like a missing one.
			if (StringUtils.isEmpty(id)) {
				id = generateUserId();
				saveUserId(preferences, id);
			}
		}
		return id;
	}

	/**
	 * SharedPreferencesを取得する
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("_commons_core_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Android標準IDの代わりとなる領域にあるIDの保存
	 * @param preferences 保存先
	 * @param id 保存するID
	 */
	private static void saveUserId(SharedPreferences preferences, String id) {

		// Guards against storing an empty ID, which getId would regenerate on its next call
		// anyway.
		if (StringUtils.isEmpty(id)) {
			return;
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(NSTAT_USER_ID_KEY, id);
		editor.commit(); // SharedPreferences のファイル書き込みが終わるまで待つ。
	}
}
