/*
 * Declares the scan component's operations: engine binding, version checks and updates, malware
 * scans with stop, wait and resume controls, cloud diagnosis, integrity checks, stored package,
 * file and scan-history records, and log sending. Callers get an implementation from
 * AgentManager.getScanFacade, as Intenter does for file and app deletion. Scan progress reaches
 * callers through the nested ScanningListener. Many methods take or return raw ArrayList or List,
 * so only the implementation fixes the element type, and callers must cast each element they read.
 */
package jp.quatenex.lineantivirus.android.agent.scan;

import android.content.Context;
import android.os.Handler;

import app.model.Contact;
import com.galreno.brick.ScanEntry;

import java.util.ArrayList;
import java.util.List;

import callback.ActivityCallback;
import callback.BindCallback;
import callback.IntegrityCallback;
import callback.UpdateListener;

import entity.PackageRecord;
import jp.quatenex.lineantivirus.android.common.crashreport.MonitorSendData;

public abstract interface IScanFacade {
	/**
	 * Plain string keys for an app's title, version and package name. No method of this interface
	 * takes them as a parameter, so they only give callers and implementations one shared
	 * spelling.
	 */
	public static final String APP_TITLE = "title";
	public static final String APP_VERSION = "version";
	public static final String PACKAGE_NAME = "packageName";

	public abstract boolean IPUengineUpdateStart(ActivityCallback callback);

	/**
	 * Pairs with removeScanningListener, which must be handed the same ScanningListener instance.
	 */
	public abstract void addScanningListener(ScanningListener listener);

	public abstract boolean bindEngine(BindCallback engineListener,
			Context context);

	public abstract void cacheCallback(ArrayList arrayList, int flag);

	public abstract boolean cacheCallbackByPackage(Handler handler,
			String appName);

	public abstract void cacheCompletedCallback();

	public abstract boolean checkEngineValidation();

	public abstract int checkEngineVersion();

	public abstract int checkInstantPattern();

	public abstract boolean chekDBOldVersion();

	public abstract int cloudScanMalwaresStop(boolean flag);

	public abstract int cloudVaccineCheck(Context context, Handler handler,
			boolean flag, String appName);

	public abstract int cloudVaccineCheckAll(Context context, Handler handler,
			boolean flag);

	/**
	 * Intenter.goSystemAppDelete calls this and does not look at the returned boolean.
	 */
	public abstract boolean deleteApp(String appName);

	/**
	 * Intenter.doDeleteFile treats true as deleted. On false it checks whether the file is already
	 * gone from disk before it treats the delete as failed.
	 */
	public abstract boolean deleteFile(String fileName);

	public abstract void deleteFilenamePackageInfo(Context context,
			String packageName);

	public abstract void deleteFilenameReportInfo(Context context, String appName);

	public abstract boolean doUpdateDataTable();

	public abstract boolean engineUpdateCancel();

	public abstract boolean engineUpdateStart(UpdateListener listener);

	public abstract String getAppTitle(Context context, String pkgName);

	public abstract MonitorSendData getMonitorSendData(Context context);

	public abstract ArrayList getCloudCachedAppInfo(long time, int flag);

	public abstract ArrayList getCloudNoCachedAppInfo(long time, int flag);

	public abstract int getCloudScanAppCount(Context context, int flag);

	public abstract int getCloudStatus(Context context, int scanType);

	public abstract String getEngineVersion();

	public abstract ScanEntry getEntryByPackageName(String appName, boolean isVisible);

	public abstract List getExternalStorageFileList(boolean background);

	public abstract String getFilenameByPkgname(Context context, String name);

	public abstract int getFilenameCount(Context context);

	public abstract ArrayList getFilenamePackageInfo(Context context);

	public abstract ArrayList getIntegrityCheckAppInfo();

	public abstract ArrayList getOldDBExcludeApp();

	public abstract String getPkgNameByPath(Context context, String appName);

	/**
	 * Both type and state are plain ints with no declared range here, so the implementation
	 * decides which codes are valid.
	 */
	public abstract int getScanCountResult(int type, int state);

	public abstract ArrayList getScanResultList(boolean update);

	public abstract int getTotalMalwareScanCount(int scanType);

	public abstract void initCloudVaccine(Context context, Handler handler);

	/**
	 * Two overloads: this one stores a single PackageRecord and returns a long, while the
	 * no-argument one below returns only a boolean.
	 */
	public abstract long insertAppPackageInfo(PackageRecord pkgRecord);

	public abstract boolean insertAppPackageInfo();

	public abstract long insertInitALLFilenames(List list);

	public abstract boolean insertScanHistoryInfo(int malwareCount,
			int totalCount, int scanType, long reqTime, String diagnosisType,
			String dataAge);

	public abstract void insertScanIntegrityInfo(ArrayList al);

	public abstract boolean insertScanMalwareInfo(Contact contact);

	public abstract boolean integrityCheck(IntegrityCallback item,
			ArrayList integrityDBList);

	public abstract ArrayList integrityCheckResult();

	public abstract int integrityCheckTotalStep(int size);

	public abstract boolean isSendingEVLog(String eventName);

	public abstract boolean malwareScan(Handler handler, int scanType);

	public abstract void removeScanningListener(ScanningListener listener);

	public abstract boolean resetCloudDiagnosisTime(Context context);

	public abstract boolean resetCloudStatus(Context context, int scanType);

	/**
	 * The extra clean flag is the only difference from the two-argument overload above. Java picks
	 * the overload by argument count.
	 */
	public abstract boolean resetCloudStatus(Context context, int scanType, boolean clean);

	public abstract boolean resetLVEventLog();

	/**
	 * scanResume, scanStop and scanWait take no scan identifier, so a caller cannot name a
	 * particular scan through them.
	 */
	public abstract boolean scanResume();

	public abstract boolean scanStop();

	public abstract boolean scanWait();

	public abstract int sendLVDetectLog(int type);

	public abstract int sendLVEventLog(int type);

	public abstract void sendLVExtraFuncEventLog(int logType);

	public abstract boolean sendSafeAppLog(String appName, int logType);

	public abstract void setIntegrityData(ArrayList updateList);

	public abstract void setOldDBExcludeApp(ArrayList list);

	public abstract boolean unbindEngine(Context context);

	public abstract void updateAppLastRunningTime(Context context,
			ArrayList updateList, ArrayList packageNameList);

	public abstract boolean updateCloudDiagnosisTime(Context context);

	public abstract boolean updateCloudStatus(Context context,
			String cloudType, int diagCnt);

	public abstract void updateDiagnosisTime(Context context,
			String diagnosisTime);

	public abstract void updateScanIntegrityApp(String appName, int flag);

	/**
	 * onScanItemPass gets an int count and onScanningFinished gets no arguments. Any total a
	 * listener wants must come from those counts or from other facade queries.
	 */
	public static abstract interface ScanningListener {
		public abstract void onScanItemPass(int currentPassedFileCount);

		public abstract void onScanningFinished();
	}

}
