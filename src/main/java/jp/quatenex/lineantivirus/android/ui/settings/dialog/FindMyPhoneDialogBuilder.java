package jp.quatenex.lineantivirus.android.ui.settings.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import jp.quatenex.lineantivirus.android.R;

/**
 * The find-my-phone screen's dialogs by id: 25692 the address is not valid, 25694 the settings are
 * locked while registered, 25695 sending, 25696 the server refused, 25697 done, 25698 no answer.
 * Done closes the screen, which shows the new state when opened again.
 */
public class FindMyPhoneDialogBuilder {
	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Dialog createDialog(int id) {
		if (id == 25695) {
			ProgressDialog progress = new ProgressDialog(activity);
			progress.setMessage(activity.getString(R.string.findmyphone_dialog_progress));
			progress.setCancelable(false);
			return progress;
		}
		int message;
		switch (id) {
			case 25692:
				message = R.string.findmyphone_dialog_email;
				break;
			case 25694:
				message = R.string.findmyphone_dialog_registered;
				break;
			case 25696:
				message = R.string.findmyphone_dialog_refused;
				break;
			case 25697:
				message = R.string.findmyphone_dialog_complete;
				break;
			case 25698:
				message = R.string.findmyphone_dialog_failure;
				break;
			default:
				return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
		if (id == 25697) {
			builder.setPositiveButton(R.string.vaccine_confirm, (dialog, which) -> activity.finish());
		} else {
			builder.setPositiveButton(R.string.vaccine_confirm, null);
		}
		return builder.create();
	}
}
