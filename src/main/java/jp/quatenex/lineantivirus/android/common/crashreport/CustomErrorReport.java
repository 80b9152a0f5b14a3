/*
 * Crash-report filter that appends application details and any pending native-library load error
 * to a report's text. doFilter fetches monitor data from the agent on each call, builds the extra
 * block, and returns a new ErrorReportData that keeps the original project id, phase, level and
 * error.
 */
package jp.quatenex.lineantivirus.android.common.crashreport;

import android.content.Context;

import com.nhn.android.vaccine.msec.EngineCtl;

import jp.quatenex.android.commons.util.ErrorReportData;
import jp.quatenex.android.commons.util.ErrorReportFilter;
import jp.quatenex.lineantivirus.android.agent.AgentManager;

public class CustomErrorReport implements ErrorReportFilter {
	
	private Context context;
	private MonitorSendData monitorData;

	
	public CustomErrorReport(Context context){

		this.context = context;
		
	}
	
	@Override
	public ErrorReportData doFilter(ErrorReportData errorReport) {
		String report = errorReport.getReport() ;
		StringBuffer buffer = new StringBuffer();
		// Looked up again on every report, so the appended values reflect the agent's current
		// data.
		monitorData = AgentManager.getInstance().getAgent(context.getApplicationContext()).getMonitorSendData(context.getApplicationContext());
		
		buffer.append("[AppInfo]").append(monitorData.getAppKey())
		.append("\nappKey : ").append(monitorData.getAppKey())
		.append("\nappTitle : ").append(monitorData.getAppTitle())
		.append("\npackageName : ").append(monitorData.getPackageName())
		.append("\nappVersionCode : ").append(monitorData.getAppVersionCode())
		.append("\neventContent : ").append(monitorData.getEventContent());
		
		// The load message is cleared after use, so it appears only in the next report that passes
		// through this filter.
		if(EngineCtl.loadLibErrorMsg != null) {
			buffer.append("\n\n[So Load Fail Msg]\n").append(EngineCtl.loadLibErrorMsg);
			EngineCtl.loadLibErrorMsg = null;
		}
		
		report = report + "\n" + buffer.toString();
		
		errorReport = new ErrorReportData(errorReport.getProjectId(), errorReport.getPhase(),
				errorReport.getLevel(), report, errorReport.getError());
		
		return errorReport;
	}
}
