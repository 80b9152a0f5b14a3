/*
 * Five cached fields, each built by one synchronized getter and also reached through alias getters
 * that only delegate to it. Whichever context reaches a getter first decides what that object is
 * built with, and later contexts are ignored, so an agent cannot be rebuilt with another context.
 * Because getInstance and every building getter are synchronized, two threads cannot create two
 * copies of anything.
 */
package jp.quatenex.lineantivirus.android.agent;

import android.content.Context;

import app.agent.AgentContainer;
import app.agent.query.DbQueryAgent;
import app.scanreport.ScanReportStore;
import app.solrizo.PackageDatabaseStore;
import app.vaccine.engine.VaccineEngineAgent;
import engine.AppContextHolder;
import jp.quatenex.lineantivirus.android.agent.scan.IScanFacade;
import jp.quatenex.lineantivirus.android.agent.scan.impl.ScanFacadeImpl;
import monitor.AgentMonitor;
import prefs.ScanSettingsImpl;
import provider.AppListProvider;
import settings.ScanSettings;

/**
 * Hands out one agent of each kind for the whole process, built on first request with the
 * application context. The getters that share a return type return the same agent.
 */
public final class AgentManager {
	/**
	 * Set only in getInstance and never reset, so the agents it holds live as long as the process.
	 */
	private static AgentManager instance;

	/**
	 * Vendor-name lookups; set by its first user (WifiArpScanTask).
	 */
	public DbQueryAgent dbQueryAgent;

	private ScanFacadeImpl scanFacade;
	private ScanSettingsImpl scanSettings;
	private VaccineEngineAgent engineAgent;
	private ScanReportStore reportStore;
	private PackageDatabaseStore packageStore;

	/**
	 * Locks on the class, so concurrent first calls still produce a single AgentManager.
	 */
	public static synchronized AgentManager getInstance() {
		if (instance == null) {
			instance = new AgentManager();
		}
		return instance;
	}

	/**
	 * A null context (ScanFacadeImpl asks before it has one) falls back to the stored one.
	 */
	private static Context appContext(Context context) {
		// getApplicationContext keeps a passed-in Activity from being held by a process-wide
		// object; with null, the result is whatever AppContextHolder holds, which AgentBase fills
		// in and which may itself still be null.
		return context != null ? context.getApplicationContext() : AppContextHolder.context;
	}

	/**
	 * The lock is this AgentManager, shared with the other building getters, so only one agent is
	 * constructed at a time.
	 */
	public synchronized IScanFacade getScanFacade(Context context) {
		if (scanFacade == null) {
			scanFacade = new ScanFacadeImpl(appContext(context));
		}
		return scanFacade;
	}

	public IScanFacade getEngineAgent(Context context) {
		return getScanFacade(context);
	}

	public IScanFacade getDiagnosisManager(Context context) {
		return getScanFacade(context);
	}

	public IScanFacade getAgent(Context context) {
		return getScanFacade(context);
	}

	public IScanFacade getScanAgent(Context context) {
		return getScanFacade(context);
	}

	public synchronized ScanSettings getScanSettings(Context context) {
		if (scanSettings == null) {
			scanSettings = new ScanSettingsImpl(appContext(context));
		}
		return scanSettings;
	}

	public ScanSettings getSettingsAgent(Context context) {
		return getScanSettings(context);
	}

	/**
	 * Declared as AgentMonitor, but the object is a VaccineEngineAgent, which ReserveScanReceiver
	 * casts back to in order to call bindVaccineEngine.
	 */
	public synchronized AgentMonitor getMonitor(Context context) {
		if (engineAgent == null) {
			engineAgent = new VaccineEngineAgent(appContext(context));
		}
		return engineAgent;
	}

	public AgentMonitor getAgentMonitor(Context context) {
		return getMonitor(context);
	}

	public synchronized ScanReportStore getReportStore(Context context) {
		if (reportStore == null) {
			reportStore = new ScanReportStore(appContext(context));
		}
		return reportStore;
	}

	/**
	 * The AppListProvider view of the same ScanReportStore that getReportStore returns.
	 */
	public AppListProvider getAppListProvider(Context context) {
		return getReportStore(context);
	}

	public AppListProvider getProvider(Context context) {
		return getReportStore(context);
	}

	public AppListProvider getReportProvider(Context context) {
		return getReportStore(context);
	}

	public AppListProvider getReportAgent(Context context) {
		return getReportStore(context);
	}

	/**
	 * A PackageDatabaseStore exposed as AgentContainer; the four aliases below return this same
	 * object.
	 */
	public synchronized AgentContainer getContainer(Context context) {
		if (packageStore == null) {
			packageStore = new PackageDatabaseStore(appContext(context));
		}
		return packageStore;
	}

	public AgentContainer getAgentContainer(Context context) {
		return getContainer(context);
	}

	public AgentContainer getStore(Context context) {
		return getContainer(context);
	}

	public AgentContainer getDataSource(Context context) {
		return getContainer(context);
	}

	public AgentContainer getAppListStore(Context context) {
		return getContainer(context);
	}
}
