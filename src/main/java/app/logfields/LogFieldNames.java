/*
 * Holds two fixed arrays of key names, both filled once in the static initializer when the class
 * loads: 27 event keys and 8 device keys.
 */
package app.logfields;

public abstract class LogFieldNames {
    /**
     * Positions are set by the initializer, so eventKeys[9] is "logLevel" and eventKeys[26] is
     * "UserId".
     */
    public static final String[] eventKeys;
    /**
     * Eight entries, from deviceKeys[0] "Locale" to deviceKeys[7] "Rooted".
     */
    public static final String[] deviceKeys;

    static {
        // The length must be one more than the highest index used; adding a key without growing it
        // throws ArrayIndexOutOfBoundsException during class initialization.
        String[] strArr = new String[27];
        // Event info keys

        strArr[0] = "txtToken";
        strArr[1] = "projectKey";
        strArr[2] = "projectVersion";
        strArr[3] = "projectName";
        strArr[4] = "body";
        strArr[5] = "Exception";
        strArr[6] = "ExceptionType";
        strArr[7] = "StackTraceHashkey";
        strArr[8] = "Cause";
        strArr[9] = "logLevel";
        strArr[10] = "logType";
        strArr[11] = "logSource";
        strArr[12] = "logTime";
        strArr[13] = "sendTime";
        strArr[14] = "NeloSDK";
        strArr[15] = "NeloInstallID";
        strArr[16] = "NeloEvent";
        strArr[17] = "SessionSaved";
        strArr[18] = "SessionID";
        strArr[19] = "Platform";
        strArr[20] = "DmpData";
        strArr[21] = "DmpReport";
        strArr[22] = "DmpFormat";
        strArr[23] = "DmpType";
        strArr[24] = "DmpSymbol";
        strArr[25] = "SystemMetric";
        strArr[26] = "UserId";

        eventKeys = strArr;

        // Device info keys
        String[] deviceInfo = new String[8];
        deviceInfo[0] = "Locale";
        deviceInfo[1] = "DeviceModel";
        deviceInfo[2] = "NetworkType";
        deviceInfo[3] = "Carrier";
        deviceInfo[4] = "FreeDiskSpace";
        deviceInfo[5] = "FreeMemory";
        deviceInfo[6] = "CountryCode";
        deviceInfo[7] = "Rooted";

        deviceKeys = deviceInfo;

    }

}
