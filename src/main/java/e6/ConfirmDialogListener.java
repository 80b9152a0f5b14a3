package e6;

import android.content.DialogInterface;

import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_RTPopupActivity;

/**
 * The buttons of the real-time popup's result dialogs (showConfirm). code 0 is the delete button
 * of the app dialog, 1 its cancel, 2 the cancel of the file dialog and 3 the confirm of the
 * malicious-code dialog.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
	public final lv_RTPopupActivity activity;
	public final int code;

	public ConfirmDialogListener(lv_RTPopupActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	/**
	 * Code 0 uninstalls the reported app; every button then closes the popup.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (code == 0) {
			Intenter.goSystemAppDelete(activity.reportInfo.id, 0, activity.reportInfo.packageName);
		}
		activity.finish();
	}
}
