package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.ui.detail.activity.lv_AppDetailMainActivity;

/**
 * One dialog of the privacy screens, chosen by id. mode 1 is the app detail screen, whose app the
 * dialogs are about; mode 0 is a list screen.
 */
public final class DetailDialogBuilder {
	public final Activity activity;
	public final int id;
	public final int mode;

	public DetailDialogBuilder(Activity activity, int id, int mode) {
		this.activity = activity;
		this.id = id;
		this.mode = mode;
	}

	/**
	 * 1000 warns before the uninstall of the detail screen's app and starts it on confirm; 1013
	 * and 1014 tell that the app is no longer installed, which on the detail screen also closes
	 * it. Any other id gives null.
	 */
	public Dialog create() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setCancelable(false);
		switch (this.id) {
		case 1000:
			builder.setMessage(R.string.app_detail_delete_caution);
			builder.setPositiveButton(R.string.app_delete, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intenter.goSystemAppDelete(0, 0, ((lv_AppDetailMainActivity) activity).packageName);
				}
			});
			builder.setNegativeButton(R.string.vaccine_cancel, null);
			break;
		case 1013:
		case 1014:
			builder.setMessage(R.string.app_not_installed);
			builder.setPositiveButton(R.string.vaccine_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mode == 1) {
						activity.finish();
					}
				}
			});
			break;
		default:
			return null;
		}
		return builder.create();
	}
}
