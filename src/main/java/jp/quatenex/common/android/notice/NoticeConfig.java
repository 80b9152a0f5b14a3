package jp.quatenex.common.android.notice;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.quatenex.common.android.notice.board.controller.BoardController;

/**
 * Settings of the notice library: the notice server and the board to show.
 */
public final class NoticeConfig {
	/**
	 * The notice server every notice, board, popup and help page comes from (scheme, host and port,
	 * no trailing "/"). There is no built-in address: until this is set (here, or with the system
	 * property notice.server.url) nothing is fetched and the pages load nothing.
	 */
	public static String serverUrl = System.getProperty("notice.server.url");

	private static BoardController board;

	private NoticeConfig() {
	}

	/** The board NoticeManager.showBoard opens with its title. */
	public static synchronized void setBoard(BoardController controller) {
		board = controller;
	}

	public static synchronized BoardController getBoard() {
		return board;
	}

	/**
	 * The server's address for a path such as "/help?lang=en", or null while no server is set.
	 */
	/** The address itself, or with serverUrl set, the same path and query on that server. */
	public static String pointAt(String address) {
		return serverUrl == null ? address : serverUrl + address.substring(address.indexOf('/', address.indexOf("//") + 2));
	}

	public static String url(String pathAndQuery) {
		return serverUrl == null ? null : serverUrl + pathAndQuery;
	}

	/**
	 * GETs a JSON object from the server. Called off the main thread.
	 */
	public static JSONObject fetchJson(String pathAndQuery) throws IOException {
		String address = url(pathAndQuery);
		if (address == null) {
			throw new IOException("No notice server address is set");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			}
			return new JSONObject(body.toString("UTF-8"));
		} catch (JSONException e) {
			throw new IOException("Not a JSON answer from " + address, e);
		} finally {
			connection.disconnect();
		}
	}
}
