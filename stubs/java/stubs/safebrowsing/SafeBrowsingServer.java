package stubs.safebrowsing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.StandIn;

/**
 * A stand-in safe-browsing server for tests: it is not the real service and knows only the hosts
 * a test gives it. It listens on 127.0.0.1 on a free port, reads each POSTed {"text", "textList"}
 * and answers {"unsafe": [...]} with the texts of textList that name one of its hosts or a
 * subdomain of one, with or without a scheme, port or path. A body that is not such JSON gets 400.
 */
public final class SafeBrowsingServer {
	private final HttpServer server;
	private final List<String> hosts;
	/** Every text of every request's textList, in order of arrival. */
	public final List<String> texts = Collections.synchronizedList(new ArrayList<>());

	public static SafeBrowsingServer start(String... unsafeHosts) throws IOException {
		return new SafeBrowsingServer(unsafeHosts);
	}

	private SafeBrowsingServer(String[] unsafeHosts) throws IOException {
		hosts = Arrays.asList(unsafeHosts);
		server = StandIn.server(this::handle);
		server.start();
	}

	/** The address to set as SafeBrowsingTask.serverUrl. */
	public String url() {
		return StandIn.url(server, "/");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
		JSONArray unsafe = new JSONArray();
		byte[] answer;
		try {
			JSONArray list = new JSONObject(body).getJSONArray("textList");
			for (int i = 0; i < list.length(); i++) {
				texts.add(list.getString(i));
				if (isUnsafe(list.getString(i))) {
					unsafe.put(list.getString(i));
				}
			}
			answer = new JSONObject().put("unsafe", unsafe).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			StandIn.answer(exchange, 400, null, new byte[0]);
			return;
		}
		StandIn.answer(exchange, 200, "application/json; charset=UTF-8", answer);
	}

	private boolean isUnsafe(String text) {
		String host = text.trim().toLowerCase(Locale.ROOT).replaceFirst("^[a-z][a-z0-9+.-]*://", "");
		host = host.split("[/:?#\\s]", 2)[0];
		for (String listed : hosts) {
			if (host.equals(listed) || host.endsWith("." + listed)) {
				return true;
			}
		}
		return false;
	}
}
