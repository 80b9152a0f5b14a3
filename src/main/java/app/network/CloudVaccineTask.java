/*
 * Runs a cloud check of all targets through the scan facade in the background, showing a progress
 * dialog first except for scan type 8. A static running flag lets type 8 requests be dropped while
 * another run is active, and it is cleared when the check returns a nonzero result.
 */
package app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;

public final class CloudVaccineTask extends AsyncTask {
	/**
	 * Shared across instances and also set by VaccineInitTask before it starts.
	 */
	public static boolean running;
	public final Context context;
	public ProgressDialog progressDialog;
	public final IScanFacade facade;
	public final Handler handler;
	public final int scanType;
	public final boolean checkOnly;

	public CloudVaccineTask(Context context, Handler handler, IScanFacade facade, int scanType, boolean checkOnly) {
		this.context = context;
		this.facade = facade;
		this.handler = handler;
		this.scanType = scanType;
		this.checkOnly = checkOnly;
	}

	@Override
	public final Object doInBackground(Object[] arg1) {
		Void[] p1 = (Void[]) arg1;
		// Closes the dialog opened in onPreExecute; failures from dismiss are ignored.
		if (this.progressDialog != null) {
				try {
					this.progressDialog.dismiss();
				} catch (Exception ignored) {
				}
		}
		int cloudVaccineResult;
		// type 8 requests are skipped while a cloud scan is already running
		if ((running) && (this.scanType == 8)) {
			return null;
		}
		running = true;
		IScanFacade facade = this.facade;
		Context context = this.context;
		Handler handler = this.handler;
		// The facade receives the inverse of checkOnly, so a check-only task passes false.
		cloudVaccineResult = facade.cloudVaccineCheckAll(context, handler, !this.checkOnly);
		// On a nonzero result the flag is cleared and the cloud scan stopped, and type 1 tasks
		// also post message 78 to the handler.
		if (cloudVaccineResult != 0) {
			running = false;
			this.facade.cloudScanMalwaresStop(false);
			if (this.scanType == 1) {
				Message msg = new Message();
				msg.what = 78;
				this.handler.sendMessage(msg);
			}
		}
		return null;
	}

	@Override
	public final void onPostExecute(Object packageName) {
		super.onPostExecute((ArrayList) packageName);
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		if ((this.context == null) || (this.scanType == 8)) {
			return;
		}
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setProgressStyle(0);
		this.progressDialog.setMessage(this.context.getText(R.string.init_scan));
		this.progressDialog.show();
	}
}
