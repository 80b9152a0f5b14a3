/*
 * Sends one log event at a time to a collector as a JSON POST and picks the HTTP client by Android
 * API level: AndroidHttpClient on FROYO and older, HttpsURLConnection on newer levels. sendMessage
 * drives each send in order: initHttpsClientFactory prepares the client, thriftEventToJSONString
 * serializes the event, and sendMessageByHttps posts it and returns the status code, or 500 on any
 * caught failure. A non-200 result becomes a Nelo2Exception that sendMessage catches and logs
 * itself. close only schedules a CloseTask on a daemon Timer, while dispose releases the client
 * and cancels the timer. close, dispose and isOpen lock on the instance, but sendMessage does not.
 */
package com.navercorp.nelo2.android;

import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.navercorp.nelo2.android.exception.Nelo2Exception;
import com.navercorp.nelo2.android.util.IOUtils;
import com.navercorp.nelo2.android.util.LogUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * @module HttpsConnector
 *
 * 전송 구간 Secure HTTP 지원
 *
 */
public class HttpsConnector implements Nelo2Connector {

    private static final String TAG = "[NELO2] HttpsConnector";

    /**
     * Passed to each LogUtil.printDebugLog call in this class to switch those debug lines on or
     * off.
     */
    boolean debug = false;
    /**
     * close checks this to return early; the constructor resets it to false.
     */
    AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Daemon timer created by the constructor; dispose cancels it and sets it to null, after which
     * close returns at once.
     */
    private Timer timer = null;
    /**
     * The pending CloseTask, if any; close cancels it before scheduling a new one, so only the
     * latest close call's delay counts.
     */
    private TimerTask closer = null;
    private final String requestHost;
    /**
     * Delay in milliseconds before a scheduled CloseTask runs: 10 * 1000 = 10 seconds.
     */
    private int waitClosedTime = 10 * 1000;
    /**
     * Used above FROYO; initHttpsClientFactory replaces it with a new connection on every send,
     * because sendMessageByHttps disconnects it after each use.
     */
    HttpsURLConnection httpsConnection = null;
    /**
     * Used on FROYO and older; created on the first send and kept until dispose closes it.
     */
    AndroidHttpClient httpClient = null;

    public HttpsConnector(String requestHost) {

        this.requestHost = requestHost;
        LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] host : " + requestHost);

