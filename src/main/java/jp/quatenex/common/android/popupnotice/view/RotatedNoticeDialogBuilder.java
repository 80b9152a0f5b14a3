/*
 * Builds the popup notice by hand for a turned screen: a titleless Dialog whose content is a
 * vertical layout of title, message and an evenly split button row, wrapped in a RotatedFrameView
 * given the constructor's rotation. Each button dismisses the dialog first and then calls its
 * listener with the same which code an AlertDialog would pass, so listeners work with either
 * builder.
 */
package jp.quatenex.common.android.popupnotice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.common.android.notice.notification.view.RotatedFrameView;

/**
 * Makes the popup notice as a dialog drawn turned by the screen's rotation (1 = 90, 2 = 180,
 * 3 = 270 degrees): title, message and a row of buttons inside a RotatedFrameView.
 */
public class RotatedNoticeDialogBuilder extends NoticeDialogBuilder {
	private final int rotation;

	public RotatedNoticeDialogBuilder(Activity activity, int rotation) {
		super(activity);
		this.rotation = rotation;
	}

	@Override
	public Dialog create() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// 16 dp in pixels; at density 2.0 this is 32 px, used around the body and above and below
		// the message.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, pad, pad, pad);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextSize(18);
		body.addView(titleView);
		TextView messageView = new TextView(activity);
		messageView.setText(message);
		messageView.setPadding(0, pad, 0, pad);
		body.addView(messageView);
		LinearLayout buttons = new LinearLayout(activity);
		for (int i = 0; i < 3; i++) {
			if (labels[i] == null) {
				continue;
			}
			// Turns the slot back into the DialogInterface constant: slot 1 gives -2,
			// BUTTON_NEGATIVE.
			final int which = -i - 1;
			final DialogInterface.OnClickListener listener = listeners[i];
			Button button = new Button(activity);
			button.setText(labels[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			// Width 0 with weight 1 shares the row equally, so two buttons each take half of it.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		body.addView(buttons);
		RotatedFrameView frame = new RotatedFrameView(activity, rotation);
		frame.addView(body);
		dialog.setContentView(frame);
		return dialog;
	}
}
