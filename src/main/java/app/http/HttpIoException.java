package app.http;

import java.io.IOException;

/**
 * A request to the log collector that failed before a response arrived (bad URL, no connection,
 * timeout). What was being sent is kept for a later flush.
 */
public class HttpIoException extends IOException {
    public HttpIoException(Throwable cause) {
        super(cause);
    }
}
