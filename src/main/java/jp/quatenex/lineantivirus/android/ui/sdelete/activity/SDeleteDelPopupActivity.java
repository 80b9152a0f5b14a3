/*
 * Shows a confirmation popup for deleting the SDeleteItem list passed in the launching intent, and
 * on confirmation hands that same list to SDeleteDelProgressActivity. onCreate reads the
 * "sdelete_isone" flag and the "sdelete_delete_data" list, then builds the description from three
 * string resources, one highlighted in its own colour and, for several items, carrying the item
 * count. Both buttons go through onClick, while the dialog back key and the back press just close
 * the popup. The mediator and lifecycle overrides hold no logic of their own.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public class SDeleteDelPopupActivity extends AbstractAppViewMediator implements
		DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,
		View.OnClickListener {

	private TextView descriptionView = null;
	private ImageView confirmButton = null;
	private ImageView cancelButton = null;

	/**
	 * Filled from the intent in onCreate and passed on as it is when the user confirms.
	 */
	private ArrayList<SDeleteItem> deleteItems;

	@Override
	public final void initViews() {
	};

	@Override
	public final void initController() {
	}

	@SuppressWarnings("unused")
	@Override
	public final void onEventReceived(final Intent intent) {
	}

	@Override
	public final void onStorageChanged() {

	}

	public final void clearViews() {

	}

	protected final void initEvents() {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void onClick(View v) {
		// The confirm case starts the progress screen and then runs on into the cancel case, so
		// finish() closes this popup after either button.
		switch (v.getId()) {
		case R.id.sdelete_confirm:
			Intent intent = new Intent(this, SDeleteDelProgressActivity.class);
			// Sets the class loader used to unparcel the SDeleteItem extras carried by this
			// intent.
			intent.setExtrasClassLoader(SDeleteItem.class.getClassLoader());
			// With NEW_TASK and CLEAR_TOP, if a progress activity is already in the task, the
			// activities above it are cleared instead of another copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putParcelableArrayListExtra("sdelete_delete_data",
					deleteItems);
			startActivity(intent);
		case R.id.sdelete_cancle:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A ColorDrawable of 0 is fully transparent, so only the layout's popup content covers the
		// screen behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.sdelete_delete_popup);

		confirmButton = (ImageView) findViewById(R.id.sdelete_confirm);
		cancelButton = (ImageView) findViewById(R.id.sdelete_cancle);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		descriptionView = (TextView) findViewById(R.id.sdelete_del_desc);
		Intent intent = getIntent();
		// Defaults to true, so a launch without the flag gets the single-item wording.
		boolean isone = intent.getBooleanExtra("sdelete_isone", true);
		// Any exception while unparcelling is swallowed here, leaving deleteItems null.
		try {
			intent = getIntent();
			// Without this class loader, getParcelableArrayListExtra could not rebuild the
			// SDeleteItem objects.
			intent.setExtrasClassLoader(SDeleteItem.class.getClassLoader());
			deleteItems = intent
					.getParcelableArrayListExtra("sdelete_delete_data");
		} catch (Exception e) {

		}

		// Display name of the configured locale's language; it is compared below with the Spanish
		// name for Spanish to choose the word order.
		String language = getResources().getConfiguration().locale
				.getDisplayLanguage();

		// Every branch joins three resource strings with single spaces: setText starts the text,
		// replacing anything already shown, and each append adds the next piece with its own
		// colour span.
		if (isone) {
			if (true == language.equalsIgnoreCase("español")) {
				// Spanish word order puts the highlighted part first
				SpannableString notiStr1 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_one2));
				// The span covers the whole string, 0 to length, and SPAN_EXCLUSIVE_EXCLUSIVE
				// keeps it from spreading onto text appended next to it.
				notiStr1.setSpan(new ForegroundColorSpan(Color
						.parseColor("#e93c00")), 0, notiStr1.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.setText(notiStr1);
				descriptionView.append(" ");

				SpannableString notiStr2 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_one1));
				notiStr2.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr2.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr2);
				descriptionView.append(" ");

				SpannableString notiStr3 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_one3));
				notiStr3.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr3.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr3);
			} else {

				// In this order piece one1 comes first in #4f4c4c, then the highlighted one2 in
				// #e93c00, then one3; the branch above moves one2 to the front.
				SpannableString notiStr1 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_one1));
				notiStr1.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr1.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.setText(notiStr1);
				descriptionView.append(" ");

				SpannableString notiStr2 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_one2));
				notiStr2.setSpan(new ForegroundColorSpan(Color
						.parseColor("#e93c00")), 0, notiStr2.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr2);
				descriptionView.append(" ");

				SpannableString notiStr3 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_one3));
				notiStr3.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr3.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr3);
			}
		} else {
			if (true == language.equalsIgnoreCase("español")) {
				// Spanish word order puts the highlighted count first
				String s = getResources().getString(
						R.string.secure_delete_delete_popup_multi2);
				SpannableString notiStr1 = new SpannableString(
						String.format(s, Integer.toString(deleteItems.size())));
				notiStr1.setSpan(new ForegroundColorSpan(Color
						.parseColor("#e93c00")), 0, notiStr1.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.setText(notiStr1);
				descriptionView.append(" ");

				SpannableString notiStr2 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_multi1));
				notiStr2.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr2.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr2);
				descriptionView.append(" ");

				SpannableString notiStr3 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_multi3));
				notiStr3.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr3.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr3);
			} else {

				// Same three pieces as the Spanish case, with the formatted count moved to the
				// middle.
				SpannableString notiStr1 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_multi1));
				notiStr1.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr1.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.setText(notiStr1);
				descriptionView.append(" ");

				String s = getResources().getString(
						R.string.secure_delete_delete_popup_multi2);
				SpannableString notiStr2 = new SpannableString(
						String.format(s, Integer.toString(deleteItems.size())));
				notiStr2.setSpan(new ForegroundColorSpan(Color
						.parseColor("#e93c00")), 0, notiStr2.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr2);
				descriptionView.append(" ");

				SpannableString notiStr3 = new SpannableString(
						getString(R.string.secure_delete_delete_popup_multi3));
				notiStr3.setSpan(new ForegroundColorSpan(Color
						.parseColor("#4f4c4c")), 0, notiStr3.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descriptionView.append(notiStr3);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-down half of a back press acts, so the matching key-up does not run
		// finish() again.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Dismisses the dialog that delivered the key, when there is one, before closing
				// the activity.
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();
				break;
			}
		}
		// Returns false even after handling back, so the key event is not reported as consumed.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// finish() runs before super.onBackPressed(), whose default handling also finishes the
		// activity.
		finish();
		super.onBackPressed();
	}
}
