package com.nhn.android.vaccine.msec.support.uchk;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks one URL off the calling thread: execute(url) fetches it without following redirects.
 * The result is URL_SUSPICIOUS when the body is an APK or redirects to one (CheckURL.checkApk),
 * 2 (a redirect) with the target in urlApk when the server answers with a Location, and URL_NORMAL
 * otherwise, also when the URL can't be fetched. urlOrigin is the URL checked.
 */
public class CheckUrlTask extends AsyncTask<String, Void, CheckURL$SmishingResult> {
	/** The redirect code and connection timeout CheckURL uses. */
	private static final int URL_REDIRECT = 2;
	private static final int TIMEOUT_CONNECTION = 3000;

	@Override
	protected CheckURL$SmishingResult doInBackground(String... params) {
		CheckURL checkURL = new CheckURL();
		CheckURL$SmishingResult result = new CheckURL$SmishingResult(checkURL);
		String url = params[0];
		result.setUrlOrigin(url);
		result.setUrlApk(url);
		result.setResult(CheckURL.URL_NORMAL);

		HttpURLConnection conn = null;
		try {
			URL target = new URL(url);
			conn = (HttpURLConnection) target.openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(TIMEOUT_CONNECTION);
			conn.setReadTimeout(TIMEOUT_CONNECTION);

			int code = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			if (code >= 300 && code < 400 && location != null) {
				result.setUrlApk(new URL(target, location).toString());
				result.setResult(URL_REDIRECT);
			} else if (checkURL.checkApk(conn.getInputStream())) {
				result.setResult(CheckURL.URL_SUSPICIOUS);
			}
		} catch (IOException e) {
		} catch (ClassCastException e) {
			// not an http or https URL
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
}
