package com.nhn.android.vaccine.msec.umgr;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nhn.android.vaccine.msec.cmgr.CMgr;
import com.nhn.android.vaccine.msec.smgr.SMger;
import com.nhn.android.vaccine.msec.umgr.edwn.EInfo;
import com.nhn.android.vaccine.msec.umgr.edwn.EParser;
import com.nhn.android.vaccine.msec.umgr.edwn.EUr;

/**
 * Engine update manager. An update brings the engine files into files/tmp (the bundled assets,
 * then the engine server's newer ones through EUr), installs them into files/ when they are a
 * complete set newer than the installed engine (keeping a backup to fall back on), records the
 * version and reloads the engine. The caller's Messenger gets one message whose what is the
 * result: 0 installed, 1 already up to date, 5 no network and nothing to install, 6 internal error.
 */
public class UMger {
	public static final int UPDATED = 0;
	public static final int UP_TO_DATE = 1;
	public static final int NETWORK_ERROR = 5;
	public static final int INTERNAL_ERROR = 6;

	private static Context context;
	private static volatile boolean canceled;

	/**
	 * Also records the version of the engine installed in files/ as the current one; with none
	 * installed (a fresh install), starts an update, which installs the shipped engine or the
	 * server's newer one.
	 */
	public static void setUpdateContext(Context ctx) {
		context = ctx;
		String installed = getEngineVersion(ctx);
		if (installed != null && !installed.equals("fail")) {
			new CMgr().setCurrentEngineVersion(ctx, CMgr.ConfigurationValue.CurrentEngineVersion, installed);
		} else {
			engineUpdateStart(null);
		}
	}

	/**
	 * The "ev=" version of the installed files/mvc.mve, null when it has none.
	 */
	public static String getEngineVersion(Context ctx) {
		return new EInfo().getMetaFileEngineVersion(ctx);
	}

	/**
	 * Asks the engine server for its meta file (EUr keeps it in files/tmp only when it is newer):
	 * 1 when the server's engine is newer than the installed one, 5 when the meta file
	 * can't be fetched, else 0.
	 */
	public static int checkEngineVersion(String inVersion) {
		String newVersion = new EUr().newEngineVersion(context);
		if ("4".equals(newVersion)) {
			return NETWORK_ERROR;
		}
		return new EParser().engineVersionVerification(context, newVersion);
	}

	public static int engineUpdateStart(final Messenger messenger) {
		int state = SMger.setUpdateStart();
		if (state == SMger.FULL_SCANNING) {
			return state;
		}
		canceled = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = update();
				SMger.clearUpdating();
				SMger.clearUpdateWaiting();
				SMger.setUpdateComplete();
				if (messenger != null) {
					try {
						messenger.send(Message.obtain(null, result));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		return SMger.SUCCESS;
	}

	public static int engineUpdateCancel() {
		canceled = true;
		return SMger.SUCCESS;
	}

	/**
	 * Started by the weekly alarm (UScheTask). As before a scan's update, the server's meta file
	 * is fetched first; the update runs only when it names a newer engine.
	 */
	public static void startFromAutoUpdater() {
		if (context != null && checkEngineVersion(getEngineVersion(context)) == 1
				&& SMger.setUpdateStart() != SMger.FULL_SCANNING) {
			canceled = false;
			update();
			SMger.clearUpdating();
			SMger.clearUpdateWaiting();
		}
	}

	private static synchronized int update() {
		EInfo einfo = new EInfo();
		EParser eparser = new EParser();
		EUr.copyAssetsToTmpIfNeeded(context);
		int download = new EUr().EngineDownloadRun(context);
		if (canceled) {
			einfo.deleteFileOfTmpDirectory(context);
			return INTERNAL_ERROR;
		}
		String tmpMeta = context.getFilesDir().getAbsolutePath() + "/tmp/mvc.mve";
		if (eparser.metaFileStatusCheck(tmpMeta) != 1) {
			return download == 15 || download == 2 ? NETWORK_ERROR : UP_TO_DATE;
		}
		String newVersion = eparser.getEngineFileVersion(tmpMeta);
		if (eparser.filesVerification(context) == 0 && eparser.engineVersionVerification(context, newVersion) == 0) {
			einfo.deleteFileOfTmpDirectory(context);
			return UP_TO_DATE;
		}
		einfo.deleteFileOfBackupDirectory(context);
		einfo.moveFilesToBackup(context);
		einfo.moveTmpToFiles(context);
		if (eparser.filesVerification(context) != 0) {
			einfo.moveBackupToFiles(context);
			return INTERNAL_ERROR;
		}
		einfo.deleteFileOfTmpDirectory(context);
		new CMgr().setCurrentEngineVersion(context, CMgr.ConfigurationValue.CurrentEngineVersion, newVersion);
		SMger.LoadEngine(context);
		return UPDATED;
	}
}
