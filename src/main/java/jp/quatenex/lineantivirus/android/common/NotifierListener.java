/*
 * Callbacks reporting a monitored run's start with total size and time, its progress with a
 * percentage, and its end with results.
 */
package jp.quatenex.lineantivirus.android.common;

import java.util.ArrayList;

public interface NotifierListener {
    public void onMonitorStart(int totalListSize, long startTime);
    public void onMonitorProgress(int progressCount, ArrayList<String> listInfo, long percentage);
    public void onMonitorEnd(ArrayList<String> listInfo, int count);
}
