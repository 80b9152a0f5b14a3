package d6;

import android.content.Context;
import android.os.AsyncTask;

import com.nhn.android.vaccine.msec.cmgr.CMgrUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import u5.ScanRequest;

/**
 * Sends one ScanRequest as JSON ({"text", "textList"}) by POST to the safe-browsing server and
 * returns the HTTP status, or -1 when the server can't be reached. Nothing reads the reply yet.
 */
public class SafeBrowsingTask extends AsyncTask<ScanRequest, Void, Integer> {
	private static final int TIMEOUT = 3000;

	public final Context context;

	public SafeBrowsingTask(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(ScanRequest... params) {
		HttpURLConnection conn = null;
		try {
			JSONObject body = new JSONObject();
			body.put("text", params[0].text);
			body.put("textList", new JSONArray(params[0].textList));

			conn = (HttpURLConnection) new URL(CMgrUtil.getString(CMgrUtil.safebrowsing)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return conn.getResponseCode();
		} catch (IOException | JSONException | ClassCastException e) {
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
