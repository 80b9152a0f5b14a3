/*
 * Splash screen that sets up the notice service, then on each start either loads the app database
 * in a background task or, once an earlier load has finished, refreshes the data table and hands
 * off to monitoring. onStart picks the path. A stored database version below 6 reads the old
 * exclude list into oldDbExcludeApps and asks the scan facade whether the phone database is old.
 * An old database, or an unset first-load flag, starts LoadDbTask. onTaskFinished, the
 * UpdateListener callback, writes that flag and sets the real-time monitor state from the saved
 * setting. onCreate must run first because it creates the handler that scheduleMainStart posts to.
 */
package jp.quatenex.lineantivirus.android.ui.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import java.util.ArrayList;
import java.util.Locale;

import jp.quatenex.common.android.notice.NoticeConfig;
import jp.quatenex.common.android.notice.NoticeListener;
import jp.quatenex.common.android.notice.NoticeManager;
import jp.quatenex.common.android.notice.board.model.BoardController;
import jp.quatenex.common.android.notice.model.Phase;
import jp.quatenex.common.android.notice.model.ServerType;
import jp.quatenex.common.android.notice.res.NoticeResources;
import jp.quatenex.common.android.notice.util.LocaleUtil;
import jp.quatenex.lineantivirus.android.MobileVirusApplication;
import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.agent.AgentManager;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.agent.settings.RealTimeSettings;
import jp.quatenex.lineantivirus.android.common.Intenter;
import jp.quatenex.lineantivirus.android.database.model.AppEntry;
import jp.quatenex.lineantivirus.android.handler.ScanEventListener;
import jp.quatenex.lineantivirus.android.task.listener.UpdateListener;
import jp.quatenex.lineantivirus.android.ui.VaccineBaseActivity;
import jp.quatenex.lineantivirus.android.util.AppPrefs;
import jp.quatenex.lineantivirus.android.util.Logger;

public class VaccineSplashActivity extends VaccineBaseActivity implements UpdateListener {
	static final Logger LOG = new Logger(VaccineSplashActivity.class.getSimpleName());
	
	/**
	 * Created in onCreate; scheduleMainStart posts startRunnable to it, so that method must not
	 * run before onCreate.
	 */
	Handler				handler;
	private LoadDbTask	loadTask		= null;

	private RealTimeSettings	settingsAgent = null;
	private IScanFacade			scanFacade = null;
	
	/**
	 * Set in onTaskFinished from the real-time setting, and only when the load completed.
	 */
	private boolean hasPendingUpdate = false;
	/**
	 * On the on path this holds the result of enabling the monitor; on the off path it holds the
	 * monitor state read back after disabling it.
	 */
	private boolean updateApplied = false;
	
	public NoticeListener	noticeListener	= new SplashNoticeListener(this);
	
	ScanEventListener		scanListener	= new ScanResultListener(this);

	/**
	 * Filled in onStart only when the stored database version is below 6; being static, it
	 * outlives this activity instance.
	 */
	public static ArrayList <AppEntry> oldDbExcludeApps;

	private ActivityReceiver	activityReceiver;
	
	Runnable				startRunnable	= new StartRunnable(this);
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Logger.trace();

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes before
		// the layout is chosen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The device model "IS03" gets its own splash layout; every other model uses the default
		// one.
		setContentView(Build.MODEL.equals("IS03")? R.layout.splashis03: R.layout.splash);
		
		// 公知通信
		try
		{
			NoticeConfig.init();
			NoticeManager.attach(VaccineSplashActivity.this);
			NoticeManager.setListener(noticeListener);
		
			Locale locale = Locale.getDefault();
		
	        // {{{ 必須設定
			NoticeConfig.setAppId("your_notice_app_id");
			NoticeConfig.setPhase(Phase.REAL);
			NoticeConfig.setServerType(ServerType.DEFAULT);
			NoticeConfig.setDefaultLanguage("en");
			NoticeConfig.setLanguage(LocaleUtil.getLanguage(locale));
			NoticeConfig.setCountry(LocaleUtil.getCountry(locale));
			NoticeConfig.setRefreshInterval(120L);
			// }}}
			
			BoardController boardController = new BoardController();
			boardController.boardId = "notice"; // 必須
			boardController.title = NoticeResources.getString("board_title_notice");
			NoticeConfig.setBoardController(boardController);
		}
		catch (Exception e)
		{
			// Any failure in the notice setup is swallowed, so the splash still gets its handler
			// and receiver below.
			;
		}

