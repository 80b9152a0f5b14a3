package jp.quatenex.android.commons.util;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.quatenex.android.commons.PrivateConst;

/**
 * Sends one error report to the report server on its own thread: a form POST of the report's
 * project, phase, level, app version, device, model, OOM flag and text. Only 200 counts as sent;
 * a report that fails is logged and dropped.
 */
public final class ReportSendThread extends Thread {

    /**
     * The report server's address. No address is known for it; a run points it at a server.
     */
    public static volatile String serverUrl = "https://error-report.example/report";

    private static final int TIMEOUT = 10 * 1000;

    private final ErrorReportData data;

    ReportSendThread(ErrorReportData data) {
        super("ReportSendThread");
        this.data = data;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder(data.report.length() + 256);
            append(form, "projectId", data.projectId);
            append(form, "phase", data.phase.lowerCaseName);
            append(form, "level", data.level.name());
            append(form, "version", data.version);
            append(form, "device", data.device);
            append(form, "model", data.model);
            append(form, "isOOM", data.isOOM);
            append(form, "report", data.report);
            byte[] body = form.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                PrivateConst.COMMONS_CORE_LOG_OBJECT.warn("error report not taken : " + code);
            }
        } catch (Exception e) {
            PrivateConst.COMMONS_CORE_LOG_OBJECT.warn("error report send failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void append(StringBuilder form, String key, String value) throws Exception {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
