/*
 * Acts as the scan facade over several back ends. Engine calls such as bind, scan, stop, update,
 * delete and integrity go to AppContextHolder.engine after a readiness check. Package, report and
 * history rows are kept through DatabaseHelper and AppDataStore. Engine and cloud callbacks become
 * Handler messages whose "MalScanInfo" list holds five-string rows: a code, a package name, a
 * title, a file path and an extra value. The static flags scanStopFlag, isSendingDTLog and
 * isSendingEVLog are shared by every instance. initCloudVaccine must run first, because it sets
 * the appContext and handler that the callbacks use for title lookups and delivery.
 */
package jp.quatenex.lineantivirus.android.agent.scan.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.UncheckedDatabaseException;

import com.belmevik.cloudvaccine.CloudVaccine;
import com.belmevik.cloudvaccine.VaccineCallback;
import com.belmevik.cloudvaccine.model.DetectInfo;
import com.belmevik.cloudvaccine.model.VaccineResult;
import com.galreno.brick.ScanEntry;
import com.nhn.android.vaccine.msec.smgr.eldr.Eldr;
import com.nhn.android.vaccine.msec.smgr.fexpr.ExternalStorage;
import com.nhn.android.vaccine.msec.umgr.edwn.EInfo;

import engine.AppContextHolder;
import engine.ScanEngine;
import app.model.Contact;
import app.model.DeviceInfo;
import app.model.Article;
import app.model.ItemGroup;
import app.model.KeyValue;
import app.network.CloudCheckTask;
import app.network.CloudVaccineTask;
import prefs.PrefsHelper;
import app.scan.ScanHistory;
import settings.ScanSettings;
import update.EngineUpdateTask;
import update.IpUpdateTask;
import callback.ActivityCallback;
import callback.BindCallback;
import callback.IntegrityCallback;
import callback.UpdateListener;
import app.AppLogger;

