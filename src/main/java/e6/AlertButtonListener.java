package e6;

import android.content.DialogInterface;

import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTPopupActivity;

/**
 * A button of the real-time popup's stock dialog. which is 0 for the left button and 1 for the
 * right one; the dialog closes itself on a click.
 */
public class AlertButtonListener implements DialogInterface.OnClickListener {
	public final lv_RTPopupActivity activity;
	public final int resId;
	public final int which;

	public AlertButtonListener(lv_RTPopupActivity activity, int resId, int which) {
		this.activity = activity;
		this.resId = resId;
		this.which = which;
	}

	/**
	 * Runs the action of the button's label. The left button only opens a detail screen, so the
	 * popup closes after it; the right one's delete actions close it themselves or show a result.
	 */
	@Override
	public void onClick(DialogInterface dialog, int button) {
		lv_RTPopupActivity.handleAction(activity, resId);
		if (which == 0) {
			activity.finish();
		}
	}
}
