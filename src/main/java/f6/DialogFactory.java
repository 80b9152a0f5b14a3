package f6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import entity.AlertInfo;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.realtime.activity.lv_EventDetailActivity;

/**
 * Builds the managed dialogs of the real-time screens (onCreateDialog). activity is the screen
 * the dialogs belong to; it is set before the first dialog is asked for.
 */
public class DialogFactory {
	public Activity activity = null;

	/**
	 * 1003 asks before the uninstall of the event's app, 1004 and 1005 tell that the file or the
	 * malicious code was deleted, 1008 that the app is no longer installed. Any other id gives
	 * null, which shows nothing.
	 */
	public Dialog createDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		switch (id) {
		case 1003:
			builder.setMessage(R.string.dia_delete_app_msg);
			builder.setPositiveButton(R.string.app_delete, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AlertInfo event = ((lv_EventDetailActivity) activity).mainView.eventData;
					if (event != null) {
						Intenter.goSystemAppDelete(event.id, 0, event.packageName);
					}
				}
			});
			builder.setNegativeButton(R.string.vaccine_cancel, null);
			break;
		case 1004:
		case 1005:
			// The event is handled once its file is gone, so the screen closes with the dialog.
			builder.setMessage(id == 1004 ? R.string.dia_delete_file_msg : R.string.dia_delete_mal_msg);
			builder.setPositiveButton(R.string.vaccine_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
			break;
		case 1008:
			builder.setMessage(R.string.realtime_app_not_installed);
			builder.setPositiveButton(R.string.vaccine_confirm, null);
			break;
		default:
			return null;
		}
		return builder.create();
	}
}
