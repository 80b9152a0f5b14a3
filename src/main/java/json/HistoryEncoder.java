package json;

import org.json.JSONArray;

import java.util.List;

/**
 * Turns a list of URLs into the JSON array text stored as SAFE_BROWSING_HISTORY, e.g. ["a","b"];
 * an empty list gives [].
 */
public final class HistoryEncoder {
    public String encode(List<String> urls) {
        return new JSONArray(urls).toString();
    }
}
