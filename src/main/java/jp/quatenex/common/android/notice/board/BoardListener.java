package jp.quatenex.common.android.notice.board;

import android.app.Activity;

/**
 * Told when the board page asks to be closed (a lan://close link): ends the board screen.
 */
public class BoardListener {
	private final Activity activity;

	public BoardListener(Activity activity) {
		this.activity = activity;
	}

	public void onClose() {
		activity.finish();
	}
}
