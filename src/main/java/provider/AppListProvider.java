package provider;

/**
 * The report store agent (app/scanreport/ScanReportStore) as AgentManager hands it out.
 */
public interface AppListProvider {
}