		handler = new Handler();

		activityReceiver = new ActivityReceiver(this);
	}

	void saveOldDbExcludeApps(ArrayList list) {
		AgentManager.getInstance().getScanFacade(getApplicationContext()).setOldDBExcludeApp(list);
	}

	final void scheduleMainStart() {
		// A return of 0 posts nothing here; any other value retries by posting startRunnable after
		// 2 * 1000 = 2000 ms.
		int err = AgentManager.getInstance().getMonitorAgent(getApplicationContext()).register(scanListener);
		Logger.debug();
		if (0 != err) {
			handler.postDelayed(startRunnable, 2 * 1000);
		}
	}

	void goMainActivity() {
		Intenter.goMainActivity();
		finish();
	}

	boolean insertAppPackageInfo() {
		return AgentManager.getInstance().getScanFacade(getApplicationContext()).insertAppPackageInfo();
	}
	
	@Override
	public final void onTaskFinished(boolean complete) {

		settingsAgent = AgentManager.getInstance().getRealTimeSettings(getApplicationContext());
		scanFacade = AgentManager.getInstance().getScanFacade(getApplicationContext());
		// The flag is written once the load task has finished, so a start cut short before then
		// loads again. The next onStart takes the early path.
		SharedPreferences preference = getApplicationContext().getSharedPreferences("vaccine_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// commit writes to storage before returning, so the flag is in place before the monitor
		// state is changed below.
		editor.putBoolean("key_is_first_app_loading", true);
		editor.commit();

		// An incomplete load leaves the monitor untouched; only the flag above is written.
		if (true == complete) {
			hasPendingUpdate = settingsAgent.isRealTimeOn();

			// With real-time on, the monitor is enabled and applied. With it off, the off state is
			// applied only when setMonitorEnabled(false) reports success.
			if (true == hasPendingUpdate) {
				updateApplied = settingsAgent.setMonitorEnabled(true);
				settingsAgent.applyMonitorState(true);
			} else if (settingsAgent.setMonitorEnabled(false))
			{
				updateApplied = settingsAgent.isMonitorEnabled();
				settingsAgent.applyMonitorState(false);
			}
		}
			
		return;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.trace();

		// Stays false unless the version check below runs and reports an old phone database; true
		// forces the load path even when the first-load flag is set.
		boolean currentPhoneDb = false;
		// 旧バージョンのDBを確認
		if (6 > AppPrefs.getDbVersion(MobileVirusApplication.getAppContext()))
		{
			Logger.info();
			new StringBuilder("into getSPDBVersion true : ").append(Integer.toString(AppPrefs.getDbVersion(MobileVirusApplication.getAppContext())));
			Logger.info();
			oldDbExcludeApps = new ArrayList <AppEntry>();
			oldDbExcludeApps = AgentManager.getInstance().getScanFacade(getApplicationContext()).getOldDBExcludeApp();
			currentPhoneDb = AgentManager.getInstance().getScanFacade(getApplicationContext()).chekDBOldVersion();
		}
		
		// 既に起動した後
		if (true != currentPhoneDb)
		{
			SharedPreferences preference = getApplicationContext().getSharedPreferences("vaccine_preferences",
					Context.MODE_PRIVATE);
			// Defaults to false, so a first run, or one whose load never finished, falls through
			// to starting LoadDbTask.
			boolean bFstAp = preference.getBoolean("key_is_first_app_loading", false);

			if (true == bFstAp) {
				IScanFacade scanFacade = AgentManager.getInstance().getScanFacade(getApplicationContext());
				scanFacade.doUpdateDataTable();
				scheduleMainStart();
				return;
			}
		}

		Logger.trace();
		// 初回起動処理
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// 処理スレッドを再起動
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadDbTask(this, getApplicationContext());
			loadTask.execute();
		}

	}
}
