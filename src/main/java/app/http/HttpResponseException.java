package app.http;

/**
 * The log collector answered with a code other than 200. code is the HTTP status, which decides
 * whether the sent item is dropped or kept (CrashStateHolder.shouldDelete).
 */
public class HttpResponseException extends Exception {
    public final int code;

    public HttpResponseException(int code, String message) {
        super(message);
        this.code = code;
    }
}
