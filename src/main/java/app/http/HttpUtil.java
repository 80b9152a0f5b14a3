package app.http;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain HTTP helpers for the online MAC vendor look-up.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    public static URLConnection openConnection(String url) throws IOException {
        return new URL(url).openConnection();
    }

    /**
     * The response body as a JSON object.
     */
    public static Object parseResponse(String body) throws JSONException {
        return new JSONObject(body);
    }
}