import db.AppDataStore;
import storage.DatabaseHelper;
import entity.AdNetworkInfo;
import entity.PackageDetail;
import entity.PackageRecord;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentBase;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.common.MonitorNotifier;
import jp.quatenex.lineantivirus.android.common.crashreport.MonitorSendData;
import jp.quatenex.lineantivirus.android.database.dao.helper.BaseInformationHelper;
import jp.quatenex.lineantivirus.android.task.ScanDataTask;
import jp.quatenex.lineantivirus.android.ui.main.activity.lv_VaccineActionActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanFacadeImpl extends AgentBase implements IScanFacade, VaccineCallback {

	/**
	 * Static, so one stop request reaches every instance. scanStop and cloudScanMalwaresStop set
	 * it to true, and only setScanstopFlag(false) clears it. The file-collection loops and
	 * cacheCallbackByPackage read it.
	 */
	public static boolean scanStopFlag=false;
	/**
	 * Re-entry guard for sendLVDetectLog. While it is true, a second call returns 0 without
	 * sending anything.
	 */
	public static boolean isSendingDTLog = false;
	/**
	 * Re-entry guard for sendLVEventLog. sendLVDetectLog also polls it and waits while an event
	 * log is being built.
	 */
	public static boolean isSendingEVLog = false;
	/**
	 * Receives scan progress and result messages. It is set by initCloudVaccine (only while
	 * CloudVaccineTask is not running), by cloudVaccineCheckAll and by cacheCallbackByPackage.
	 * Every sender skips the message when it is null.
	 */
	public Handler callbackHandler;
	/**
	 * Set by cloudVaccineCheck. completeCallback uses it only when a cloud check is running and no
	 * app scan is.
	 */
	public Handler vaccineHandler;

	/**
	 * Used by the callbacks for title lookups. It is assigned only in initCloudVaccine, and only
	 * from a non-null context.
	 */
	public Context appContext;

	/**
	 * Supplies the three schedule values that sendLVExtraFuncEventLog logs for action 85.
	 */
	public final ScanSettings reserveScanHelper = AgentManager.getInstance().getScanSettings(appContext);
	/**
	 * Also serves as the monitor that serializes insertScanMalwareInfo on this instance.
	 */
	public final ScanHistory dbManager = new ScanHistory(25);

	/**
	 * Records every installed app in one transaction. The static ScanHistory.isInsertingPackages
	 * flag makes an overlapping call return false at once. Each record whose insert returns a
	 * positive row id also gets a package detail, but only when none exists yet. An
	 * SQLiteException yields false without a commit. Any other exception is rethrown as
	 * UncheckedDatabaseException.
	 */
	@Override
	public boolean insertAppPackageInfo() {
		Context context = this.context;
		dbManager.getClass();
		boolean returnVal = false;

		// 이미 등록 중이면 건너뜀
		if (ScanHistory.isInsertingPackages) return returnVal;
		// The flag is set before the try, so the finally block clears it on success, on SQLite
		// failure and on rethrow alike.
		ScanHistory.isInsertingPackages = true;

		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getWritableDatabase(), false, 1);
			helper.begin();

			ArrayList list = BaseInformationHelper.getInstalledAppInfos(context);
			if (list != null) {
				Iterator it = list.iterator();
				while (it.hasNext()) {
					PackageRecord record = (PackageRecord) it.next();
					// Only rows that were just inserted get a detail check. A non-positive return
					// skips the package entirely.
					if (db.insertPackageRecord(record) > 0L) {
						if (record == null) continue;
						if (record.packageName == null) continue;

						PackageDetail detail = db.findPackageDetail(record.packageName);
						// The new detail is built from the APK path for every inserted record, but
						// it is written only when findPackageDetail found nothing. An existing
						// detail is never replaced.
						PackageDetail newDetail = BaseInformationHelper.buildPackageDetail(record.apkPath, record.packageName);
						if (detail == null) {
							db.insertPackageDetail(newDetail);
						}
					}
				}
			}
			// Commits only after the whole list is processed. One failing insert that throws
			// aborts the batch, so no partial commit happens here.
			helper.commit();
			returnVal = true;
		} catch (SQLiteException e) {
			returnVal = false;
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
			ScanHistory.isInsertingPackages = false;
		}

		return returnVal;
	}

	/**
	 * Single-record variant. It delegates to ScanHistory.insertScanHistory and returns its long
	 * result unchanged.
	 */
	@Override
	public long insertAppPackageInfo(PackageRecord record) {
		Context context = this.context;
		dbManager.getClass();
		return ScanHistory.insertScanHistory(context, record);
	}

	public ScanFacadeImpl(Context context) { // 스캔 컨텍스트 초기화
		super(context);
	}

	/**
	 * Static accessor pair over scanStopFlag. Code outside this instance uses these to stop or
	 * reset a running collection.
	 */
	public static boolean isScanstopFlag() {
		return scanStopFlag;
	}

	public static void setScanstopFlag(boolean stopFlag) {
		scanStopFlag = stopFlag;
	}

	/**
	 * Starts the instant-pattern update. When the network check fails, a message with what = 5
	 * goes to the callback and the method returns false. Otherwise the engine result decides: 0
	 * gives true, 1 gives false with no notice, and anything above 1 gives false and is passed to
	 * notifyError with the callback.
	 */
	@Override
	public boolean IPUengineUpdateStart(final ActivityCallback iCB) {
		boolean returnVal = false;

		if (isNetworkCheck()) {
			IpUpdateTask ipUpdate = (IpUpdateTask) getIPUpdate();
			ipUpdate.getClass();
			if (AppContextHolder.isEngineReady()){
				int result = AppContextHolder.engine.IPUengineUpdateStart(iCB);
				if (result == 0) returnVal = true;
				if (result > 1) AppContextHolder.notifyError(iCB, result);
			}
		} else {
			Message message = Message.obtain();
			message.what = 5;
			iCB.sendMessage(message);
		}
		return returnVal;
	}

	/*
		스캐닝 리스너 등록
	 */
	@Override
	public void addScanningListener(ScanningListener iCB) {

	}

	/*
		엔진과 연결 함수
	 */
	@Override
	public boolean bindEngine(BindCallback iCB, Context iCtx) {
		// Binds the engine with the same result mapping: 0 gives true, and values above 1 are
		// reported through notifyError with no callback. Returns false when the engine is not
		// ready.
		boolean isBind = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady()){
			int result = AppContextHolder.engine.bindEngine(iCB, iCtx);
			if (result == 0) isBind = true;
			if (result > 1) AppContextHolder.notifyError(null, result);
		}
		return isBind;
	}

	/*
		수신모듈용 내부 캐시
	 */
	@Override
	public void cacheCallback(ArrayList iApps, int iProgress) {
		// Turns a batch of queued entries into one message of five-string rows, each with code 76.
		// An entry without "/" is a package name and gets a title lookup. An entry with "/" is a
		// file path and goes in the fourth slot. For example, ["com.a", "/sdcard/x.apk"] gives ten
		// strings. With iProgress 73, a terminal row of code 73 and four nulls is added, for
		// fifteen.
		Bundle arrayBundle = new Bundle();
		Message m = new Message();

		ArrayList<String> tempArray = new ArrayList<>();

		// Unchecked cast: a non-String element throws ClassCastException during iteration, before
		// anything is sent.
		for (String app : (ArrayList<String>) iApps) {
			tempArray.add(Integer.toString(76));
			if(!app.contains("/")) { // apk
				tempArray.add(app);
				// Uses appContext, so initCloudVaccine must have run for the title lookup to reach
				// the database.
				tempArray.add(getAppTitle(appContext, app));
				tempArray.add(null);
			}
			else { // file
				tempArray.add(null);
				tempArray.add(null);
				tempArray.add(app);
			}
			tempArray.add(null);
		}
		if(iProgress == 73) {
			tempArray.add(Integer.toString(73));
			tempArray.add(null);
			tempArray.add(null);
			tempArray.add(null);
			tempArray.add(null);
		}

		arrayBundle.putStringArrayList("MalScanInfo", tempArray);
		m.setData(arrayBundle);
		m.what = 1;

		if(callbackHandler != null)
			callbackHandler.sendMessage(m);
	}

	/*
		진단 APK 확인
	 */
	@Override
	public boolean cacheCallbackByPackage(Handler iCB, String iApp) {
		// Reports one entry as a single code-76 row. It adopts a non-null iCB as the new
		// callbackHandler for later callbacks. It returns the current stop flag so the engine can
		// abort after this item. iApp must be non-null, since contains is called on it.
		if(iCB != null)
			callbackHandler = iCB;

		Bundle arrayBundle = new Bundle();
		Message m = new Message();

		ArrayList<String> tempArray = new ArrayList<>();

		tempArray.add(Integer.toString(76));
		if(!iApp.contains("/")) {
			tempArray.add(iApp);
			tempArray.add(getAppTitle(appContext, iApp));
			tempArray.add(null);
		}
		else {
			tempArray.add(null);
			tempArray.add(null);
			tempArray.add(iApp);
		}
		tempArray.add(null);

		arrayBundle.putStringArrayList("MalScanInfo", tempArray);
		m.setData(arrayBundle);
		m.what = 1;

		if(iCB != null)
			iCB.sendMessage(m);

		return scanStopFlag;
	}

	@Override
	public void cacheCompletedCallback() { // 수신부에 완료 정보 전달
		// Sends the completion row (code 77 with four nulls) first. Only after that does it clear
		// CloudVaccineTask.running and remove the monitor view, so the receiver sees completion
		// before the running state changes.
		Bundle arrayBundle = new Bundle();
		Message m = new Message();

		ArrayList<String> tempArray = new ArrayList<>();

		tempArray.add(Integer.toString(77));
		tempArray.add(null);
		tempArray.add(null);
		tempArray.add(null);
		tempArray.add(null);

		arrayBundle.putStringArrayList("MalScanInfo", tempArray);
		m.setData(arrayBundle);
		m.what = 1;

		if(callbackHandler != null)
			callbackHandler.sendMessage(m);

		CloudVaccineTask.running = false;
		MonitorNotifier.getInstance().removeView();
	}

	/*
		엔진 패턴 유효기간 확인
	 */
	@Override
	public boolean checkEngineValidation() {
		// Checks whether the pattern is still inside its validity window. The window comes from
		// EInfo in seconds and is scaled to milliseconds. The engine version must be exactly 10
		// characters, and its first 8 are parsed as yyyyMMdd. For example, with a window of 86,400
		// s (86,400,000 ms) and a current time 30 hours after the parsed midnight, the elapsed
		// time is 30 h − 21 h = 9 h, which is under 24 h, so the result is true.
		boolean isValid = false;
		long date;
		String sysDate;

		try {
			// Msec값 변경
			date = 1000L * EInfo.getMetaFileEUI(appContext);

			sysDate = getEngineVersion();

			// A null or wrong-length version returns false before any parsing.
			if (sysDate == null || sysDate.length() != 10) 
				return false;
		
			sysDate = sysDate.substring(0, 8);
		
			// 빌드 일자 + 21시간
			long buildTime = (new SimpleDateFormat("yyyyMMdd").parse(sysDate)).getTime() + 75600000L;
			// getTimeInMillis is epoch milliseconds whatever the calendar's zone, so the GMT zone
			// does not shift this value.
			long localTime = (Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());

			if ((localTime - buildTime) < date) isValid = true;
		} catch (ParseException e) {
			e.getMessage();
		}

		return isValid;
	}

	/*
		엔진 업데이트가 필요한지 확인
	 */
	@Override
	public int checkEngineVersion() {
		// Returns 15 when offline. When the engine is not ready, or the version check throws, it
		// returns the initial -1. Otherwise it returns whatever the engine's checkEngineVersion
		// reports.
		int result = -1;

		if (isNetworkCheck()) {
			EngineUpdateTask update = (EngineUpdateTask) getUpdate();
			update.getClass();
			if (AppContextHolder.isEngineReady()) {
				String version = null;
				if(AppContextHolder.isEngineReady()) {
					// 엔진의 버전 읽기
					try {
						// If reading the version throws, null is passed on to checkEngineVersion
						// rather than aborting.
						version = AppContextHolder.engine.getEngineVersion(AppContextHolder.context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 업데이트가 필요한지 확인
				try {
					result = AppContextHolder.engine.checkEngineVersion(version, AppContextHolder.context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			result = 15;
		}

		return result;
	}

	@Override
	public int checkInstantPattern() {
		// Same contract as checkEngineVersion: 15 offline, -1 when the engine is not ready or the
		// call throws, otherwise the engine's value.
		int result = -1;

		if (isNetworkCheck()) {
			IpUpdateTask ipUpdate = (IpUpdateTask) getIPUpdate();
			ipUpdate.getClass();
			if (AppContextHolder.isEngineReady()){
				try {
					result = AppContextHolder.engine.checkInstantPattern();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			result = 15;
		}

		return result;
	}

	@Override
	public boolean chekDBOldVersion() { // 이전 버전 DB 여부 확인
		Context context = this.context;
		dbManager.getClass();
		DatabaseHelper helper = null;
		boolean isValid = false;

		try {
			helper = DatabaseHelper.getInstance(context);
			helper.begin();
			isValid = DatabaseHelper.isOldVersion(helper.getReadableDatabase());
			helper.commit();
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
				helper.closeDatabase();
			}
		}

		return isValid;
	}

	@Override
	public int cloudScanMalwaresStop(boolean iRemember) {
		int res = 0;

		if(iRemember == false)
			ScanFacadeImpl.setScanstopFlag(true);

		return res;
	}

	@Override
	public int cloudVaccineCheck(Context context, Handler handler, boolean until, String packageName) {
		this.vaccineHandler = handler;
		VaccineResult vaccineResult = new VaccineResult(false, "");

		initCloudVaccine(context, handler);

		String androidId = BaseInformationHelper.getAndroidIdMd5(context);

		if (null != packageName && !packageName.isEmpty()) {
			if (!packageName.isEmpty()) {
				try {
					vaccineResult = CloudVaccine.checkForJava(context, androidId, this, until, packageName);
				} catch (Exception e) {
					// 실패 시 기본 결과 유지
				}
			}

			if (vaccineResult.isSuccess()) {
				return 0;
			} else {
				return 1;
			}
		}
		return 0;

	}

	@Override
	public int cloudVaccineCheckAll(Context context, Handler handler, boolean until) {

		this.callbackHandler = handler;
		VaccineResult vaccineResult = new VaccineResult(false, "");

		initCloudVaccine(context, handler);

		String androidId = BaseInformationHelper.getAndroidIdMd5(context);

		try {
			vaccineResult = CloudVaccine.checkForJava(context, androidId, this, until);
		} catch (Exception e) {
			// 실패 시 기본 결과 유지
		}

		if (vaccineResult.isSuccess()) {
			return 0;
		} else {
			return 1;
		}

	}

	@Override
	public void completeCallback(boolean event, List detectList, int total, int progress) {

		// detectList must be non-null even when event is true, because isEmpty is called on it
		// first.
		detectList.isEmpty();

		// A cloud result is assumed only when the cloud check task runs and the vaccine task does
		// not. If both run, the result is treated as an app scan.
		boolean isCloudRunning = CloudCheckTask.running && !CloudVaccineTask.running;

		Bundle bundle = new Bundle();
		Message msg = new Message();

		if(event == true) {

			ArrayList<String> tempArray = new ArrayList<>();

			if(isCloudRunning == true) {
				tempArray.add("0");
			}
			else {
				tempArray.add(Integer.toString(73));			}
			tempArray.add(null);
			tempArray.add(null);
			tempArray.add(null);
			tempArray.add(null);

			bundle.putStringArrayList("MalScanInfo", tempArray);
			msg.setData(bundle);
			msg.what = 1;

		}
		else { // event == false
			Iterator<DetectInfo> it = detectList.iterator();
			ArrayList<String> tempArray = new ArrayList<>();

			while(it.hasNext()) {

				DetectInfo detectInfo = (DetectInfo)it.next();
				String pkgname = detectInfo.getSourceName();
				String malName = detectInfo.getMalwareName();

				if(isCloudRunning == true) {
					tempArray.add("1"); 
				}
				else { // appscan
					tempArray.add(Integer.toString(72));	}

				tempArray.add(pkgname);
				// The title comes from appContext, the same lookup that cacheCallback uses.
				tempArray.add(getAppTitle(appContext, pkgname));
				tempArray.add(null);

				tempArray.add(malName);
			}

			if(isCloudRunning == true) {
				bundle.putStringArrayList("MalScanInfo", tempArray);
				msg.setData(bundle);
				msg.what = 1;
			}
			else { // appScan
				tempArray.add(Integer.toString(73));
				tempArray.add(null);
				tempArray.add(null);
				tempArray.add(null);
				tempArray.add(null);

				bundle.putStringArrayList("MalScanInfo", tempArray);
				msg.setData(bundle);
				msg.what = 1;
			}
		}

		if(isCloudRunning == true) {
			if(vaccineHandler != null)
				vaccineHandler.sendMessage(msg);
			CloudCheckTask.running = false;
		}
		else {
			if(callbackHandler != null)
				callbackHandler.sendMessage(msg);
			CloudVaccineTask.running = false;
		}
	
	}

	/**
	 * Blocks the calling thread for the given milliseconds. An interruption ends the wait early
	 * without rethrowing.
	 */
	public void delayTime(long delayMsec) {
		try {
			Thread.sleep(delayMsec);
		} catch (InterruptedException ex) {
			ex.getMessage();
		}
	}

	/*
		APK 삭제 함수
	 */
	@Override
	public boolean deleteApp(String mal) {
		// Asks the engine to delete a malicious app by name. 0 gives true, and values above 1 go
		// to notifyError with no callback.
		boolean isDelete = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady()) {
			int result = AppContextHolder.engine.deleteMalApp(mal, AppContextHolder.context);
			if (result == 0) isDelete = true;
			if (result > 1) AppContextHolder.notifyError(null, result);
		}
		return isDelete;
	}

	@Override
	public boolean deleteFile(String mal) {
		// File counterpart of deleteApp, with the same result mapping. It returns false when the
		// engine is not ready.
		boolean isDelete = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady()) {
			int result = AppContextHolder.engine.deleteMalFile(mal);
			if (result == 0) isDelete = true;
			if (result > 1) AppContextHolder.notifyError(null, result);
		}
		return isDelete;
	}

	@Override
	public void deleteFilenamePackageInfo(Context context, String filename) { // DB에서 파일명을 삭제한다
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getWritableDatabase(), 1);

			db.deletePackage(filename);
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
	}

	@Override
	public void deleteFilenameReportInfo(Context context, String filename) {
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getWritableDatabase(), 3);
			db.deleteReportByName(filename);
			helper.commit();
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
	}

	@Override
	public boolean doUpdateDataTable() {
		Context context = this.context;
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			helper.begin();
			DatabaseHelper.updateDataTable(helper.getWritableDatabase());
			helper.commit();
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
		return true;
	}

	@Override
	public boolean engineUpdateCancel() {
		boolean isSuccess = false;
		EngineUpdateTask update = (EngineUpdateTask) getUpdate();
		update.getClass();
		if (AppContextHolder.isEngineReady()) {
			int result = AppContextHolder.engine.engineUpdateCancel();
			if (result == 0) isSuccess = true;
			if (result > 1) AppContextHolder.notifyError(null, result);
		}
		return isSuccess;
	}

	@Override
	public boolean engineUpdateStart(UpdateListener iCB) {
		boolean returnVal = false;

		if (isNetworkCheck()) {
			EngineUpdateTask update = (EngineUpdateTask) getUpdate();
			update.getClass();
			if (AppContextHolder.isEngineReady()){
				int result = AppContextHolder.engine.engineUpdateStart(iCB);
				if (result == 0) returnVal = true;
				if (result > 1) AppContextHolder.notifyError(iCB, result);
			}
		} else {
			Message message = Message.obtain();
			message.what = 5;
			iCB.sendMessage(message);
		}
		return returnVal;
	}

	/**
	 * Reads the stored APK SHA-256 through ScanHistory.queryHistoryValue.
	 */
	public String getApkSha256(String packageName) {
		Context context = this.context;
		dbManager.getClass();
		return ScanHistory.queryHistoryValue(context, packageName);
	}

	@Override
	public String getAppTitle(Context context, String pkgname) { // DB 에서 앱이름을 가져온다

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);
			return db.getAppTitle(pkgname);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	/**
	 * This app's details for the error reporter: package name, label and version code. No app key
	 * or event text is kept, so those stay null.
	 */
	@Override
	public MonitorSendData getMonitorSendData(Context context) {
		MonitorSendData data = new MonitorSendData();
		data.packageName = context.getPackageName();
		try {
			// Flags 0 ask for no extra package data. A lookup failure leaves the title and version
			// code null, as the method comment says.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			data.appTitle = String.valueOf(info.applicationInfo.loadLabel(context.getPackageManager()));
			data.appVersionCode = String.valueOf(info.versionCode);
		} catch (Exception e) {
			// the fields stay null
		}
		return data;
	}

	@Override
	public ArrayList getCloudCachedAppInfo(long time, int progress) {

		Context context = this.context;
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			return db.listDiagnosedPackages(time, progress);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public ArrayList getCloudNoCachedAppInfo(long time, int progress) {

		Context context = this.context;
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			return db.listUndiagnosedFiles(time, progress);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public int getCloudScanAppCount(Context context, int mode) {

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			return db.countPackages(mode);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public int getCloudStatus(Context context, int stateType) {
		int count = 0;
	
		return count;
	}

	/**
	 * Reads the stored dex SHA-1 through ScanHistory.queryHistoryText.
	 */
	public String getDexSha1(String packageName) {
		Context context = this.context;
		dbManager.getClass();
		return ScanHistory.queryHistoryText(context, packageName);
	}

	// 엔진 패턴 버전 확인
	@Override
	public String getEngineVersion() {
		String version = null;
		EngineUpdateTask update = (EngineUpdateTask) getUpdate();
		update.getClass();
		if (AppContextHolder.isEngineReady()) {
			try {
				version = AppContextHolder.engine.getEngineVersion(AppContextHolder.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	@Override
	public ScanEntry getEntryByPackageName(String pkgname, boolean isScan) {
		ScanEntry result = new ScanEntry();
		boolean status = true;

		if(pkgname == null) return result;

		// When a scan is requested, a finished report turns the request off, so getApkInfo
		// receives false. An unfinished report marks the package row with is_report_complete 3 and
		// keeps isScan true.
		if (isScan) {
			dbManager.getClass();
			DatabaseHelper helper = null;
			try {
				helper = DatabaseHelper.getInstance(this.context);
				AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

				status = db.isReportComplete(pkgname);
			} catch (Exception e) {
				throw new UncheckedDatabaseException(e);
			}

			if(status) {
				isScan = false;
			} else {
				updateLVEventLog(pkgname,3);
			}
		}

		PackageRecord item = null;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(this.context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);
			item = db.getPackageInfo(pkgname);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
		
		if(item == null) {
			return result;
		}

		// Without a stored file name, no APK info is read and the empty entry is returned.
		String filename = item.fileName;
		if (filename != null) {
			DeviceInfo device = BaseInformationHelper.getApkInfo(this.context, pkgname, filename, false, isScan);
			if (device == null) {
				return result;
			}

			long dexSize = device.expiresAt;
			if (dexSize > 0L) {
				result.setDexSize(Long.toString(dexSize));
			}

			BigInteger serial = device.nonce;
			if (serial != null) {
				result.setCertSN(serial.toString());
			}

			result.setAppPerm(Integer.toString(device.flags));
		}

		return result;
	}

	@Override
	public List getExternalStorageFileList(boolean isEngine) {
		if(isEngine == true) {
			ScanEngine scan = (ScanEngine) getScan();
			scan.getClass();
			List<String> result = new ArrayList<String>();
			if (AppContextHolder.isEngineReady()) {
				result = AppContextHolder.engine.getExternalStorageFileList();
			}

			if(result == null) {
				return null;     
			}
			if(result.size() > 1) { 
				Collections.sort(result);
			}
			return result;
		}
		else { // local full file scan
			List<String> result = new ArrayList<String>();

			List<String> checkMountList = ExternalStorage.getMountListExcludeInclusion();

			// Publishes the number of mounts as the phase count before the walk starts, so the
			// task can size its progress.
			ScanDataTask.phaseCount = checkMountList.size();
			
			Iterator<String> it = checkMountList.iterator();
			
			String mountPath;
			while(it.hasNext()) {
				mountPath = (String)it.next();

				String[] fullFilenames = null;
				if(mountPath.compareTo("/") == 0)
					fullFilenames = Eldr.cloudDetailScanList(mountPath,0);
				else
					fullFilenames = Eldr.cloudDetailScanList(mountPath,1);

				// Checked right after each listing, so a stop during a slow listing skips that
				// mount's results.
				if(ScanFacadeImpl.isScanstopFlag() == true) {
					break; // 검사중지
				}

				if (fullFilenames != null) {
					int idx = fullFilenames.length;
					// The stop flag is also checked for every entry, so a large mount can be
					// abandoned part-way.
					for (int i = 0; i < idx && !ScanFacadeImpl.isScanstopFlag(); i++) {// 수집해놓은 디렉토리들 중 DCIM, Pictures 디렉토리 파일 제외
						if(fullFilenames[i].contains("/DCIM/") == false && fullFilenames[i].contains("/Pictures/") == false) {

							// 일정 개수 이후에는 엔진이 인식하는 파일 형식만 추가
							if(i < 59999) result.add(fullFilenames[i]);
							else {

								int ftype = Eldr.engGetFileType(fullFilenames[i], 0);
								if(ftype > 0)  result.add(fullFilenames[i]); 

							}
						}
					}
				}

				if(ScanFacadeImpl.isScanstopFlag() == true) {
					break; // 검사중지
				}
			}

			if(result.size() > 1) { 
				Collections.sort(result);
			}
			return result;
		}
	}

	@Override
	public String getFilenameByPkgname(Context iContext, String pkgname) {
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(iContext);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			return db.getFileName(pkgname);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public int getFilenameCount(Context iContext) {
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(iContext);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			return db.countUnnamedFiles();
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public ArrayList getFilenamePackageInfo(Context iContext) {

		dbManager.getClass();
		DatabaseHelper helper = null;
		ArrayList temp;
		try {
			helper = DatabaseHelper.getInstance(iContext);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			temp  = db.listUnnamedFileNames();
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		if(temp.size() > 1) {
			Collections.sort(temp);
		}

		return temp;
	}

	@Override
	public ArrayList getIntegrityCheckAppInfo() {
		ArrayList<String> integrityAppList = new ArrayList<>();
		Context context = this.context;
		ArrayList<AdNetworkInfo> userlist;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getWritableDatabase(), 1);

			userlist = db.listIncompletePackages();
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		int size = userlist.size();

		for (int i = 0; i < size; i++) {
			try {
				JSONObject integrityData = new JSONObject();
				AdNetworkInfo appPackageInfo = (AdNetworkInfo)userlist.get(i);

				String packageName = appPackageInfo.packageName;
				String appTitle = appPackageInfo.title;
				String version = appPackageInfo.version;

				if (packageName != null) {
					integrityData.put("packageName", packageName);
				} else {
					integrityData.put("packageName", "");
				}

				if (appTitle != null) {
					integrityData.put("title", appTitle);
				} else {
					integrityData.put("title", "");
				}

				if (version != null) {
					integrityData.put("version", version);
				} else {
					integrityData.put("version", "");
				}

				integrityData.toString();

				integrityAppList.add(integrityData.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return integrityAppList;
	}

	/**
	 * Counts report rows not yet marked complete. sendLVDetectLog returns this count.
	 */
	public int getLVDetectLogCount() {

		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 3);

			return db.countIncompleteReports();
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	/**
	 * Builds the event-log batch. The header holds the MD5 and SHA-256 Android IDs and the engine
	 * version. Up to limitSize package records are read. Each record with a package name gets APK
	 * info, and the record's non-null or non-zero fields override it. The system-app and exclude
	 * values are always copied. Records without a package name are skipped.
	 */
	public ItemGroup getLVEventLog(int limitSize) {
		ItemGroup result = new ItemGroup();
		result.items = new ArrayList<>();

		result.name = BaseInformationHelper.getAndroidIdMd5(this.context);
		result.address = BaseInformationHelper.getAndroidIdSha256(this.context);
		result.kind = getEngineVersion();

		ArrayList<PackageRecord> items;
		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			items = db.listPackageRecords(limitSize);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		int size = items.size();
		String packageName;
		String filename;

		for(int i=0; i<size; i++) {
			DeviceInfo device;
			try {
				PackageRecord apkItem = (PackageRecord)items.get(i);
				packageName = apkItem.packageName;
				filename = apkItem.fileName; 
				if(packageName != null) {
					// If getApkInfo returns null, the next line throws. The catch below then drops
					// only this item.
					device = BaseInformationHelper.getApkInfo(this.context, packageName, filename, true, false);
					device.userAgent = packageName;
					if(filename != null) device.carrier = filename;
					if(apkItem.appTitle != null) device.locale = apkItem.appTitle;
					if(apkItem.versionCode != 0) device.platform = apkItem.versionCode;
					if(apkItem.versionName != null) device.deviceModel = apkItem.versionName;
					if(apkItem.installTime != 0) device.sessionStart = apkItem.installTime;
					device.osVersion = apkItem.isSystemApp;

					device.screenDensity = apkItem.isExclude;

					// Hashes are written back into tbl_package_info before the item is added. A
					// failing update throws, and the catch drops the item from the batch.
					if(device.buildId != null) {
						updateDexSha1(packageName, device.buildId);
					}

					if(device.appVersion != null) {
						updateApkSha256(packageName, device.appVersion);
					}
					
					result.items.add(device);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Counts package rows not yet marked complete. sendLVEventLog returns this count.
	 */
	public int getLVEventLogCount() {
		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			return db.countIncompletePackages();
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public ArrayList getOldDBExcludeApp() {
		Context context = this.context;
		ArrayList<String> excludeList = new ArrayList<>();

		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			if (true == DatabaseHelper.hasOldExcludeApps(helper.getReadableDatabase())) {
				excludeList = DatabaseHelper.getOldExcludeApps(helper.getReadableDatabase());
			}
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		}

		return excludeList;
	}

	@Override
	public String getPkgNameByPath(Context context, String filepath) {
		String result = "null";

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);
			result = db.getPackageNameByFile(filepath);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	
		return result;
	}

	@Override
	public int getScanCountResult(int scanType, int snapType) {
		int result = 0;
		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 3);
			result = db.countDetectedApps(scanType,snapType);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return result;
	}

	@Override
	public ArrayList getScanResultList(boolean isMalwareOnly) {

		ArrayList list = null;
		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 3);
			list = db.listReports(isMalwareOnly ? 0 : 1);
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return list;
	}

	/**
	 * Reads the stored signature for a package. Errors are rethrown unchecked.
	 */
	public String getSignature(String packageName) {
		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			String signature = "";

			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);
			signature = db.getSignature(packageName);
		
			return signature;
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public int getTotalMalwareScanCount(int iScanType) {
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady()){
			return AppContextHolder.engine.getTotalMalwareScanCount(iScanType);
		}
		return 0;
	}

	@Override
	public void initCloudVaccine(Context context, Handler handler) {

		if(context != null)
			this.appContext = context;

		CloudVaccine.initializeForJava(this.appContext);
		if(handler != null) {
			if(CloudVaccineTask.running == false) {
				this.callbackHandler = handler;
			}
		}

	}

	@Override
	public long insertInitALLFilenames(List list) {

		long result = 0;
		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.begin();
			ContentValues contentValues = new ContentValues();

			int i;
			for (i = 0; i < list.size(); i++) {
				contentValues.put("file_name", (String) list.get(i));
				db.insert("tbl_package_info", null, contentValues);
				contentValues.clear();
			}
			result = i;

			helper.commit();
		} catch (Exception e) {
		} finally {
			if (helper != null) {
				helper.release();
			}
		}

		return result;
	}

	@Override
	public boolean insertScanHistoryInfo(int iGroupType, int result_val, int progress_val,
										 long time_val, String arg_val, String kind_val) {

		boolean returnVal = false;
		boolean isSystem = false;

		if (iGroupType == 9) {

			isSystem = BaseInformationHelper.isSystemApp(this.context, kind_val);

			if (isSystem == true)
				return returnVal; // 시스템 앱은 History에서 제외
		}
		else if (iGroupType == 10) {

			Context context = this.context;
			dbManager.getClass();
			DatabaseHelper helper = null;
			int _id = 0;

			try {
				helper = DatabaseHelper.getInstance(context);
				AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 4);
				helper.begin();
				// The last scan id for this name is read in its own short transaction. Only ids
				// above 0 lead to a delete.
				_id = db.getLastScanId(arg_val);
				helper.commit();
			} catch (Exception e) {
				throw new UncheckedDatabaseException(e);
			} finally {
				if (helper != null) {
					helper.release();
				}
			}

			if (_id > 0) {
				ScanHistory.deleteScanHistory(this.context, _id);
			}
		}

		entity.ScanHistory history = new entity.ScanHistory();

		long nowTime = System.currentTimeMillis();
		history.scanType = iGroupType;

		if (arg_val != null)
			history.appTitle = arg_val;

		history.scanStartDate = time_val;
		history.scanFinishDate = nowTime;

		// A total of 0 or below is derived for every type except 9 and 10. Scan-all chooses mode
		// 0, otherwise mode 1. Cloud scanning takes the count from the package table, otherwise
		// from the engine.
		if(result_val <= 0 && !(iGroupType == 9 || iGroupType == 10)) {

			if(PrefsHelper.isScanAllApps(this.context) == true) {
				
				if(lv_VaccineActionActivity.cloudScanAllowed == true  ) {
					result_val = getCloudScanAppCount(this.context, 0);
				}
				else result_val = getTotalMalwareScanCount(0);
			}
			else {
				
				if(lv_VaccineActionActivity.cloudScanAllowed == true ) {
					result_val = getCloudScanAppCount(this.context, 1);
				}
				else result_val = getTotalMalwareScanCount(1);
			}
		}

		history.totalCount = result_val;

		// Types 1 and 3 count with snap 0, and types 2 and 4 with snap 1. Other types use snap 9
		// only when progress_val is 0 and the type is neither 5 nor 9.
		if (iGroupType == 3 || iGroupType == 1) {
			progress_val = getScanCountResult(3, 0);
		}
		else if (iGroupType == 4 || iGroupType == 2) {
			progress_val = getScanCountResult(3, 1);
		}
		else if (progress_val == 0 && iGroupType != 5 && iGroupType != 9) {
			progress_val = getScanCountResult(3, 9);
		}

		history.detectCount = progress_val;

		Context context = this.context;
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getWritableDatabase(), 4);

			helper.begin();
			db.insertScanHistory(history);
			helper.commit();
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
		}

		returnVal = true;

		return returnVal;
	}

	@Override
	public void insertScanIntegrityInfo(ArrayList list) {
		Context context = this.context;
		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getWritableDatabase(), 3);

			helper.begin();
			db.insertDiagnosisReports(list);
			helper.commit();
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
	}

	@Override
	public boolean insertScanMalwareInfo(Contact persInfo) {

		Context context = this.context;

		synchronized (dbManager) {

			boolean returnVal = true;
			DatabaseHelper helper = null;
			String reportName = null;

			try {
				helper = DatabaseHelper.getInstance(context);
				AppDataStore db = new AppDataStore(helper.getWritableDatabase(), false, 3);

				helper.begin();

				if (persInfo.age == 14) {
					reportName = context.getResources().getString(R.string.type_detect_simple_scan);
				} else if (persInfo.age == 15) {
					reportName = context.getResources().getString(R.string.type_detect_detail_scan);
				} else if (persInfo.age == 19) {
					reportName = context.getResources().getString(R.string.type_detect_reserve_scan);
				}

				int getInsertId = db.findReportId(persInfo);

				if (getInsertId != -1) { 
					db.updateReportMonitor(persInfo, getInsertId, reportName);
				} else {
					db.insertDiagnosisRow(persInfo, reportName); // insert
				}
				helper.commit();
			} catch (Exception e) {
				e.toString();
				returnVal = false;
			} finally {
				if (helper != null) {
					helper.release();
				}
			}
			return returnVal;
		}
	}

	@Override
	public boolean integrityCheck(IntegrityCallback ciCB, ArrayList lArrObj) {
		boolean isCheck = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady()) {
			int result = AppContextHolder.engine.integrityCheck(ciCB, lArrObj);
			if (result == 0) isCheck = true;
			if (result > 1) AppContextHolder.notifyError(ciCB, result);
		}
		return isCheck;
	}

	@Override
	public ArrayList integrityCheckResult() {
		ArrayList<String> jsonUserList = new ArrayList<>();
		ArrayList<KeyValue> keyValueUserList = null;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();

		if(AppContextHolder.isEngineReady()) {
			jsonUserList = AppContextHolder.engine.integrityCheckResult();
		} else {
			jsonUserList = null;
		}

		Objects.toString(jsonUserList);

		if (jsonUserList != null) {
			keyValueUserList = new ArrayList<>();
			int size = jsonUserList.size();

			for (int i = 0; i < size; i++) {
				String jsonStr = (String)jsonUserList.get(i);
				try {
					JSONObject integrityData = new JSONObject((String)jsonUserList.get(i));

					KeyValue integrityItem = new KeyValue();
					integrityItem.packageName = PrefsHelper.getJsonString(integrityData, "packageName");
					integrityItem.status = Integer.parseInt(PrefsHelper.getJsonString(integrityData, "result"));
					integrityItem.detectAppName = PrefsHelper.getJsonString(integrityData, "title");

					keyValueUserList.add(integrityItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return keyValueUserList;
	}

	@Override
	public int integrityCheckTotalStep(int iTotalStep) {
		int result = -1;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady())
			result = AppContextHolder.engine.integrityCheckTotalStep(iTotalStep);
		return result;
	}

	/**
	 * True only when one read returns all 68 leading characters and they contain the fixed marker.
	 * A shorter file, a missing file or a read error gives false.
	 */
	public boolean isEicarFile(String filePath) { // EICAR 테스트 파일 여부 확인

		boolean result = false;
		try {
			FileReader reader = new FileReader(filePath);
			char buff[] = new char[68];
			if (reader.read(buff, 0, 68) >= 68 && new String(buff).contains("X5O!P%@AP[4\\PZX54(P^)7CC)7}")) {
				result = true;
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean isSendingEVLog(String fileName) {
		Context context = this.context;

		dbManager.getClass();
		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getReadableDatabase(), 1);

			boolean temp = db.isNotReportComplete(fileName);
			return temp;
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}
	}

	@Override
	public boolean malwareScan(Handler iCB, int iScanType) {
		boolean isScan = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady()){
			int result = AppContextHolder.engine.malwareScan(iCB, iScanType);
			if (result == 0) isScan = true;
			if (result > 1) AppContextHolder.notifyError(iCB, result);
		}
		return isScan;
	}

	@Override
	public void progressCallback(boolean isSource, int total, int progress, String packageName) { 

		if(total == 1) return;

		Bundle arrayBundle = new Bundle();
		Message m = new Message();

		ArrayList<String> tempArray = new ArrayList<>();

		if (isSource == true) {
			tempArray.add(Integer.toString(70));
		} else { // appscan
			tempArray.add(Integer.toString(75));
		}

		// The hard-coded package name is never reported. Returning here drops the half-built row.
		if(packageName.contentEquals("jp.quatenex.lineantivirus.android")) {
			return;
		}

		tempArray.add(packageName);

		String appTitle = getAppTitle(appContext, packageName);
		tempArray.add(appTitle.isEmpty() ? packageName : appTitle);

		tempArray.add(null);
		tempArray.add(Integer.toString(total - 1));

		arrayBundle.putStringArrayList("MalScanInfo", tempArray);
		m.setData(arrayBundle);
		m.what = 1;

		if (callbackHandler != null)
			callbackHandler.sendMessage(m);
	}

	/*
		스캔 리스너 리무브
	 */
	@Override
	public void removeScanningListener(ScanningListener iCB) {

	}

	@Override
	public boolean resetCloudDiagnosisTime(Context context) {
		dbManager.getClass();
		DatabaseHelper helper = null;
		boolean returnVal = false;

		try {
			helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.begin();

			final String sql =  "UPDATE tbl_package_info SET c_diagnosis_time =  ? ";
			String[] bindArray = {null};
			db.execSQL(sql, bindArray);

			StringBuffer buffer = new StringBuffer("");
			for(int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

			helper.commit();
			returnVal = true;
		} catch (Exception e) {
			e.toString();
			returnVal = false;
		} finally {
			if (helper != null) {
				helper.release();
			}
		}

		return returnVal;
		
	}
	
	@Override
	public boolean resetCloudStatus(Context context, int cloudStatus) { // 클라우드 상태 리셋 : 시스템 앱 제외
		dbManager.getClass();
		DatabaseHelper helper = null;
		boolean returnVal = false;

		try {
			helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.begin();

			final String sql =  "UPDATE tbl_package_info SET c_status =  ? "
					+ " WHERE is_system_app == 0";
			String[] bindArray = {Integer.toString(cloudStatus)};
			db.execSQL(sql, bindArray);

			StringBuffer buffer = new StringBuffer("");
			for(int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

			helper.commit();
			returnVal = true;
		} catch (Exception e) {
			e.toString();
			returnVal = false;
		} finally {
			if (helper != null) {
				helper.release();
			}
		}

		return returnVal;
	}

	@Override
	public boolean resetCloudStatus(Context context, int cloudStatus, boolean all) { // 클라우드 상태 초기화
		dbManager.getClass();
		DatabaseHelper helper = null;
		boolean returnVal = false;

		try {
			helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.begin();

			StringBuffer sql = new StringBuffer("");
			if (all == true) sql.append("UPDATE tbl_package_info SET c_status =  ? WHERE package_name is not null and is_system_app == 0");
			else sql.append("UPDATE tbl_package_info SET c_status =  ?  WHERE is_system_app == 0");

			String[] bindArray = {Integer.toString(cloudStatus)};
			db.execSQL(sql.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for(int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

			helper.commit();
			returnVal = true;
		} catch (Exception e) {
			e.toString();
			returnVal = false;
		} finally {
			if (helper != null) {
				helper.release();
			}
		}

		return returnVal;
	}

	@Override
	public boolean resetLVEventLog() {
		Context context = this.context;
		dbManager.getClass();
		boolean returnVal = false;

		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();

			final String sql = "UPDATE tbl_package_info SET is_report_complete =  ? ";
			String[] bindArray = {Integer.toString(0)};
			db.execSQL(sql, bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

			returnVal = true;
		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return returnVal;
	}

	/*
		검색 재개 함수
	 */
	@Override
	public boolean scanResume() {
		boolean isResume = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady() && 0 == AppContextHolder.engine.scanResume())
			isResume = true;
		return isResume;
	}

	/*
		스캔 중지 함수
	 */
	@Override
	public boolean scanStop() {
		scanStopFlag = true;
		boolean isStop = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady()) {
			int result = AppContextHolder.engine.scanStop();
			if (result == 0) isStop = true;
			if (result > 1) AppContextHolder.notifyError(null, result);
		}
		return isStop;
	}

	/*
		스캔 대기 함수
	 */
	@Override
	public boolean scanWait() {
		boolean isWait = false;
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady() && 0 == AppContextHolder.engine.scanWait())
			isWait = true;
		return isWait;
	}

	@Override
	public int sendLVDetectLog(int limitSize) {
		int lastLeftSize = 0;
		int retryCount = 0;

		if(limitSize <= 0) return 0;

		if (isSendingDTLog == false) {
			isSendingDTLog = true;

			lastLeftSize = getLVDetectLogCount();

			if (lastLeftSize > 0) {
				// 이벤트 로그 전송 중이면 최대 60초 대기
				while (retryCount++ < 60 && isSendingEVLog) {
					delayTime(1000L);
				}

				AppLogger.INSTANCE.getLogger().addAttribute("AndroidId", BaseInformationHelper.getAndroidIdMd5(this.context));
				AppLogger.INSTANCE.getLogger().addAttribute("InstanceId", BaseInformationHelper.getAndroidIdSha256(this.context));

				dbManager.getClass();
				AppLogger.INSTANCE.getLogger().addAttribute("LV_Rooted", ScanHistory.checkRootStatus(this.context));
				
				JSONArray jsonFlash = new JSONArray();
				JSONArray jsonServer = new JSONArray();

				Context context = this.context;
				DatabaseHelper helper = null;
				List<Article> packageList;
				try {
					helper = DatabaseHelper.getInstance(context);
					AppDataStore db = new AppDataStore(helper.getReadableDatabase(), false, 3);
					packageList = db.listIncompleteReports(limitSize);
				} catch (Exception e) {
					throw new UncheckedDatabaseException(e);
				}

				String packageName;
				int packageCount = packageList.size();

				for(int i=0; i<packageCount; i++) {
					
					packageName =  ((Article)packageList.get(i)).title;
					if(packageName == null) continue;
					
					String dexSha1 = getDexSha1(packageName);
			        // When the first lookup yields null or "", the same ScanHistory query is tried
			        // once more.
			        if(dexSha1 == null || dexSha1.equals("")) dexSha1 = ScanHistory.queryHistoryText(this.context, packageName);
			         ((Article)packageList.get(i)).linkUrl = dexSha1;

			         String apkSha256 = getApkSha256(packageName);
			         if(apkSha256 == null || apkSha256.equals("")) apkSha256 = ScanHistory.queryHistoryValue(this.context, packageName);
			         ((Article)packageList.get(i)).category = apkSha256;

			         String signature = getSignature(packageName);
			         ((Article)packageList.get(i)).author = signature;
			         
			         try {
			             JSONObject jsonObj = new JSONObject();
			             jsonObj.put("PackageName", packageName);
			             jsonObj.put("AppTitle", ((Article)packageList.get(i)).subtitle);
			             jsonObj.put("DexSHA1", ((Article)packageList.get(i)).linkUrl);
			             jsonObj.put("ApkSHA256", ((Article)packageList.get(i)).category);
			             jsonObj.put("Signature", ((Article)packageList.get(i)).author);
			             jsonObj.put("DiagnosisTime", ((Article)packageList.get(i)).timestamp); 
			             // A null malware name makes the classification below throw. The catch
			             // then skips the item, which stays in the JSON arrays only if it was
			             // already added.
			             jsonObj.put("MalName", ((Article)packageList.get(i)).imageUrl); 

			             // 구분자가 있는 데이터는 서버식별 악성
			             if(((Article)packageList.get(i)).imageUrl.contains(":"))        
			                 jsonServer.put(jsonObj);
			             else
			                 jsonFlash.put(jsonObj);

			             // The report is marked complete only after its JSON is built and
			             // classified. An item that fails earlier stays incomplete and is retried
			             // on a later call.
			             updateLVDetectLog(packageName);
			         }catch(Exception e) {
			             e.printStackTrace();
			         }
				}

				// Each array is attached only when non-empty, so a batch with no server-identified
				// names carries no SERVER_APP_INFO attribute.
				if (jsonFlash.length() > 0)
					AppLogger.INSTANCE.getLogger().addAttribute("DETECT_APP_INFO", jsonFlash.toString());

				if (jsonServer.length() > 0)
					AppLogger.INSTANCE.getLogger().addAttribute("SERVER_APP_INFO", jsonServer.toString());

				AppLogger.INSTANCE.getLogger().i("NAVER Vaccine Detect");
			}

			isSendingDTLog = false;
		}

		return lastLeftSize;
	}

	/*
		이벤트 로깅목적의 컨트롤러 함수
	 */
	@Override
	public int sendLVEventLog(int limitSize) {
		int lastLeftSize = 0;

		if(limitSize <= 0) return 0;

		if (isSendingEVLog == false) {
			isSendingEVLog = true;

			lastLeftSize = getLVEventLogCount();

			if (lastLeftSize > 0) {

				ItemGroup device = getLVEventLog(limitSize);
				ArrayList<DeviceInfo> deviceList = device.items;
				JSONArray logArray = new JSONArray();

				AppLogger.INSTANCE.getLogger().addAttribute("AndroidId", device.name);
				AppLogger.INSTANCE.getLogger().addAttribute("InstanceId", device.address);
				AppLogger.INSTANCE.getLogger().addAttribute("LV_EngineVer", device.kind);
				AppLogger.INSTANCE.getLogger().addAttribute("BrickVer", null);
				AppLogger.INSTANCE.getLogger().addAttribute("BrickDNS", null);

				dbManager.getClass();
				AppLogger.INSTANCE.getLogger().addAttribute("LV_Rooted", ScanHistory.checkRootStatus(this.context));

				int eventCount = deviceList.size();
				String packageName;

				for (int i = 0; i < eventCount; i++) {
					
					DeviceInfo packageInfo = ((DeviceInfo)deviceList.get(i));
					packageName =  packageInfo.userAgent;
					
					if(packageName == null) continue;

					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("PackageName", packageName);
						jsonObj.put("AppTitle", packageInfo.locale);
						jsonObj.put("FileName", packageInfo.carrier);
						jsonObj.put("DexSHA1", packageInfo.buildId);
						jsonObj.put("ApkSHA256", packageInfo.appVersion);
						
						jsonObj.put("Signature", null); // signature 
						jsonObj.put("AppVersionCode", packageInfo.platform);
						jsonObj.put("AppVersionName", packageInfo.deviceModel);
						jsonObj.put("AppInstallTime", packageInfo.sessionStart);
						jsonObj.put("Installer", packageInfo.networkType); // appInstaller
						jsonObj.put("IsExclude", packageInfo.screenDensity);
						jsonObj.put("IsSystemApp", packageInfo.osVersion);
						jsonObj.put("AppPermission", packageInfo.flags);
						jsonObj.put("CertIssuer", packageInfo.region);
						jsonObj.put("CertSerialNumber", packageInfo.nonce);
						jsonObj.put("CertPublicKeyMD5", packageInfo.referrer);

						jsonObj.put("DexSize", packageInfo.expiresAt);
						jsonObj.put("SSDEEP", packageInfo.token);

						// A package is marked sent only after its JSON object has been added to
						// the array.
						logArray.put(jsonObj);
						
						// update DB
						updateLVEventLog(packageName, 1);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (logArray.length() > 0) {
					AppLogger.INSTANCE.getLogger().addAttribute("APP_INFO", logArray.toString());
					AppLogger.INSTANCE.getLogger().i("NAVER Vaccine Service");
				}
			}

			isSendingEVLog = false;
		}

		return lastLeftSize;
	}

	@Override
	public void sendLVExtraFuncEventLog(int action) {
		if (action == 82) {
			AppLogger.INSTANCE.getLogger().addAttribute("FUNC", "SDELETE");
		} else if (action == 83) {
			AppLogger.INSTANCE.getLogger().addAttribute("FUNC", "APP_MANAGE");
		} else if (action == 84) {
			AppLogger.INSTANCE.getLogger().addAttribute("FUNC", "INDIVIDUALS");
		} else if (action == 85) {
			AppLogger.INSTANCE.getLogger().addAttribute("FUNC", "RESERVE_SCAN");

			ArrayList<Integer> reserve = reserveScanHelper.getScheduleValues();
			StringBuilder reserveTime = new StringBuilder();
			
			if(reserve.get(0) != null) reserveTime.append(reserve.get(0).toString() + "/");
			else reserveTime.append("null" + "/");
			
			if(reserve.get(1) != null) reserveTime.append(reserve.get(1).toString() + "/");
			else reserveTime.append("null" + "/");
			
			if(reserve.get(2) != null) reserveTime.append(reserve.get(2).toString());
			else reserveTime.append("null");
			
			AppLogger.INSTANCE.getLogger().addAttribute("RESERVE_TIME", reserveTime.toString());

		} else {
			AppLogger.INSTANCE.getLogger().addAttribute("FUNC", "UNKNOWN");
		}

		AppLogger.INSTANCE.getLogger().addAttribute("AndroidId", BaseInformationHelper.getAndroidIdMd5(context));

		String runtime = new SimpleDateFormat("yyyyMMdd HH:mm").format(new Date(System.currentTimeMillis()));
		AppLogger.INSTANCE.getLogger().addAttribute("RunTime", runtime);
		AppLogger.INSTANCE.getLogger().i("NAVER Vaccine Extra Function");
	}

	@Override
	public boolean sendSafeAppLog(String item, int excludeType) {
		boolean result = true;

		if (item == null || item.equals("")) {
			result = false;
		}
		else {
			AppLogger.INSTANCE.getLogger().addAttribute("AndroidId", BaseInformationHelper.getAndroidIdMd5(this.context));
			AppLogger.INSTANCE.getLogger().addAttribute("InstanceId", BaseInformationHelper.getAndroidIdSha256(this.context));

			dbManager.getClass();
			AppLogger.INSTANCE.getLogger().addAttribute("LV_Rooted", ScanHistory.checkRootStatus(this.context));

			JSONArray safeAppInfo = new JSONArray();

			try {
				JSONObject jsonObj = new JSONObject();

				String dexSHA1 = getDexSha1(item);
		        if(dexSHA1 == null || dexSHA1.equals("")) dexSHA1 = ScanHistory.queryHistoryText(this.context, item);

				String apkSHA256 = getApkSha256(item);
				if(apkSHA256 == null || apkSHA256.equals("")) apkSHA256 = ScanHistory.queryHistoryValue(this.context, item);

				jsonObj.put("PackageName", item);
				jsonObj.put("DexSHA1", dexSHA1);
				jsonObj.put("ApkSHA256", apkSHA256);
				jsonObj.put("ExcludeType", excludeType);
				safeAppInfo.put(jsonObj);
			} catch (Exception e) {
				e.printStackTrace();
			}

			AppLogger.INSTANCE.getLogger().addAttribute("SAFE_APP_INFO", safeAppInfo.toString());
			AppLogger.INSTANCE.getLogger().i("NAVER Vaccine SafeAPP SET");
		}

		return result;
	}

	@Override
	public void setIntegrityData(ArrayList integrityAppList) {
		ScanEngine scan = (ScanEngine) getScan();
		scan.getClass();
		if (AppContextHolder.isEngineReady())
			AppContextHolder.engine.setIntegrityData(integrityAppList);
	}

	@Override
	public void setOldDBExcludeApp(ArrayList excludeList) {
		Context context = this.context;

		DatabaseHelper helper = null;
		try {
			helper = DatabaseHelper.getInstance(context);

			helper.begin();
			if (false == DatabaseHelper.hasOldExcludeApps(helper.getWritableDatabase())) {
				DatabaseHelper.insertOldExcludeApps(helper.getWritableDatabase(), excludeList);
			}
			helper.commit();
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
	}

	/*
		엔진 연결 해제 함수
	 */
	@Override
	public boolean unbindEngine(Context iCtx) {
		getScan().getClass();
		return true;
	}

	/**
	 * Sets apk_sha256 on every row with this package name, outside any transaction. Returns true
	 * or throws UncheckedDatabaseException.
	 */
	public boolean updateApkSha256(String packageName, String sha256) {
		Context context = this.context;
		dbManager.getClass();
		boolean returnVal = true;

		try {
			DatabaseHelper helper;
			helper = DatabaseHelper.getInstance(context);

			SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

			StringBuffer params = new StringBuffer();
			params.append("UPDATE tbl_package_info SET apk_sha256 =  ? ");
			params.append(" WHERE package_name = ?");

			String[] bindArray = {sha256, packageName};
			sqLiteDatabase.execSQL(params.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return returnVal;
	}

	@Override
	public void updateAppLastRunningTime(Context context, ArrayList list, ArrayList list2) {
		dbManager.getClass();
		DatabaseHelper helper = null;

		try {
			helper = DatabaseHelper.getInstance(context);
			AppDataStore db = new AppDataStore(helper.getWritableDatabase(), 1);

			helper.begin();
			db.updateRunningTimes(list, list2);
			helper.commit();
		} catch (Exception e) {
			e.toString();
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
	}

	@Override
	public boolean updateCloudDiagnosisTime(Context context) { 
		dbManager.getClass();
		DatabaseHelper helper = null;
		boolean returnVal = false;

		try {
			helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.begin();

			final String sql =  "UPDATE tbl_package_info SET c_diagnosis_time =  ? "
					+ " WHERE c_status = 1"; 

			String[] bindArray = {Long.toString(System.currentTimeMillis())};
			db.execSQL(sql, bindArray);

			StringBuffer buffer = new StringBuffer("");
			for(int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

			helper.commit();
			returnVal = true;
		} catch (Exception e) {
			e.toString();
			returnVal = false;
		} finally {
			if (helper != null) {
				helper.release();
			}
		}

		return returnVal;
	}

    @Override
    public boolean updateCloudStatus(Context context, String packageName, int cloudStatus) {
        dbManager.getClass();
        DatabaseHelper helper = null;
        boolean returnVal = false;

        try {
            helper = DatabaseHelper.getInstance(context);

            AppDataStore db = new AppDataStore(helper.getWritableDatabase(), 1);

            helper.begin();
            db.updateCStatus(cloudStatus, packageName);
            helper.commit();
            returnVal = true;
        }catch(Exception e) {
            e.toString();
            returnVal = false;

        }finally {
            if (helper != null) {
                helper.release();
            }
        }
        return returnVal;
    }

	/**
	 * Sets dex_sha1 on every row with this package name, outside any transaction. getLVEventLog
	 * calls it when APK info yields a hash.
	 */
	public boolean updateDexSha1(String packageName, String sha1) {
		Context context = this.context;
		dbManager.getClass();
		boolean returnVal = true;

		try {
			DatabaseHelper helper;
			helper = DatabaseHelper.getInstance(context);

			SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

			StringBuffer params = new StringBuffer();
			params.append("UPDATE tbl_package_info SET dex_sha1 =  ? ");
			params.append(" WHERE package_name = ?");

			String[] bindArray = {sha1, packageName};
			sqLiteDatabase.execSQL(params.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return returnVal;
	}

	@Override
	public void updateDiagnosisTime(Context context, String packageName) {
		dbManager.getClass();
		DatabaseHelper helper = null;

		try {
			helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.begin();

			StringBuffer buf = new StringBuffer("");
			buf.append("UPDATE tbl_package_info SET diagnosis_time =  ? ");
			buf.append(" WHERE package_name =  ? ");

			String[] bindArray = {Long.toString(System.currentTimeMillis()), packageName};
			db.execSQL(buf.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

			helper.commit();
		} catch (Exception e) {
			e.toString();
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
	}

	/**
	 * Marks every tbl_report_info row for this package complete, so getLVDetectLogCount no longer
	 * counts them.
	 */
	public boolean updateLVDetectLog(String packageName) {
		Context context = this.context;
		dbManager.getClass();
		boolean returnVal = true;

		try {
			DatabaseHelper helper;
			helper = DatabaseHelper.getInstance(context);

			SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

			StringBuffer params = new StringBuffer();
			params.append("UPDATE tbl_report_info SET is_report_complete =  ? ");
			params.append(" WHERE package_name = ?");

			String[] bindArray = {Integer.toString(1), packageName};
			sqLiteDatabase.execSQL(params.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return returnVal;
	}

	/**
	 * Writes the given completion value to tbl_package_info. This file passes 1 after an event is
	 * exported and 3 when getEntryByPackageName finds an unfinished report. Errors are rethrown
	 * unchecked.
	 */
	public boolean updateLVEventLog(String packageName, int is_completed) {
		Context context = this.context;
		dbManager.getClass();

		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

			StringBuffer params = new StringBuffer();
			params.append("UPDATE tbl_package_info SET is_report_complete =  ? ");
			params.append(" WHERE package_name = ?");

			String[] bindArray = {Integer.toString(is_completed), packageName};
			sqLiteDatabase.execSQL(params.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return true;
	}

	@Override
	public void updateScanIntegrityApp(String packageName, int status) {
		Context context = this.context;
		dbManager.getClass();
		DatabaseHelper helper = null;

		try {
			helper = DatabaseHelper.getInstance(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.begin();

			StringBuffer params = new StringBuffer();
			params.append("UPDATE tbl_package_info SET is_report_complete =  ? , app_last_update_time =  ? ");
			params.append(" WHERE package_name = ?");
			String[] bindArray = {Integer.toString(status), Long.toString(System.currentTimeMillis()), packageName};
			db.execSQL(params.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

			helper.commit();
		} catch (Exception e) {
			e.toString();
			throw new UncheckedDatabaseException(e);
		} finally {
			if (helper != null) {
				helper.release();
			}
		}
	}

	/**
	 * Sets the signature column on every row with this package name, outside any transaction.
	 * Returns true or throws.
	 */
	public boolean updateSignature(String packageName, String sign) {
		Context context = this.context;
		dbManager.getClass();
		boolean returnVal = true;

		try {
			DatabaseHelper helper;
			helper = DatabaseHelper.getInstance(context);

			SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();

			StringBuffer params = new StringBuffer();
			params.append("UPDATE tbl_package_info SET signature =  ? ");
			params.append(" WHERE package_name = ?");

			String[] bindArray = {sign, packageName};
			sqLiteDatabase.execSQL(params.toString(), bindArray);

			StringBuffer buffer = new StringBuffer("");
			for (int index = 0; index < bindArray.length; index++) {
				buffer.append(bindArray[index]);
				buffer.append(",");
			}

		} catch (Exception e) {
			throw new UncheckedDatabaseException(e);
		}

		return returnVal;
	}

}
