package jp.quatenex.lineantivirus.android.handler;

/**
 * Process-wide state of the real-time monitoring, shared by the screens, tasks and agents.
 */
public final class MonitoringService {
	/**
	 * True while the engine's real-time scan runs (set by ScanSettingsImpl.setRealTimeService,
	 * ScanReportStore.realTimeScanOn and the settings screen's toggle); the widgets' switch off
	 * leaves it set, so their refresh of the notification bar shows the off.
	 */
	public static boolean running;

	/**
	 * True while a scan started by the monitoring runs; a manual scan is refused meanwhile.
	 */
	public static boolean isScanning;

	/**
	 * True while the monitor view (MonitorNotifier) is shown for a scan.
	 */
	public static boolean monitorShown;

	/**
	 * Mirrors the reserved-scan result notice preference (key_reserve_scan_notibar).
	 */
	public static boolean reserveScanNotiBar;
}
