package prefs;

import android.content.Context;

import com.nhn.android.vaccine.msec.cmgr.CMgr;

import java.util.ArrayList;

import engine.AppContextHolder;
import jp.quatenex.lineantivirus.android.agent.AgentBase;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;
import jp.quatenex.lineantivirus.android.handler.MonitoringService;
import settings.ScanSettings;

/**
 * The settings agent. Flags live in the engine's "Config" store under the engine's own keys (CMgr
 * ON is 0), so the engine service and the app read the same values. The real-time service calls
 * go to AppContextHolder.engine.
 */
public final class ScanSettingsImpl extends AgentBase implements ScanSettings {
	private final CMgr config = new CMgr();

	public ScanSettingsImpl(Context context) {
		super(context);
	}

	private boolean isOn(String key) {
		return config.getConfigurationValue(context, key) == CMgr.ON;
	}

	private boolean store(String key, boolean value) {
		return config.setConfigurationValue(context, key, value) == CMgr.SUCCESS;
	}

	@Override
	public boolean isRealtimeEnabled() {
		return isOn(CMgr.ConfigurationValue.RealTime);
	}

	@Override
	public boolean setRealtimeEnabled(boolean enabled) {
		return store(CMgr.ConfigurationValue.RealTime, enabled);
	}

	@Override
	public boolean isNoticeEnabled() {
		return isOn(CMgr.ConfigurationValue.RealTimeAlert);
	}

	@Override
	public boolean setNoticeEnabled(boolean enabled) {
		return store(CMgr.ConfigurationValue.RealTimeAlert, enabled);
	}

	@Override
	public boolean isOnlyWifi() {
		return isOn(CMgr.ConfigurationValue.NetworkUpdate);
	}

	@Override
	public boolean setOnlyWifi(boolean mobileAllowed) {
		return store(CMgr.ConfigurationValue.NetworkUpdate, mobileAllowed);
	}

	@Override
	public boolean isEngineAutoUpdate() {
		return isOn(CMgr.ConfigurationValue.EngineAutoUpdate);
	}

	@Override
	public boolean isReservedScanEnabled() {
		return isOn(CMgr.ConfigurationValue.ReserveScan);
	}

	@Override
	public boolean setReservationScanEnabled(boolean enabled) {
		return store(CMgr.ConfigurationValue.ReserveScan, enabled);
	}

	@Override
	public ArrayList<Integer> getScheduleValues() {
		ArrayList<Integer> values = new ArrayList<Integer>();
		values.add(readInt(CMgr.ConfigurationValue.ReserveScanInterval));
		values.add(readInt(CMgr.ConfigurationValue.ReserveScanDay));
		values.add(readInt(CMgr.ConfigurationValue.ReserveScanTime));
		return values;
	}

	private Integer readInt(String key) {
		String value = config.getStaticValue(context, key);
		try {
			return value == null ? null : Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public void saveScheduleSettings(int interval, int day, int time) {
		config.setStaticValue(context, CMgr.ConfigurationValue.ReserveScanInterval, Integer.toString(interval));
		config.setStaticValue(context, CMgr.ConfigurationValue.ReserveScanDay, Integer.toString(day));
		config.setStaticValue(context, CMgr.ConfigurationValue.ReserveScanTime, Integer.toString(time));
	}

	/**
	 * Shows or hides the real-time result notice in the notification bar.
	 */
	public void updateNoticeBar(boolean show) {
		context.getSharedPreferences(PreferenceConstatns.VACCINE_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean(PreferenceConstatns.KEY_REALTIMEALERT_NOTIBAR, show).commit();
	}

	/**
	 * True when the real-time service is not in the wanted state.
	 */
	public boolean scanServiceCheck(boolean wanted) {
		return MonitoringService.running != wanted;
	}

	/**
	 * Records whether the real-time service runs. Turning it on starts the engine's real-time scan
	 * and records it running only when the engine took the request; stopping is serviceScanStop.
	 */
	public void setRealTimeService(boolean on) {
		boolean running = false;
		if (on && AppContextHolder.isEngineReady()) {
			running = AppContextHolder.engine.startRealtimeScan() == 0;
		}
		MonitoringService.running = running;
	}

	public void serviceScanStop() {
		if (AppContextHolder.isEngineReady()) {
			AppContextHolder.engine.stopRealtimeScan();
		}
	}
}
