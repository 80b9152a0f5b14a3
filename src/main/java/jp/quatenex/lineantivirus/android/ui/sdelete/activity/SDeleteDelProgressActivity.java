/*
 * Runs the deletion of the SDeleteItem list received as "sdelete_delete_data" through a DeleteTask
 * and shows its progress. onCreate reads the list, sets the progress text to zero out of the list
 * size and starts the task with a handler bound to the main thread; how updates reach the views is
 * left to DeleteProgressHandler. While the screen is open the back key is swallowed, and only the
 * cancel button finishes it.
 */
package jp.quatenex.lineantivirus.android.ui.sdelete.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.dto.SDeleteItem;
import jp.quatenex.lineantivirus.android.task.DeleteTask;
import jp.quatenex.lineantivirus.android.ui.common.AbstractAppViewMediator;

public class SDeleteDelProgressActivity extends AbstractAppViewMediator
		implements DialogInterface.OnCancelListener,
		DialogInterface.OnKeyListener, View.OnClickListener {

	/**
	 * Left package-private rather than private, so other classes in this package can reach them.
	 */
	ProgressBar progressBar = null;
	TextView progressText;

	private ArrayList<SDeleteItem> deleteItems;

	@Override
	public final void initViews() {
	}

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
		// The confirm id does nothing here; only cancel closes the screen.
		switch (v.getId()) {
		case R.id.sdelete_confirm:
			break;

		case R.id.sdelete_cancle:
			finish();
			break;
		}

	}

	/**
	 * Built on the main looper, so messages sent to it are handled on the UI thread whichever
	 * thread sends them.
	 */
	public Handler handler = new DeleteProgressHandler(this,
			Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.sdelete_delete_progress);

		progressBar = (ProgressBar) findViewById(R.id.sdelete_progress);
		progressText = (TextView) findViewById(R.id.sdelete_progress_text);

		try {
			Intent intent = getIntent();
			intent.setExtrasClassLoader(SDeleteItem.class.getClassLoader());
			deleteItems = intent
					.getParcelableArrayListExtra("sdelete_delete_data");

		} catch (Exception e) {
		}

		String s = getResources().getString(R.string.secure_delete_progress_per);
		// For five items, "0" and "5" are passed as the first two format arguments of
		// secure_delete_progress_per.
		progressText.setText(String.format(s, "0",
				Integer.toString(deleteItems.size())));
		
		// The task starts only after the views and the list are set, since it is given this
		// activity, the list and the handler.
		DeleteTask mAsyncTask = new DeleteTask(this, deleteItems, handler);
		mAsyncTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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

	/**
	 * Empty body, so a back press never closes this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down is reported as handled and never reaches the default handling; every
		// other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
