package e6;

import android.view.View;

import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTPopupActivity;

/**
 * A button of the real-time popup's own dialog (types 1 and 8). which is 0 for the left button and
 * 1 for the right one.
 */
public class PopupClickListener implements View.OnClickListener {
	public final lv_RTPopupActivity activity;
	public final int resId;
	public final int which;

	public PopupClickListener(lv_RTPopupActivity activity, int resId, int which) {
		this.activity = activity;
		this.resId = resId;
		this.which = which;
	}

	/**
	 * The dialog is closed first, then the label's action runs; the left button only opens a
	 * detail screen, so the popup closes after it.
	 */
	@Override
	public void onClick(View v) {
		if (activity.customDialog != null && activity.customDialog.isShowing()) {
			activity.customDialog.dismiss();
		}
		lv_RTPopupActivity.handleAction(activity, resId);
		if (which == 0) {
			activity.finish();
		}
	}
}
