package jp.quatenex.common.android.notice.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public final class DimensionUtil {
	private DimensionUtil() {
	}

	/** Rounded to the nearest pixel. */
	public static int dpToPx(Context context, double dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}
}
