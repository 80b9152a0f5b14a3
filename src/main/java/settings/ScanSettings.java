package settings;

import java.util.ArrayList;

/**
 * Scan settings kept in the engine's configuration: real-time scan, its result notice, updates
 * over the mobile network, engine auto update and the reserved scan with its schedule. Setters
 * return true when the value was stored.
 */
public interface ScanSettings {
	boolean isRealtimeEnabled();

	boolean setRealtimeEnabled(boolean enabled);

	boolean isNoticeEnabled();

	boolean setNoticeEnabled(boolean enabled);

	/**
	 * True when updates may use the mobile network as well as Wi-Fi.
	 */
	boolean isOnlyWifi();

	boolean setOnlyWifi(boolean mobileAllowed);

	boolean isEngineAutoUpdate();

	boolean isReservedScanEnabled();

	boolean setReservationScanEnabled(boolean enabled);

	/**
	 * Interval, day and time positions at 0, 1 and 2; an entry never stored is null.
	 */
	ArrayList<Integer> getScheduleValues();

	void saveScheduleSettings(int interval, int day, int time);
}
