package jp.quatenex.common.android.notice.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.quatenex.common.android.notice.model.LinkPair;

/**
 * What the notice pages' links do. A link lan://TYPE?url=ADDRESS names what to do with the
 * address: "browser" and "market" open it outside the app, other types in the page. Links for
 * other apps (market:, mailto:, tel:, intent: ...) open in them.
 */
public final class LinkUtil {
	private LinkUtil() {
	}

	public static boolean isLanScheme(Uri uri) {
		return "lan".equalsIgnoreCase(uri.getScheme());
	}

	/** null for a link that is no lan link with a type and an address. */
	public static LinkPair parseLanScheme(String link) {
		Uri uri = Uri.parse(link);
		if (!isLanScheme(uri) || uri.getHost() == null || uri.getQueryParameter("url") == null) {
			return null;
		}
		return new LinkPair(uri.getHost(), uri.getQueryParameter("url"));
	}

	public static boolean isExternalType(String type) {
		return "browser".equals(type) || "market".equals(type);
	}

	public static void openExternal(Context context, String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			// nothing opens it: the link does nothing
		}
	}

	/** Opens a link meant for another app; false for web and lan links. */
	public static boolean handleAppUrl(Context context, String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		if (scheme == null || scheme.matches("(?i)https?|lan|about|file|javascript|data")) {
			return false;
		}
		openExternal(context, url);
		return true;
	}

	/** Opens a lan link of an outside type; false for every other link. */
	public static boolean handleExternalUrl(Context context, String url) {
		LinkPair pair = parseLanScheme(url);
		if (pair == null || !isExternalType(pair.type)) {
			return false;
		}
		openExternal(context, pair.value);
		return true;
	}

	/** The address a link loads in the page: a lan link's address, any other link itself. */
	public static String handleUrl(String url) {
		LinkPair pair = parseLanScheme(url);
		return pair == null ? url : pair.toUrl();
	}
}
