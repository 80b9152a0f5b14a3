/*
 * Counts the apps or files to scan in the background while a spinner dialog is shown, then starts
 * the scan itself from onPostExecute. In cloud mode, doInBackground fills appList, and
 * onPostExecute hands the work to a CloudVaccineTask or shows a network error; otherwise appList
 * stays null and the host activity's facade runs a local malware scan. The static fields are
 * progress state shared between progressCnt and onProgressUpdate. The static activity must be set
 * before execute.
 */
package jp.quatenex.lineantivirus.android.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;

import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.agent.scan.impl.ScanFacadeImpl;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import app.network.CloudVaccineTask;

import callback.ScanHost;

public class ScanDataTask extends AsyncTask<Void, Integer, Boolean> implements
		DialogInterface.OnKeyListener {

	/**
	 * A cnt of 0 selects progressCnt's step-tuning branch; the same 0 is also the cloud-scan mode
	 * argument passed in doInBackground.
	 */
	private final static int MANUAL_BARTASK_STEP = 0;
	private final static int BAR_SCANTIME_RETRY_THRESHOLD = 10;
	/**
	 * Values of scanState: 91 makes each progress update enlarge the dialog maximum, 93 marks the
	 * last counted phase, and 99 marks a stop.
	 */
	private final static int SCAN_PROGRESS_PREPARE = 91;
	private final static int SCAN_PROGRESS_SCANNING = 93;
	private final static int SCAN_PROGRESS_FINISHED = 99;

	public IScanFacade scanFacade = null;
	public ScanHost host;
	public ProgressDialog progressDialog = null;
	public static Activity activity = null;
	public int scanCount = 0;

	public boolean cloudMode = false;
	public boolean cloudScan = false;
	public boolean simpleScan = false;

	public long cloudLimit = 0;
	/**
	 * Set only in cloud mode, so a null value sends onPostExecute to the local malware-scan
	 * branch.
	 */
	public ArrayList appList = null;

	public static int totalWork;
	public static int scanThreshold;
	public static int stepSize;
	public static int scanState;
	public static int phaseCount;
	public static int progressOffset;

	/**
	 * Tunes the static progress state from a counter: a cnt of 0 resizes stepSize, and any other
	 * cnt closes a counting phase; the return value is the engine's stop flag.
	 */
	public static boolean progressCnt(final int cnt, final int totalworkCnt) {

		int progressPercent = (int) (totalworkCnt * 0.9f);

		if (cnt == MANUAL_BARTASK_STEP) {
			// Growth example: with stepSize 400 the step grows by 20; with stepSize 100 the 5% is
			// only 5, so the minimum of 10 is added instead.
			float ratio = (( phaseCount > 1 ? totalworkCnt + progressOffset : totalworkCnt) * 0.9f);

			if (ratio >= scanThreshold) {
				// 예상치 이상이면 step 크기를 늘린다
				int advancedStepDelta = (int) (stepSize * 0.05f);
				stepSize += (advancedStepDelta >= BAR_SCANTIME_RETRY_THRESHOLD ? advancedStepDelta
						: BAR_SCANTIME_RETRY_THRESHOLD);
			} else {
				// 예상치에 못 미치면 step 크기를 줄인다
				int stepSizeDelta = (int) (((int) (scanThreshold - progressPercent)) * 0.05f);

				if (stepSizeDelta > 0) {
					stepSize -= stepSizeDelta;
				}
			}
			
			if (stepSize < BAR_SCANTIME_RETRY_THRESHOLD) {
				stepSize = BAR_SCANTIME_RETRY_THRESHOLD;
			}
		} else 
		{
			// Earlier phases only add their count to progressOffset, so onProgressUpdate can show
			// progress across all phases.
			if(phaseCount > 1)
			{
				phaseCount--;
				progressOffset += cnt;
			} else {
				scanState = SCAN_PROGRESS_SCANNING;
				
				// If the count exceeds totalWork, the threshold is scaled to keep its ratio:
				// threshold 900, totalWork 1000 and cnt 1200 give 0.9 > 0.75, so the new threshold
				// is 1080.
				if(cnt >= scanThreshold && ((scanThreshold / (float)totalWork) > (scanThreshold / (float)cnt)))
				{
					scanThreshold = (int) (cnt * (scanThreshold / (float)totalWork));
				}

				totalWork = progressOffset + cnt;
			}
		}

		if (ScanFacadeImpl.isScanstopFlag() == true) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event) {
		// Only the key-down of Back is handled; it closes the dialog, raises the stop flag and
		// asks the activity to stop.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
					}
				}
				if (activity != null) {
					ScanFacadeImpl.setScanstopFlag(true);
					ScanDataTask.scanState = SCAN_PROGRESS_FINISHED;
					((lv_VaccineActionActivity) activity).stopScan();
				}
				break;
			}
		}
		// Returning false leaves the key event unconsumed.
		return false;
	}

	@Override
	public final void onPostExecute(final Boolean result) {

		// If the activity is finishing, only the running flag below is reset.
		if (!(activity.isFinishing())) {
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			
			int appCount = scanCount;

			final lv_VaccineActionActivity view = (lv_VaccineActionActivity) this.host;
			// 최종 스캔 완료 상태 표시
			view.showResult = true;

			view.appNameText.setText("");
			view.appCountText.setText("");

			view.totalCount = appCount;
			view.currentAppCount = 0;
			view.itemTotal = appCount;

			view.appTotalText.setText("");

			try {

				view.totalAppCount = 0;
				view.totalFileCount = 0;

				boolean scanFail = false;

				// The branch depends on appList, which is non-null only after a cloud-mode count.
				if (lv_VaccineActionActivity.cloudScanAllowed == true
						&& appList != null) {
					appList.size();

					// When no apps were counted, the package info is stored and the network error
					// is shown instead of a cloud task.
					if(view.totalCount == 0)
					{
						view.scanFacade.insertAppPackageInfo();
						view.showNetworkError();						
					} else {
						CloudVaccineTask cst = new CloudVaccineTask(view, view.networkAlertAction, view.scanFacade, 1, view.simpleScan);
						cst.execute(new Void[0]);
					}
				} else if (lv_VaccineActionActivity.cloudScanAllowed == false
						&& appList != null) {
					view.showNetworkError();
				} else {
					// A scan already run by the monitoring service counts as a failure; otherwise
					// mode 0 is a simple scan and 1 a full scan.
					if (MonitoringService.isScanning) {
						scanFail = true;
					} else if (view.simpleScan) {
						scanFail = !view.scanFacade.malwareScan(
								view.networkAlertAction, 0);
					} else {
						scanFail = !view.scanFacade.malwareScan(
								view.networkAlertAction, 1);
					}
					
					if (scanFail) {
						view.scanFacade.scanStop();
						lv_VaccineActionActivity.scanStopped = true;

						view.resetScanState();

						Toast.makeText(
								view,
								view.getResources().getString(
										R.string.vaccine_engine_update),
								Toast.LENGTH_SHORT).show();

						view.goToMainTab();
					}
				}
				// The cloud branches leave scanFail false, so they also set state 14.
				if (!scanFail) {
					lv_VaccineActionActivity.scanState = 14;
					lv_VaccineActionActivity.scanStopped = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Runs even when the activity is finishing, so the flag set in onPreExecute is always
		// cleared.
		CloudVaccineTask.running = false;
		super.onPostExecute(result);
	}

	@Override
	public final void onPreExecute() {
		Context context = activity;

		// Clears a stop left by an earlier run before counting begins.
		ScanFacadeImpl.setScanstopFlag(false);
		if (!(activity.isFinishing())) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context.getText(R.string.init_scan));
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(this);
			progressDialog.show();
		}

		if (progressDialog != null) {
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(this);
			progressDialog.show();
		}

		scanCount = 0;
		CloudVaccineTask.running = true;

		super.onPreExecute();
	}

	@Override
	public final void onProgressUpdate(final Integer... values) {
		super.onProgressUpdate(values);
		if (values[0] != null && progressDialog != null) {
			if (values[0] > 0) {
				// The offset from earlier phases is added so the bar does not restart at each
				// phase.
				progressDialog.setProgress(progressOffset + values[0]);
			}
			
			if (ScanDataTask.scanState == ScanDataTask.SCAN_PROGRESS_PREPARE) {
				// Example: a stepSize of 100 adds 110 to totalWork and to the dialog maximum on
				// each update.
				int iadvStepSize = (int) ((float) ScanDataTask.stepSize * 1.1);
				ScanDataTask.totalWork += iadvStepSize;
				
				progressDialog.setMax(ScanDataTask.totalWork);
			}

			// Once the count reaches totalWork in the last phase, the dialog switches to an
			// indeterminate bar without number or percent text.
			if (ScanDataTask.scanState == ScanDataTask.SCAN_PROGRESS_SCANNING
					&& values[0] >= ScanDataTask.totalWork) {
				progressDialog.setMessage(activity
						.getText(R.string.init_detail_scan_step02));
				progressDialog.setIndeterminate(true);
				progressDialog.setProgressPercentFormat(null);
				progressDialog.setProgressNumberFormat(null);
			}
		}
	}

	@Override
	public final Boolean doInBackground(Void... params) {
		boolean isSuccess = true;

		scanFacade = AgentManager.getInstance().getScanFacade(
				MobileVirusApplication.instance.getApplicationContext());

		 // cloudScan true passes mode 0 to the cloud count and list calls; false passes 1.
		 if (this.cloudMode)
		 {
			cloudLimit = Long.MAX_VALUE;

			if(cloudScan == true) {
				scanCount = scanFacade.getCloudScanAppCount(activity,
						MANUAL_BARTASK_STEP);
				appList = scanFacade.getCloudNoCachedAppInfo(cloudLimit,
						MANUAL_BARTASK_STEP);
			} else {
				scanCount = scanFacade.getCloudScanAppCount(activity,
						1);
				appList = scanFacade.getCloudNoCachedAppInfo(cloudLimit,
						1);				
			}
			scanFacade.resetCloudStatus(activity, 1, cloudScan);
		 } else 
		 {
			// A stop or a scan already running in the monitoring service ends the task before
			// counting.
			if (ScanFacadeImpl.isScanstopFlag() || MonitoringService.isScanning) {
				isSuccess = false;
				return isSuccess;
			} else {
				// The count also builds the engine's file list: 0 for a simple scan, 1 for a full one.
				scanCount = scanFacade.getTotalMalwareScanCount(simpleScan ? 0 : 1);
			}
		 }
		
		// A stop raised during counting also marks the state finished.
		if (ScanFacadeImpl.isScanstopFlag()) {
			ScanDataTask.scanState = SCAN_PROGRESS_FINISHED;
			isSuccess = false;
		}

		return isSuccess;
	}
}
