/*
 * Holds one log record: a project URL, a log type, a timestamp, a concurrent map of attributes and
 * a dump file. Equality and hashing cover all five fields, and estimateSize gives a rough
 * character count of the attributes.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.cyvevik.storage.SystemInfo;

public final class LogEntry implements Serializable {

    public String projectUrl;

    public LogType logType;

    public long time;

    public ConcurrentHashMap attributes;

    public DmpDataFile fileAttributes;

    /**
     * Counts characters, not bytes. Each entry adds its key length plus the length of the value's
     * string form, so a null value adds 4 for "null". For example, key "os" with value 12 adds 2 +
     * 2 = 4. Attributes must be non-null, and a key that is not a String fails the cast.
     */
    public final long estimateSize() {
        long size = 0L;
        for (Object obj : attributes.entrySet()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) obj;
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            size += key.length() + String.valueOf(value).length();
        }
        return size;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LogEntry)) return false;
        LogEntry that = (LogEntry) other;
        return Intrinsics.areEqual(projectUrl, that.projectUrl)
                && Intrinsics.areEqual(logType, that.logType)
                && time == that.time
                && Intrinsics.areEqual(attributes, that.attributes)
                && Intrinsics.areEqual(fileAttributes, that.fileAttributes);
    }

    @Override
    public final int hashCode() {
        // Folds each field in order with multiplier 31, using 0 for a null field, over the same
        // fields that equals compares.
        int result = 0;
        result = result * 31 + (projectUrl != null ? projectUrl.hashCode() : 0);
        result = result * 31 + (logType != null ? logType.hashCode() : 0);
        result = result * 31 + Long.hashCode(time);
        result = result * 31 + (attributes != null ? attributes.hashCode() : 0);
        result = result * 31 + (fileAttributes != null ? fileAttributes.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        String projectUrl = this.projectUrl;
        String logType = String.valueOf(this.logType);
        long time = this.time;
        String fileAttributes = String.valueOf(this.fileAttributes);
        // The attributes map is rendered as JSON and passed through SystemInfo.formatJson before
        // it goes into the text.
        String json = new JSONObject(attributes).toString();
        Intrinsics.checkNotNullExpressionValue(json, "JSONObject(attributes).toString()");
        return "Log(projectUrl='" + projectUrl + "', logType=" + logType + ", time=" + time + ", fileAttributes=" + fileAttributes + ", attributes=" + SystemInfo.formatJson(json) + ")";
    }
}
