package com.navercorp.nelo2.android;

import android.content.Context;

import java.util.HashMap;

/**
 * The settings one Transport sends with: project, collector, ids, log type and source, and the
 * custom fields added to every event (null until the first one is put).
 */
public class NeloHandle {
    public String projectName;
    public String projectVersion;
    public String reportServerAddress;
    public String userId;
    public String sessionId;
    public String installId;
    public String logType;
    public String logSource;
    public int timeout;
    public NeloSendMode sendMode;
    public Context context;
    public HashMap<String, String> customMessage;

    @Override
    public String toString() {
        return "NeloHandle{projectName='" + projectName + "', projectVersion='" + projectVersion
                + "', reportServerAddress='" + reportServerAddress + "', userId='" + userId
                + "', sessionId='" + sessionId + "', installId='" + installId + "', logType='" + logType
                + "', logSource='" + logSource + "', timeout=" + timeout + ", sendMode=" + sendMode
                + ", customMessage=" + customMessage + '}';
    }
}
