/*
 * Shows the name, full path and size of one file in a popup. onCreate reads the
 * "sdelete_delete_data" list from the intent and fills three text views from its first element
 * through format strings. Both close buttons, the dialog back key and the back press finish the
 * activity.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public class SDeleteDetailPopupActivity extends AbstractAppViewMediator
		implements DialogInterface.OnCancelListener,
		DialogInterface.OnKeyListener, View.OnClickListener {

	private TextView filenameView = null;
	private TextView filepathView = null;
	private TextView filesizeView = null;

	private ImageView cancelButton = null;
	private ImageView detailCancelButton = null;

	private SDeleteItem item;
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
		// Both close buttons share one branch by falling through to finish().
		switch (v.getId()) {
		case R.id.sdelete_cancle:
		case R.id.sdelete_detail_cancle:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.sdelete_detail_popup);

		cancelButton = (ImageView) findViewById(R.id.sdelete_cancle);
		cancelButton.setOnClickListener(this);
		detailCancelButton = (ImageView) findViewById(R.id.sdelete_detail_cancle);
		detailCancelButton.setOnClickListener(this);
		filenameView = (TextView) findViewById(R.id.sdelete_detail_filename);
		filepathView = (TextView) findViewById(R.id.sdelete_detail_filepath);
		filesizeView = (TextView) findViewById(R.id.sdelete_detail_filesize);
		// Any exception while unparcelling is swallowed, leaving deleteItems null.
		try {
			Intent intent = getIntent();
			intent.setExtrasClassLoader(SDeleteItem.class.getClassLoader());
			deleteItems = intent
					.getParcelableArrayListExtra("sdelete_delete_data");
		} catch (Exception e) {

		}

		// get(0) needs a non-empty list, since an empty one throws IndexOutOfBoundsException;
		// later items are not shown.
		item = deleteItems.get(0);

		String fileNameC = getResources().getString(
				R.string.secure_delete_detail_filename);
		// Each value fills its resource's format placeholder, so a name of "a.jpg" goes into
		// secure_delete_detail_filename.
		filenameView.setText(String.format(fileNameC, item.name));

		String fileSpath = getResources().getString(
				R.string.secure_delete_detail_filefullpath);
		filepathView.setText(String.format(fileSpath, item.path));

		String fileSize = getResources().getString(
				R.string.secure_delete_detail_filesize);
		// The raw size goes through Formatter.formatFileSize before it fills the placeholder.
		filesizeView.setText(String.format(fileSize,
				Formatter.formatFileSize(this, item.size)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-down half of back acts; it dismisses the delivering dialog, if any, then
		// finishes, and false is still returned so the event is not reported as consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();
				break;
			}
		}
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
