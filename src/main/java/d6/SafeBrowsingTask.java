package d6;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nhn.android.vaccine.msec.cmgr.CMgrUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.quatenex.lineantivirus.android.R;
import jp.quatenex.lineantivirus.android.common.PreferenceConstatns;
import json.HistoryEncoder;
import prefs.PrefsHelper;
import u5.ScanRequest;

/**
 * Sends one ScanRequest as JSON ({"text", "textList"}) by POST to the safe-browsing server, which
 * answers {"unsafe": [...]} with the texts of the list it judges dangerous. Each of them is added
 * to the SAFE_BROWSING_HISTORY list (a JSON array of URLs) and shown in a warning toast. A server
 * that can't be reached or answers otherwise gives nothing.
 */
public class SafeBrowsingTask extends AsyncTask<ScanRequest, Void, List<String>> {
	private static final int TIMEOUT = 3000;

	/**
	 * The server address; until set (here, or with the system property app.safebrowsing.url) the
	 * program's own encoded address is used.
	 */
	public static String serverUrl = System.getProperty("app.safebrowsing.url");

	public final Context context;

	public SafeBrowsingTask(Context context) {
		this.context = context;
	}

	@Override
	protected List<String> doInBackground(ScanRequest... params) {
		List<String> unsafe = new ArrayList<String>();
		HttpURLConnection conn = null;
		try {
			JSONObject body = new JSONObject();
			body.put("text", params[0].text);
			body.put("textList", new JSONArray(params[0].textList));

			String address = serverUrl != null ? serverUrl : CMgrUtil.getString(CMgrUtil.safebrowsing);
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return unsafe;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			JSONArray found = new JSONObject(reply.toString("UTF-8")).getJSONArray("unsafe");
			for (int i = 0; i < found.length(); i++) {
				unsafe.add(found.getString(i));
			}
		} catch (IOException | JSONException | ClassCastException e) {
			unsafe.clear();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return unsafe;
	}

	@Override
	protected void onPostExecute(List<String> unsafe) {
		if (unsafe.isEmpty()) {
			return;
		}
		List<String> history = new ArrayList<String>();
		try {
			JSONArray stored = new JSONArray(PrefsHelper.getString(context, PreferenceConstatns.KEY_SAFE_BROWSING_HISTORY));
			for (int i = 0; i < stored.length(); i++) {
				history.add(stored.getString(i));
			}
		} catch (JSONException e) {
			// none stored yet
		}
		for (String text : unsafe) {
			history.add(text);
			Toast.makeText(context, context.getString(R.string.safe_browsing_warning, text), Toast.LENGTH_LONG).show();
		}
		PrefsHelper.putString(context, PreferenceConstatns.KEY_SAFE_BROWSING_HISTORY, new HistoryEncoder().encode(history));
	}
}
