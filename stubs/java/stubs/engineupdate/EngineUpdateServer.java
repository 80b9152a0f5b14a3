package stubs.engineupdate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StandIn;

/**
 * A stand-in for the engine update server, for tests only: it is not the real server and serves
 * only the release a test publishes. It listens on 127.0.0.1 on a free port and answers GET /NAME
 * with the published file NAME, or with the meta file mvc.mve that it builds from the release the
 * way the engine's updater reads it (EParser): "v=1", "ev=" the engine version, "n=" the number of
 * files, the pattern file (a name with "mvd") as NAME=MD5 in upper-case hex and every other file by
 * its name. Anything else gets 404. Point the engine at url() through EUr.serverUrl.
 */
public final class EngineUpdateServer {
	private final HttpServer server;
	private final Map<String, byte[]> files = new LinkedHashMap<>();
	private String engineVersion;

	public EngineUpdateServer() throws IOException {
		server = StandIn.server(this::handle);
	}

	public EngineUpdateServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The folder address the files are under, e.g. http://127.0.0.1:40123/.
	 */
	public String url() {
		return StandIn.url(server, "/");
	}

	/**
	 * Replaces the release with engine version engineVersion and the given files (name, content,
	 * name, content ...).
	 */
	public synchronized void publish(String engineVersion, Object... nameAndContent) {
		this.engineVersion = engineVersion;
		files.clear();
		for (int i = 0; i + 1 < nameAndContent.length; i += 2) {
			files.put((String) nameAndContent[i], (byte[]) nameAndContent[i + 1]);
		}
	}

	private synchronized byte[] meta() throws NoSuchAlgorithmException {
		StringBuilder text = new StringBuilder("v=1\nev=" + engineVersion + "\nn=" + files.size() + "\n");
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			text.append(file.getKey());
			if (file.getKey().contains("mvd")) {
				text.append('=');
				for (byte b : MessageDigest.getInstance("MD5").digest(file.getValue())) {
					text.append(String.format("%02X", b & 0xff));
				}
			}
			text.append('\n');
		}
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		byte[] answer;
		try {
			synchronized (this) {
				answer = engineVersion == null ? null : name.equals("mvc.mve") ? meta() : files.get(name);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		int code = answer != null && "GET".equals(exchange.getRequestMethod()) ? 200 : 404;
		if (code != 200) {
			answer = new byte[0];
		}
		StandIn.answer(exchange, code, null, answer);
	}
}
