package jp.quatenex.lineantivirus.android;

import android.app.Application;
import android.content.Context;

import app.AppLogger;
import app.AppLoggerBuilder;
import jp.quatenex.android.commons.util.ErrorReporter;
import jp.quatenex.lineantivirus.android.common.NotifierManager;
import jp.quatenex.lineantivirus.android.common.crashreport.CustomErrorReport;

/**
 * The application object. Android creates it from the manifest; onCreate publishes it through the
 * static fields that the rest of the program reads.
 */
public class MobileVirusApplication extends Application {
	public static MobileVirusApplication instance;
	public static MobileVirusApplication app;
	public static Context appContext;

	public final NotifierManager notifierManager = new NotifierManager();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		app = this;
		appContext = getApplicationContext();
		// The log reporter: crash handler and stored events first, then the logger (with the ANR
		// watchdog and the start's session log); without a collector setting it stays a no-op.
		AppLogger.INSTANCE.init(this);
		new AppLoggerBuilder().build();
		// The error reporter goes in front of the log reporter's crash handler and hands each crash
		// on to it; its reports carry the app's details (CustomErrorReport) and go to
		// ReportSendThread.serverUrl. No project id is known: the library's default is used.
		ErrorReporter.setup(this, null);
		ErrorReporter.setFilterAtCurrentReporter(new CustomErrorReport(this));
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static Context getContext() {
		return appContext;
	}
}
