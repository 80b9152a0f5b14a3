/*
 * Lists the log kinds, each with a fixed numeric code from 1 to 7 in declaration order.
 */
package app.log;

public enum LogType {


    NORMAL(1),
    CRASH(2),
    SESSION(3),
    ANR(4),
    NON_FATAL(5),
    NATIVE_NORMAL(6),
    NATIVE_CRASH(7);


    public final int code;

    private LogType(int v) {
        this.code = v;
    }
}
