/*
 * Holds one log entry: its fixed attributes (host, project, log type and source, body, send time),
 * a string map of extra fields, an optional native dump and an instance name. It is Serializable,
 * so it can be written out whole. Most getters return a fallback in place of a missing value, and
 * getSendTime stamps the current time on its first read, while toString prints the raw stored
 * values. putCustomMessage and putSystemMessage write into the same map and differ only in how
 * they treat an empty value.
 */
package com.navercorp.nelo2.android;

import android.text.TextUtils;
import android.util.Log;

import com.navercorp.nelo2.android.util.StringUtils;

/**
 * This class has log fields.
 *
 */
public class NeloEvent implements java.io.Serializable {

    private static final String TAG = "NeloEvent";

    private String                host = null;
    private String         projectName = null;
    private String      projectVersion = null;
    private String             logType = null;
    private String           logSource = null;
    private String                body = null;
    /**
     * -1 marks "not stamped yet"; getSendTime replaces any negative value.
     */
    private long                sendTime = -1L;
    /**
     * Custom and system entries share this map. setFields can replace it, even with null, and
     * getFields and the put methods recreate it lazily.
     */
    private java.util.HashMap<String, String> fields = null;
    private byte[]              ndkDump = null;
    private String         instanceName = Nelo2Constants.NELO_DEFAULT_INSTANCE_NAME;

    public NeloEvent() {
        fields = new java.util.HashMap<String, String>();
    }

    private String printFields() {
        StringBuffer sb = new StringBuffer();
        sb.append( "\n" );
        // Reads through getFields so that a null map becomes an empty one; fields.get is then safe
        // because getFields has just assigned the field.
        java.util.Iterator<String> itr = getFields().keySet().iterator();
        while( itr.hasNext() ) {
            String next = itr.next();
            sb.append( "\t" );
            sb.append( "[ Key : " + next + " / Value : " + fields.get( next ) );
            sb.append( " ]\n" );
        }
        sb.append( "\n" );
        return sb.toString();
    }

    public void clearCustomMessage() {
        // Clears every entry, system fields included, because both kinds share one map.
        if( fields != null ) {
            fields.clear();
        }
    }

    public String getBody() {
        // Body falls back to "Nelo Log" (NELO_DEFAULT_LOG) through StringUtils.defaultIsNull.
        return StringUtils.defaultIsNull( body, Nelo2Constants.NELO_DEFAULT_LOG );
    }

    public String getCustomMessage( String key ) {
        // A missing key yields the fallback "" instead of null.
        return StringUtils.defaultIsNull( getFields().get( key ), "" );
    }

    public java.util.HashMap<String, String> getFields() {
        if( fields == null ) {
            fields = new java.util.HashMap<String, String>();
        }
        return fields;
    }

    public String getHost() {
        return StringUtils.defaultIsNull( host, "localhost" );
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getLogSource() {
        return StringUtils.defaultIsNull( logSource, Nelo2Constants.DEFAULT_LOGSOURCE );
    }

    public String getLogType() {
        // The fallback here is the literal "nelo2-android".
        return StringUtils.defaultIsNull( logType, "nelo2-android" );
    }

    public byte[] getNdkDump() {
        return ndkDump;
    }

    /**
     * Unlike the getters above, this has no fallback: it returns null if the project name was
     * never set.
     */
    public String getProjectName() {
        return projectName;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public long getSendTime() {
        // The first read while sendTime is negative stores the current millis, so later reads and
        // the serialized form keep that same stamp; an unset -1, or a setSendTime(-5), is replaced
        // this way.
        if( sendTime < 0 ) {
            sendTime = System.currentTimeMillis();
        }
        return sendTime;
    }

    public void putCustomMessage( String key, String value ) {
        if( fields == null ) {
            fields = new java.util.HashMap<String, String>();
        }
        // An empty key (null or "") is logged and dropped. An empty value is stored as "-"
        // (Nelo2Constants.NULL), so the key still appears.
        if( TextUtils.isEmpty( key ) ) {
            Log.d( TAG, "[putCustomMessage] key or value have no vale : key > " + key + " / value : " + value );
            return;
        }
        if( TextUtils.isEmpty( value ) ) {
            fields.put( key, Nelo2Constants.NULL );
            return;
        }
        fields.put( key, value );
    }

    public void putSystemMessage( String key, String value ) {
        if( fields == null ) {
            fields = new java.util.HashMap<String, String>();
        }
        // Stricter than putCustomMessage: an empty value drops the entry instead of storing "-".
        // The log text still says putCustomMessage.
        if( TextUtils.isEmpty( key ) || TextUtils.isEmpty( value ) ) {
            Log.d( TAG, "[putCustomMessage] key or value have no vale : key > " + key + " / value : " + value );
            return;
        }
        fields.put( key, value );
    }

    public void setBody( String body ) {
        this.body = body;
    }

    public void setFields( java.util.HashMap<String, String> fields ) {
        // Keeps the caller's map itself, so later changes the caller makes to it show up here;
        // null is accepted.
        this.fields = fields;
    }

    public void setHost( String host ) {
        this.host = host;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setLogSource( String logSource ) {
        this.logSource = logSource;
    }

    public void setLogType( String logType ) {
        this.logType = logType;
    }

    public void setNdkDump( byte[] ndkDump ) {
        this.ndkDump = ndkDump;
    }

    public void setProjectName( String projectName ) {
        this.projectName = projectName;
    }

    public void setProjectVersion( String projectVersion ) {
        this.projectVersion = projectVersion;
    }

    public void setSendTime( long sendTime ) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null and an unstamped sendTime as -1,
        // unlike the getters.
        return "NeloEvent{" +
                "\n\thost='" + host + '\'' +
                ",\n\tprojectName='" + projectName + '\'' +
                ",\n\tprojectVersion='" + projectVersion + '\'' +
                ",\n\tlogType='" + logType + '\'' +
                ",\n\tlogSource='" + logSource + '\'' +
                ",\n\tbody='" + body + '\'' +
                ",\n\tsendTime=" + sendTime +
                ",\n\tfields=" + printFields() +
                '}';
    }

}
