package jp.quatenex.lineantivirus.android.agent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.engine.EngineBind;
import app.engine.impl.EngineBindImpl;
import engine.AppContextHolder;
import engine.ScanEngine;
import update.EngineUpdateTask;
import update.IpUpdateTask;

/**
 * Base of the agents that AgentManager hands out. Each keeps the context it was built with; the
 * first one also gives AppContextHolder its context. The engine parts are made on first use.
 */
public class AgentBase {
	protected final Context context;

	private ScanEngine scan;
	private EngineUpdateTask update;
	private IpUpdateTask ipUpdate;
	private EngineBind bind;

	public AgentBase(Context context) {
		this.context = context;
		if (AppContextHolder.context == null && context != null) {
			AppContextHolder.context = context.getApplicationContext();
		}
	}

	public final ScanEngine getScan() {
		if (scan == null) {
			scan = new ScanEngine();
		}
		return scan;
	}

	public final EngineUpdateTask getUpdate() {
		if (update == null) {
			update = new EngineUpdateTask();
		}
		return update;
	}

	public final IpUpdateTask getIPUpdate() {
		if (ipUpdate == null) {
			ipUpdate = new IpUpdateTask();
		}
		return ipUpdate;
	}

	public final EngineBind getBind() {
		if (bind == null) {
			bind = new EngineBindImpl();
		}
		return bind;
	}

	/**
	 * True when a network is connected that updates may use: Wi-Fi always, the mobile network
	 * only when the settings allow it.
	 */
	public final boolean isNetworkCheck() {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return AgentManager.getInstance().getScanSettings(context).isOnlyWifi();
		}
		return true;
	}
}
