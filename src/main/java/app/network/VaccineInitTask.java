/*
 * Prepares a scan screen: the background step fetches the scan facade and an empty package list,
 * and once it finishes, unless the activity is closing, a mode 0 VaccineTask is started with the
 * activity's facade, alert handler and that list. Both activity and vaccineActivity must be set
 * beforehand and must be lv_VaccineActionActivity instances.
 */
package app.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import app.wifi.callback.CacheInitCallback;
import app.listeners.ScanHandler;

public final class VaccineInitTask extends AsyncTask implements DialogInterface.OnKeyListener {

	public IScanFacade scanFacade;
	public Activity activity;
	public CacheInitCallback vaccineActivity;
	public ArrayList packageNames;

	@Override
	public final Object doInBackground(Object[] arg) {
		Void p1[] = (Void[]) arg;
		scanFacade =  AgentManager.getInstance().getScanFacade(MobileVirusApplication.instance.getApplicationContext());
		packageNames = new ArrayList();
		return Boolean.TRUE;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A back key press going down stops the scan; returning false lets the dialog handle the
		// key as usual.
		if (event.getAction() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			((lv_VaccineActionActivity) activity).stopScan();
		}
		return false;
	}

	@Override
	public final void onPostExecute(Object result) {
		Boolean boolean1 = (Boolean) result;
		if (!activity.isFinishing()) {
			// fill the package cache with the activity's facade and handler
			ArrayList names = packageNames;
			lv_VaccineActionActivity actionActivity = (lv_VaccineActionActivity) vaccineActivity;
			ScanHandler handler = actionActivity.networkAlertAction;
			IScanFacade facade = actionActivity.scanFacade;
			VaccineTask task = new VaccineTask(0);
			task.facade = facade;
			task.target = handler;
			// The list is still empty here, so that task skips the package loop and goes straight
			// to its completion callback.
			task.callback = names;
			task.execute(new Void[0]);
		}
		super.onPostExecute(boolean1);
	}

	@Override
	public final void onPreExecute() {
		CloudVaccineTask.running = true;
		super.onPreExecute();
	}
}
