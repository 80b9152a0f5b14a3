package stubs.macvendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StandIn;

/**
 * A stand-in for the online MAC vendor service (macvendors.co), for tests only: it is not the real
 * service and knows only the prefixes a test adds. It listens on 127.0.0.1 on a free port; point
 * the app at url() through Symbol.instance.baseUrl. GET /api/AA:BB:CC answers
 * {"result": {"company": NAME, "mac_prefix": "AA:BB:CC"}} for a known prefix (any case) and
 * {"result": {"error": "no result"}} for any other; other paths get 404.
 */
public final class MacVendorServer {
	private final HttpServer server;
	private final Map<String, String> vendors = new ConcurrentHashMap<>();

	public static MacVendorServer start() throws IOException {
		return new MacVendorServer();
	}

	private MacVendorServer() throws IOException {
		server = StandIn.server(this::handle);
		server.start();
	}

	/** Makes the service name company for the MAC prefix, e.g. ("00:1B:63", "Apple, Inc."). */
	public MacVendorServer add(String prefix, String company) {
		vendors.put(prefix.toUpperCase(Locale.ROOT), company);
		return this;
	}

	/** The address to set as Symbol.instance.baseUrl. */
	public String url() {
		return StandIn.url(server, "");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.startsWith("/api/")) {
			StandIn.answer(exchange, 404, null, new byte[0]);
			return;
		}
		String prefix = path.substring(5).toUpperCase(Locale.ROOT);
		String company = vendors.get(prefix);
		JSONObject result = new JSONObject();
		try {
			if (company != null) {
				result.put("company", company).put("mac_prefix", prefix);
			} else {
				result.put("error", "no result");
			}
			byte[] answer = new JSONObject().put("result", result).toString().getBytes(StandardCharsets.UTF_8);
			StandIn.answer(exchange, 200, "application/json; charset=UTF-8", answer);
		} catch (JSONException e) {
			StandIn.answer(exchange, 500, null, new byte[0]);
		}
	}
}