        // A daemon timer thread does not keep the process alive while a close is pending.
        timer = new Timer(true);
        closed.set(false);

    }

    private boolean checkUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        } else {
            return Patterns.WEB_URL.matcher(convertHttpToHttps(host)).matches();
        }
    }

    private String convertHttpToHttps(String url) {
        return url.replace("http://", "https://");
    }


    private void initHttpsClientFactory() {
        // API level 8 or lower uses AndroidHttpClient; the null check makes this a one-time setup
        // that later sends reuse.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            try {
                if (httpClient == null) {
                    httpClient = AndroidHttpClient.newInstance("Android");
                    HttpParams params = httpClient.getParams();
                    // Connect timeout and socket read timeout are both 5000 ms.
                    int timeoutConnection = 5000;
                    HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(params, timeoutSocket);
                }
            } catch (Exception e) {
                // A failure is only logged and leaves httpClient null; the later execute call then
                // fails and the send reports 500.
                Log.e(TAG, "[initHttpsClientFactory] Exception occur : " + e.getMessage());
            }
        } else {
            try {
                // requestHost must be an https URL: for another scheme the cast throws
                // ClassCastException, which this method does not catch and sendMessage's handler
                // logs.
                URL url = new URL(this.requestHost);
                httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setRequestMethod("POST");
                httpsConnection.setConnectTimeout(5000);
                httpsConnection.setReadTimeout(5000);
                httpsConnection.setDoOutput(true);
                // Zero asks for the default chunk size, so the body is streamed with chunked
                // transfer encoding instead of being buffered to compute a Content-Length.
                httpsConnection.setChunkedStreamingMode(0);
                httpsConnection.setRequestProperty("Accept", "application/json");
                httpsConnection.setRequestProperty("Content-type", "application/json");
            } catch (MalformedURLException e) {
                Log.e(TAG, "[initHttpsClientFactory] MalformedURLException occur : " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "[initHttpsClientFactory] IOException occur : " + e.getMessage());
            }
        }
    }

    /**
     * Posts sendData as UTF-8 JSON and returns the HTTP status code. Any caught failure yields 500
     * instead, so callers cannot tell a server 500 from a local error.
     */
    private int sendMessageByHttps(String sendData) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            try {
                HttpPost post = new HttpPost(requestHost);
                StringEntity entity = new StringEntity(sendData, "UTF-8");
                post.setEntity(entity);
                post.setHeader("Accept", "application/json");
                post.setHeader("Content-type", "application/json");
                HttpResponse response = httpClient.execute(post);
                // Reads out the response body so the client's connection is released for reuse;
                // the status line is still readable afterwards.
                response.getEntity().consumeContent();
                return response.getStatusLine().getStatusCode();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 500;

        } else {
            OutputStream os = null;
            OutputStreamWriter osw = null;
            BufferedWriter writer = null;
            try {
                // Getting the output stream already opens the connection, so the connect() after
                // the flush has no further effect; getResponseCode then waits for and reads the
                // reply.
                os = httpsConnection.getOutputStream();
                osw = new OutputStreamWriter(os, "UTF-8");
                writer = new BufferedWriter(osw);
                writer.write(sendData);
                writer.flush();
                httpsConnection.connect();
                return httpsConnection.getResponseCode();
            } catch (IOException e) {
                Log.e(TAG, Thread.currentThread().getName() + "[sendMessageByHttps] IOException occur : " + e.getMessage());
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(writer);
                IOUtils.closeQuietly(osw);
                IOUtils.closeQuietly(os);
                httpsConnection.disconnect();
            }
            return 500;
        }
    }

    /**
     * 전송을 위해 thrift 객체를 Json으로 변환한다.
     */
    private String thriftEventToJSONString(NeloEvent event) {
        // The fixed keys go in first and the event's custom fields are copied after them, so a
        // custom field with the same key wins; for example a field "body" -> "x" replaces the
        // event body with "x".
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        JSONObject jsonObject;
        try {
            jsonMap.put("projectName", event.getProjectName());
            jsonMap.put("projectVersion", event.getProjectVersion());
            // sendTime is sent as a string, not as a JSON number.
            jsonMap.put("sendTime", String.valueOf(event.getSendTime()));
            jsonMap.put("body", event.getBody());
            jsonMap.put("host", event.getHost());
            jsonMap.put("logSource", event.getLogSource());
            jsonMap.put("logType", event.getLogType());
            Iterator<Map.Entry<String, String>> iter = event.getFields().entrySet().iterator();
            Map.Entry<String, String> map;
            while (iter.hasNext()) {
                map = iter.next();
                jsonMap.put(map.getKey(), map.getValue());
            }

            jsonObject = new JSONObject(jsonMap);
            // The native dump is added after the JSONObject is built, as a single-line Base64
            // string under "DmpData".
            if (event.getNdkDump() != null) {
                String ndkData = Base64.encodeToString(event.getNdkDump(), Base64.NO_WRAP);
                jsonObject.put("DmpData", ndkData);
            }
        } catch (Exception e) {
            Log.e(TAG, "[thriftEventToJSONString] error occur : " + e.getMessage());
            jsonMap.clear();
            jsonObject = new JSONObject(jsonMap);
        }
        return jsonObject.toString();
    }

    /**
     * Closing is deferred. It returns at once if already closed or disposed, and otherwise
     * schedules a CloseTask to run waitClosedTime ms later, replacing any pending one; calls at
     * t=0 s and t=4 s leave one task, running at t=14 s.
     */
    @Override
    public synchronized void close() {
        try {
            if (closed.get() || timer == null) {
                LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] close (" + System.currentTimeMillis() + ") called close  : already Closed");
                return;
            }
            LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] close (" + System.currentTimeMillis() + ") called close");

            if (closer != null) {
                closer.cancel();
                closer = null;
            }

            closer = new CloseTask(this);
            timer.schedule(closer, waitClosedTime);

        } catch (Exception e) {
            Log.e(TAG, "[HttpsConnector] close occur error : " + e.toString() + " / " + e.getMessage());

            // close 한다.
            Log.e(TAG, "[HttpsConnector] force close transport");
            dispose();
        }
    }

    /**
     * Releases the client used at this API level and stops the timer. httpClient is set to null,
     * but httpsConnection is only disconnected and keeps its reference.
     */
    @Override
    public synchronized void dispose() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
            if(httpsConnection != null){
                httpsConnection.disconnect();
            }
        } else if (httpClient != null) {
            httpClient.close();
            httpClient = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Same result as isValid, but taken under this object's lock.
     */
    @Override
    public synchronized boolean isOpen() {
        return isValid();
    }

    /**
     * True only when the client object for the current API level exists; it does not probe the
     * network. Above FROYO it is false until the first send creates a connection.
     */
    @Override
    public boolean isValid() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            if (httpClient != null) {
                return true;
            }
        } else if (httpsConnection != null) {
            return true;
        }

        return false;
    }

    /**
     * Failures, including a non-200 status, end in the catch block below and are only logged.
     */
    @Override
    public void sendMessage(NeloEvent e, boolean innerSend) {

        try {
            LogUtil.printDebugLog(debug, TAG, "[ThriftConnector] sendMessage start");

            // Runs before every send; above FROYO this opens a new connection each time.
            initHttpsClientFactory();

            int errno = sendMessageByHttps(thriftEventToJSONString(e));

            // Only exactly 200 counts as success; any other code, such as 204, takes the failure
            // path.
            if (errno == HttpStatus.SC_OK) {

                LogUtil.printDebugLog(debug, TAG, "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send succeed..");

            } else {
                // innerSend suppresses only this log line; the catch block below still logs the
                // thrown exception.
                if (!innerSend) {
                    Log.e(TAG, "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..  Error occur : " + errno);
                }

                throw new Nelo2Exception("[HttpsConnector] sendMessage Send failed..   throw Nelo2Exception : Error occur : " + errno);
            }

        } catch (Exception ex) {
            Log.e(TAG, "[HttpsConnector] sendMessage (" + System.currentTimeMillis() + ") send failed..   Exception : " + ex.toString() + " / message : " + ex.getMessage());
        }

    }

}
