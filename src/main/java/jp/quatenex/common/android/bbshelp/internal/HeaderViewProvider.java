/*
 * Turns the inherited line height and colour into a full-width view for the help screen's header,
 * converting dp to pixels with the screen density.
 */
package jp.quatenex.common.android.bbshelp.internal;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import jp.quatenex.common.android.bbshelp.HeaderProviderBase;

/**
 * Builds the line under the help screen's title bar.
 */
public class HeaderViewProvider extends HeaderProviderBase {
	public View createHeaderView(Activity activity) {
		View line = new View(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel but keeps at least 1: 1 dp at density 0.75 gives 1.25 and so
		// 1, while 0.4 dp at density 1 gives 0 and is raised to 1.
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Math.max(1, (int) (lineHeightDp * density + 0.5f))));
		line.setBackgroundColor(lineColor);
		return line;
	}
}
